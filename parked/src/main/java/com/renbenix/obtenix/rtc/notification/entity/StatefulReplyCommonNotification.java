/*
 * Type-1040 reply notification whose replyType string tells the requester how a stateful request
 * was handled; the class defines ok, error and requesttypenotsupported values.
 */
package com.renbenix.obtenix.rtc.notification.entity;

import com.renbenix.common.notification.StatefulReplyNotification;

/**
 * 名称: StatefulReplyCommonNotification.java
 * 描述: TYPE 1040 有状态请求(TYPE 1039)对应的REPLY
 **/
public class StatefulReplyCommonNotification extends StatefulReplyNotification {
    // reply type的取值
    public static final String REPLY_TYPE_ERROR = "error";
    public static final String REPLY_TYPE_REQUEST_TYPE_NOT_SUPPORTED = "requesttypenotsupported";

    public static final String REPLY_TYPE_OK = "ok";

    /**
     * Null until setReplyType is called, since the constructor sets only the notify type.
     */
    private String replyType;

    public StatefulReplyCommonNotification(){
        this.setNotify_type(1040);
    }

    public String getReplyType() {
        return replyType;
    }

    public void setReplyType(String replyType) {
        this.replyType = replyType;
    }
}
