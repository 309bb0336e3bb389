/*
 * Updates a friend's online status from a status-change notification. Nothing changes unless the
 * friend is in the local contact list and the new status differs from the cached one.
 */
package com.renbenix.plugin.substitute.notification;

import com.renbenix.common.bean.FriendInfo;
import com.renbenix.plugincommon.NotificationProcessItf;
import com.renbenix.util.JsonUtils;
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.UserStatusChangedNotify;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.userrelation.ContactListManager;

public class UserStatusChangedNotificationProc implements NotificationProcessItf {
    @Override
    public void process(String ntf) {
        try {
            UserStatusChangedNotify userStatusChangedNotification = JsonUtils.jsonToBean(ntf, UserStatusChangedNotify.class);
            FriendInfo friendInfo = ContactListManager.getInstance().getFriendById(userStatusChangedNotification.getUid());
            if (friendInfo != null && (friendInfo.getUser_online() != userStatusChangedNotification.getNewstatus())) {
                // A copy is changed and written back through modifyFriendInfoByid, so the cached
                // object itself is not edited in place.
                FriendInfo chgFriendInfo = friendInfo.cloneAsCopy();
                chgFriendInfo.setUser_online(userStatusChangedNotification.getNewstatus());
                // The copy's flag is reset to 0 along with the status change.
                chgFriendInfo.setFriend_flag(0);
                ContactListManager.getInstance().modifyFriendInfoByid(chgFriendInfo);
            }
        } catch (Exception e) {
            // Any exception, including a parse failure, is logged and the notification is dropped.
            Logger.error("userstatus error:" + e.getMessage());
        }
    }
}
