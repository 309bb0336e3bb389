/*
 * Handles a user-info-update new-message notification. It logs the event, asks for a simple
 * refresh of the current user's info, ignores the message content and always returns true.
 */
package com.renbenix.obtenix.rtc.notification.impl.newmsgnoti;

import com.renbenix.common.bean.MsgInfo;
import com.renbenix.obtenix.context.AppUserContextHelper;
import com.renbenix.obtenix.log.Logger;

public class NewMsgTypeUserInfoUpdateProc implements INewMsgSubTypeProc {

    @Override
    public boolean process(MsgInfo msgInfo) {
        Logger.info("NewMsgTypeUserInfoUpdateProc");

        AppUserContextHelper.requestSimpleRefreshUserInfo();

        return true;
    }


}
