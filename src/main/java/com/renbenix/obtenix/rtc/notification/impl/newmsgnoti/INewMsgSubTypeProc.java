/*
 * Contract for new-message sub-type handlers returning a success flag.
 */
package com.renbenix.obtenix.rtc.notification.impl.newmsgnoti;

import com.renbenix.common.bean.MsgInfo;

public interface INewMsgSubTypeProc {

    boolean process(MsgInfo msgInfo);

}
