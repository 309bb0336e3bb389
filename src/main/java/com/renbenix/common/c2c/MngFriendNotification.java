/*
 * A Notification subtype carrying one FriendInfo, held by reference without copying, so later
 * edits to that object show through the getter.
 */
package com.renbenix.common.c2c;

import com.renbenix.common.bean.FriendInfo;
import com.renbenix.obtenix.kmp.client.common.rtc.notification.Notification;

public class MngFriendNotification extends Notification {
    FriendInfo friendInfo;

    public FriendInfo getFriendInfo() {
        return friendInfo;
    }

    public void setFriendInfo(FriendInfo friendInfo) {
        this.friendInfo = friendInfo;
    }
}
