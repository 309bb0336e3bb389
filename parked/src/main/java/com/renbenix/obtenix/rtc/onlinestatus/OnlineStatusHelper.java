/*
 * Connects the shared OnlineStatusManager to this app's contact lists. At init it receives a
 * sender that sends a check-online notification to one entity, and a scheduled task that re-checks
 * the friend list and, unless settings hide it, the experience list. When a check-online reply
 * arrives, updateByCheckOnlineResponse clears the sender's offline mark, marks it online, writes
 * its info into the contact list and then fires ONLINE_STATUS_REFRESHED. A new experience list
 * first takes online flags from the list it replaces, and only then is stored.
 */
package com.renbenix.obtenix.rtc.onlinestatus;

import com.renbenix.common.bean.FriendInfo;
import com.renbenix.common.c2c.CheckNotification;
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.onlinestatus.FriendOnlineStatusHelper;
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.onlinestatus.OnlineStatusManager;
import com.renbenix.obtenix.event.AppCommonEventObserver;
import com.renbenix.obtenix.event.AppCommonEventType;
import com.renbenix.obtenix.phone.config.SettingQueryHelper;
import com.renbenix.obtenix.phone.vipinfo.FriendVipInfoManager;
import com.renbenix.obtenix.platform.rtc.IOnlineEntity;
import com.renbenix.obtenix.rtc.NotificationSenderHelper;
import com.renbenix.obtenix.userrelation.ContactListManager;
import com.renbenix.obtenix.userrelation.ExperienceXjbListManager;

import java.util.List;

public class OnlineStatusHelper {
    /**
     * Each call builds fresh anonymous callbacks and hands them to the singleton manager, so
     * checks can only be sent and scheduled after this has run.
     */
    static public void initOnlineStatusManager() {
        OnlineStatusManager.getInstance().init(new ICheckOnlineRequestSender() {
            @Override
            public void sendCheckOnlineRequestToEntity(IOnlineEntity mbeEntity) {
                NotificationSenderHelper.sendNotificationCheckOnlineToFriend(mbeEntity);
            }
        }, new ICheckOnlineScheduleTask() {
            @Override
            public void run() {
                refreshDisplayContactListOnlineStatus();
            }
        }, true);
    }

    public static void refreshDisplayContactListOnlineStatus() {
        // The friend list passed in is whatever getFriendListClone returns; the experience list is
        // checked only while settings leave it shown.
        FriendOnlineStatusHelper.checkAndUpdateFriendListOnlineStatus(ContactListManager.getInstance().getFriendListClone());

        if(!SettingQueryHelper.isExperienceXjbHidden()) {
            List<FriendInfo> oldExperienceFriendList = ExperienceXjbListManager.getInstance().getExperienceList();
            FriendOnlineStatusHelper.checkAndUpdateFriendListOnlineStatus(oldExperienceFriendList);
        }
    }

    public static void updateExperienceXjbListOnlineStatusAndSetExperienceList(List<FriendInfo> friendList) {
        //体验列表显示时，才把旧列表的在线状态带到新列表
        if(!SettingQueryHelper.isExperienceXjbHidden()) {
            List<FriendInfo> oldExperienceFriendList = ExperienceXjbListManager.getInstance().getExperienceList();
            // This must read the old list before setExperienceList below replaces it, or the old
            // online flags could no longer be carried over.
            FriendOnlineStatusHelper.updateNewFriendListOnlineStatusWithOldList(friendList, oldExperienceFriendList);
        }

        ExperienceXjbListManager.getInstance().setExperienceList(friendList);

        // Runs after the list is stored, on every entry of the new list whether or not the
        // experience list is shown.
        FriendVipInfoManager.getInstance().fakeExperienceVipInfoIfNotExist(friendList);
    }


    public static void updateByCheckOnlineResponse(CheckNotification notification) {
        long entityid = notification.getUid();
        // The offline mark is removed before the entity is set online, so both steps agree by the
        // time the event below fires.
        OnlineStatusManager.getInstance().removeOffline(entityid);

        FriendInfo friendInfo = FriendOnlineStatusHelper.extractFriendInfoFromNotification(notification);
        OnlineStatusManager.getInstance().setEntityOnline(friendInfo);

        ContactListManager.getInstance().modifyFriendInfoByid(friendInfo, true);

        // Fired last, so listeners see the updated manager state and contact info.
        AppCommonEventObserver.getInstance().trigger(AppCommonEventType.ONLINE_STATUS_REFRESHED);
    }
}
