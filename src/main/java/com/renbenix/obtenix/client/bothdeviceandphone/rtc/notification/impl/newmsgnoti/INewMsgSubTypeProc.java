package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.impl.newmsgnoti;

import com.renbenix.obtenix.kmp.common.api.bean.MsgInfo;

public interface INewMsgSubTypeProc {
    /**
     * @return true if you have consumed it, otherwise false
     */
    boolean process(MsgInfo msg);
}
