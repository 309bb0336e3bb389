package com.renbenix.plugin.substitute.entity;

import com.renbenix.obtenix.kmp.client.common.rtc.notification.Notification;

/**
 * 基站请求呼叫的回应（notify_type 4010）：friendId 为回应的好友 uid
 */
public class CallResNotification extends Notification {
    String friendId;
    String groupId;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }
}
