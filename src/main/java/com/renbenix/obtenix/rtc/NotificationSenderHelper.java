/*
 * Sends a check-online request from the signed-in user to one friend. The request is built by
 * NotificationBuilder and addressed only by that friend's messaging token.
 */
package com.renbenix.obtenix.rtc;

import android.text.TextUtils;

import com.renbenix.common.bean.IUserInfoCompatible;
import com.renbenix.plugin.substitute.entity.CheckOLNotification;
import com.renbenix.obtenix.client.common.rtc.notification.RtcNotificationManager;
import com.renbenix.obtenix.context.AppUserContext;
import com.renbenix.obtenix.kmp.client.common.rtc.onlinestatus.IOnlineEntity;

public class NotificationSenderHelper {

    public static void sendNotificationCheckOnlineToFriend(IOnlineEntity targetUser) {

        IUserInfoCompatible myUserInfo = AppUserContext.INSTANCE.getUserMe();

        // The method returns silently when there is no target, the target's token is null or
        // empty, or there is no current user. The token is the only address, and the builder reads
        // the current user's fields.
        if(targetUser ==null || TextUtils.isEmpty(targetUser.getMessagingToken()) || myUserInfo ==null){
            return;
        }

        CheckOLNotification checkOLNotification = NotificationBuilder.buildCheckOnlineNotification(myUserInfo);
        RtcNotificationManager.getInstance().sendNotificationWithTokenOnly(targetUser.getMessagingToken(), checkOLNotification);
    }

}
