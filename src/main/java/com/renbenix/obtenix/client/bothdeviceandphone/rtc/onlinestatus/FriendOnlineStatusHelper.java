/*
 * Refreshes the online status of friend entries in place and publishes a sorted contact list. The
 * main path copies each entry's user_online from the old list by matching friend_id, then runs a
 * per-entry check. That check either forces the current user's service provider entry to status 2
 * or hands the entry to OnlineStatusManager. The list is then sorted admin-first and stored in
 * ContactListManager. A separate factory builds a FriendInfo from a CheckNotification. Status
 * changes are made through setters on the passed FriendInfo objects.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.onlinestatus;

import com.renbenix.common.bean.FriendInfo;
import com.renbenix.common.c2c.CheckNotification;
import com.renbenix.obtenix.context.AppUserContext;
import com.renbenix.obtenix.kmp.common.api.bean.IUserInfo;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.userrelation.ContactListManager;

import java.util.ArrayList;
import java.util.List;

public class FriendOnlineStatusHelper {
    /**
     * 刷新成员列表，更新成员在线状态
     */
    public static List<FriendInfo> updateNewContactListOnlineStatusWithOldListAndSetContactList(List<FriendInfo> friendList,
                                                                                                List<FriendInfo> oldFriendList) {
        // Starts empty, so if the status update or the sort throws, the caller gets an empty list
        // and the contact list is left unchanged.
        List<FriendInfo> newList = new ArrayList<>();
        try {
            // Mutates the entries of friendList before sorting, so the sorted list already carries
            // the refreshed statuses.
            updateNewFriendListOnlineStatusWithOldList(friendList, oldFriendList);
            //sort first
            newList = ContactListManager.INSTANCE.sortFriendListByAdminFirst(friendList);
            // The admin-first sorted list, not the caller's order, becomes the stored contact list
            // and is also the return value.
            ContactListManager.INSTANCE.setFriendList(newList);

        } catch (Exception e) {
            Logger.error("updateNewContactListOnlineStatusWithOldListAndSetContactList error");
            e.printStackTrace();
        }
        return newList;
    }

    public static FriendInfo extractFriendInfoFromNotification(CheckNotification checkNotification) {
        // Builds a new entry from the notification's uid, topics and device status, with
        // user_online fixed at 2 and friend_flag at 0.
        FriendInfo f = new FriendInfo();
        f.setFriend_id(checkNotification.getUid());
        f.setTopic_aboutme(checkNotification.getTopic_aboutme());
        f.setTopic_tome(checkNotification.getTopic_tome());
        f.setUser_online(2);
        f.setDev_status(checkNotification.getDev_status());
        f.setFriend_flag(0);
        return f;
    }

    /**
     * 刷新成员列表每个member的在线状态
     */
    public static void checkAndUpdateFriendListOnlineStatus(List<FriendInfo> friendInfoList) {
        // Null or empty input is a no-op.
        if (friendInfoList == null || friendInfoList.size() == 0) {
            return;
        }

        for (int i = 0;i < friendInfoList.size(); i++) {
            checkAndUpdateEntityOnlineStatus(friendInfoList.get(i));
        }
    }

    /**
     * 用老列表中的在线状态更新新成员列表
     */
    public static List<FriendInfo> updateNewFriendListOnlineStatusWithOldList(List<FriendInfo> newFriendList,
                                                                              List<FriendInfo> oldFriendList) {
        ArrayList<FriendInfo> updatedFriendListForFreeFriends = new ArrayList<>();
        // The do/while(false) runs the body exactly once, and each break only leaves this single
        // pass.
        do {
            try {
                if (newFriendList != null && newFriendList.size() > 0) {
                    for (FriendInfo newFriend : newFriendList) {
                        // Each new entry is first put into OnlineStatusManager's undefined state,
                        // so an entry with no match in the old list ends with that state before
                        // the per-entry check.
                        OnlineStatusManager.getInstance().setOnlineStateUndefined(newFriend);
                        for (FriendInfo oldFriend : oldFriendList) {
                            //用老的状态覆盖新的状态
                            if (oldFriend.getFriend_id() == newFriend.getFriend_id()) {
                                // Only the first old entry with the same friend_id is used,
                                // because the loop breaks after copying.
                                newFriend.setUser_online(oldFriend.getUser_online());
                                break;
                            }
                        }

                        // Runs after the copy, so the per-entry check can still overwrite the
                        // status taken from the old list.
                        checkAndUpdateEntityOnlineStatus(newFriend);
                    }

                    // Called once per refresh, after all entries are processed, and only when the
                    // new list is non-empty.
                    OnlineStatusManager.getInstance().resetOfflineTimer();
                    break;
                } else {
                    break;
                }
            } catch (Exception e) {
                // Exceptions are printed and swallowed, and the loop does not repeat because its
                // condition is false.
                e.printStackTrace();
            }
        } while (false);

        return updatedFriendListForFreeFriends;
    }

    private static void checkAndUpdateEntityOnlineStatus(FriendInfo friendInfo) {
        // If there is no current user, the service provider branch cannot match and every entry
        // goes through the common procedure.
        IUserInfo userMe = AppUserContext.getInstance().getUserMe();

        // the service provider entry of the current user is always set to status 2
        if (friendInfo.getUser_type() == 1 &&
                userMe != null &&
                String.valueOf(userMe.getService_provider_flag()).equals(friendInfo.getUser_tel())) {
            // Example: with a service_provider_flag of 7, an entry of user_type 1 whose user_tel
            // is "7" matches, because the flag is compared through its String form.
            friendInfo.setUser_online(2);
        } else {
            // Every entry that is not the current user's service provider entry gets its status
            // from OnlineStatusManager.
            OnlineStatusManager.getInstance().checkAndUpdateOnlineEntityOnlineStatusCommonProcedure(friendInfo);
        }
    }
}
