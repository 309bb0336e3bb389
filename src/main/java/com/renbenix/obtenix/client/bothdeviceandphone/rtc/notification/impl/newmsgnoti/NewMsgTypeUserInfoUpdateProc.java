/*
 * Reacts to a user-info-update message by asking AppUserContextHelper for a simple refresh of the
 * user info, and always reports the message as consumed.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.impl.newmsgnoti;

import com.renbenix.obtenix.client.bothdeviceandphone.context.AppUserContextHelper;
import com.renbenix.obtenix.kmp.common.api.bean.MsgInfo;
import com.renbenix.obtenix.log.Logger;

public class NewMsgTypeUserInfoUpdateProc implements INewMsgSubTypeProc{

    @Override
    public boolean process(MsgInfo msg) {
        Logger.info( "NewMsgTypeUserInfoUpdateProc");
        AppUserContextHelper.requestSimpleRefreshUserInfo();
        // Returning true tells the caller that no other processor needs to handle this message.
        return true;
    }
}
