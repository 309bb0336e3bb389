/*
 * Connects the shared online-status manager to this phone app and keeps the online flags of the
 * displayed friend lists up to date. Init gives the manager two callbacks: a sender that delivers
 * a check-online notification to one entity, and a scheduled task that rechecks the contact list
 * and, unless the setting hides it, the experience list. Replies come in through
 * updateByCheckOnlineResponse. It clears the friend's offline mark, marks the friend online,
 * writes the friend's info back into the contact list and then fires a refresh event. Replacing
 * the experience list first carries the old online states over to the new entries.
 */
package com.renbenix.obtenix.phone.rtc.onlinestatus;

import com.renbenix.common.bean.FriendInfo;
import com.renbenix.common.c2c.CheckNotification;
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.onlinestatus.FriendOnlineStatusHelper;
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.onlinestatus.OnlineStatusManager;
import com.renbenix.obtenix.event.AppCommonEventObserver;
import com.renbenix.obtenix.event.AppCommonEventType;
import com.renbenix.obtenix.kmp.client.common.rtc.onlinestatus.IOnlineEntity;
import com.renbenix.obtenix.phone.config.SettingQueryHelper;
import com.renbenix.obtenix.rtc.NotificationSenderHelper;
import com.renbenix.obtenix.phone.vipinfo.FriendVipInfoManager;
import com.renbenix.obtenix.rtc.onlinestatus.ICheckOnlineRequestSender;
import com.renbenix.obtenix.rtc.onlinestatus.ICheckOnlineScheduleTask;
import com.renbenix.obtenix.userrelation.ContactListManager;
import com.renbenix.obtenix.userrelation.ExperienceXjbListManager;

import java.util.List;

public class OnlineStatusHelper {
    public static void initOnlineStatusManager() {
        OnlineStatusManager.getInstance().init(new ICheckOnlineRequestSender() {
            @Override
            public void sendCheckOnlineRequestToEntity(IOnlineEntity entity) {
                // Called by the manager for each entity it wants to probe; the friend's answer
                // returns later through updateByCheckOnlineResponse.
                NotificationSenderHelper.sendNotificationCheckOnlineToFriend(entity);
            }
        }, new ICheckOnlineScheduleTask() {
            @Override
            public void run() {
                // The manager runs this on its own schedule, so each run sends a fresh round of
                // checks for every listed friend.
                refreshDisplayContactListOnlineStatus();
            }
        }, true);
    }

    public static void refreshDisplayContactListOnlineStatus() {
        FriendOnlineStatusHelper.checkAndUpdateFriendListOnlineStatus(ContactListManager.getInstance().getFriendListClone());
        // When the experience list is hidden, its entries are never checked, so their online
        // states stay as they were.
        if (!SettingQueryHelper.isExperienceXjbHidden()) {
            FriendOnlineStatusHelper.checkAndUpdateFriendListOnlineStatus(ExperienceXjbListManager.getInstance().getExperienceList());
        }
    }

    public static void updateExperienceXjbListOnlineStatusAndSetExperienceList(List<FriendInfo> friendInfoList) {
        if (!SettingQueryHelper.isExperienceXjbHidden()) {
            // Must run before the setter below, because after that call the old list and its known
            // online states are no longer reachable.
            FriendOnlineStatusHelper.updateNewFriendListOnlineStatusWithOldList(friendInfoList, ExperienceXjbListManager.getInstance().getExperienceList());
        }
        ExperienceXjbListManager.getInstance().setExperienceList(friendInfoList);
        // Runs on every update, hidden or not, so each entry has VIP info even when it is not
        // shown.
        FriendVipInfoManager.getInstance().fakeExperienceVipInfoIfNotExist(friendInfoList);
    }

    public static void updateByCheckOnlineResponse(CheckNotification notification) {
        long friendUid = notification.getUid();
        // The offline mark is removed before the online one is set, so the friend is never briefly
        // flagged both ways.
        OnlineStatusManager.getInstance().removeOffline(friendUid);
        FriendInfo friendInfo = FriendOnlineStatusHelper.extractFriendInfoFromNotification(notification);
        OnlineStatusManager.getInstance().setEntityOnline(friendInfo);
        // The flag true is passed through unchanged; the contact list receives the same info
        // object that was just marked online.
        ContactListManager.getInstance().modifyFriendInfoByid(friendInfo, true);
        // Fired last, so listeners read the contact list after it has been updated.
        AppCommonEventObserver.getInstance().trigger(AppCommonEventType.ONLINE_STATUS_REFRESHED);
    }

}
