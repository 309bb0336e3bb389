/*
 * Adds one payload value of any type to BasePayloadBean; readers must cast the Object they get
 * back.
 */
package com.renbenix.obtenix.qmipc.appsipc.payload.bean;

import com.renbenix.obtenix.qmipc.appsipc.payload.BasePayloadBean;

public class BaseMsgDataBean extends BasePayloadBean {
    Object msgData;

    public Object getMsgData() {
        return msgData;
    }

    public void setMsgData(Object msgData) {
        this.msgData = msgData;
    }
}
