package com.renbenix.obtenix.rtc.onlinestatus;

import com.renbenix.common.bean.FriendInfo;
import com.renbenix.common.bean.UserInfo;
import com.renbenix.common.c2c.CheckNotification;
import com.renbenix.obtenix.context.AppUserContext;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.userrelation.ContactListManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers that prepare FriendInfo entries and hand them to OnlineStatusManager for status
 * checks.
 */
public class FriendOnlineStatusHelper {
    /**
     * update contact list entities
     * 1. take online status of entities with the same id from the old list
     * 2. check entities and update online status if needed
     * 3. sort the new list (admin first) and set it to ContactListManager
     */
    public static List<FriendInfo> updateNewContactListOnlineStatusWithOldListAndSetContactList(List<FriendInfo> newContactList, List<FriendInfo> oldContactList) {
        // Starts empty, so the caller gets an empty list if the status update or the sort throws.
        List<FriendInfo> sortLists = new ArrayList<>();
        try {
            // Updates the entries of newContactList in place; the list it returns is always empty
            // and is not used.
            updateNewFriendListOnlineStatusWithOldList(newContactList, oldContactList);
            sortLists = ContactListManager.sortFriendListByAdminFirst(newContactList);
            ContactListManager.getInstance().setFriendList(sortLists);
        } catch (Exception e) {
            Logger.error("updateNewContactListOnlineStatusWithOldListAndSetContactList error");
            e.printStackTrace();
        }
        return sortLists;
    }

    /**
     * create FriendInfo from CheckNotification
     */
    static FriendInfo extractFriendInfoFromNotification(CheckNotification checkNotification) {
        // Builds an entry that is marked online (2) at once, because the notification itself shows
        // the sender is reachable.
        FriendInfo notifyfriendInfo = new FriendInfo();
        notifyfriendInfo.setFriend_id(checkNotification.getUid());
        notifyfriendInfo.setTopic_aboutme(checkNotification.getTopic_aboutme());
        notifyfriendInfo.setTopic_tome(checkNotification.getTopic_tome());
        // online
        notifyfriendInfo.setUser_online(2);
        notifyfriendInfo.setDev_status(checkNotification.getDev_status());
        notifyfriendInfo.setFriend_flag(0);
        return notifyfriendInfo;
    }

    /**
     * check and update friend list entity online status
     */
    static void checkAndUpdateFriendListOnlineStatus(List<FriendInfo> list) {
        // A null or empty list is a no-op.
        if (list == null || list.size() == 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            FriendInfo innerFriendInfo = list.get(i);
            checkAndUpdateEntityOnlineStatus(innerFriendInfo);
        }
    }

    /**
     * update new object list with old object list's online status:
     * each new object is first set to undefined, then, if the same object (same id)
     * is found in the old list, it takes the old object's online status,
     * and finally its online status is checked.
     *
     * @return always an empty list
     */
    static List<FriendInfo> updateNewFriendListOnlineStatusWithOldList(List<FriendInfo> newList, List<FriendInfo> oldList) {
        List<FriendInfo> resultList = new ArrayList<>();
        if (newList == null || newList.size() <= 0) {
            return resultList;
        }

        try {
            for (FriendInfo newFriend : newList) {
                // Undefined is the starting state, so an entry with no match in the old list is
                // checked from a clean state.
                OnlineStatusManager.getInstance().setOnlineStateUndefined(newFriend);
                // A null oldList throws here; the catch below ends the loop, so later entries are
                // not checked and the offline timer is not reset.
                for (FriendInfo oldFriend : oldList) {
                    // The first entry with the same id wins.
                    if (oldFriend.getFriend_id() == newFriend.getFriend_id()) {
                        newFriend.setUser_online(oldFriend.getUser_online());
                        break;
                    }
                }
                // Either marks the entry offline at once or sends a check request and queues its
                // id for the offline timer.
                checkAndUpdateEntityOnlineStatus(newFriend);
            }

            // Armed once, after all requests are sent, so one 5 s window covers every pending
            // reply.
            OnlineStatusManager.getInstance().resetOfflineTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultList;
    }


    private static void checkAndUpdateEntityOnlineStatus(FriendInfo friendInfo) {
        // When there is no current user, every entry goes through the normal check.
        UserInfo userMe = AppUserContext.getInstance().getUserMe();

        // user type 1 whose tel matches my service provider flag is always online
        if (friendInfo.getUser_type() == 1 &&
                userMe != null &&
                String.valueOf(userMe.getService_provider_flag()).equals(friendInfo.getUser_tel())) {
            friendInfo.setUser_online(2);
        } else {
            OnlineStatusManager.getInstance().checkAndUpdateOnlineEntityOnlineStatusCommonProcedure(friendInfo);
        }
    }

}
