/*
 * Sends friend-related requests to a remote device over MQTT, addressed by the topic key passed
 * in. getFriends parks the result callback in the host application's global map under
 * "getFriendHandler" and then publishes a get-friends notification. The add, update and delete
 * methods each wrap the given FriendInfo in a friend-management notification that differs only in
 * its type code.
 */
package com.renbenix.obtenix.remotecontrol.signalingcontrol.remotefriends;

import com.renbenix.common.bean.FriendInfo;
import com.renbenix.common.c2c.MngFriendNotification;
import com.renbenix.common.plugincommon.ResultCallback;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.rtc.notification.entity.RemoteFriendGetNotification;
import com.obtenix.qmsdk.mqtt.MqttMessageUtil;

public class RemoteFriendsSignaling {
    public void getFriends(String remoteKey, ResultCallback cb) {
        if(cb!=null) {
            SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put("getFriendHandler", cb);
        } else {
            // A null callback removes any handler stored by an earlier call, so no stale handler
            // stays in the global map for this request.
            SdkInterfaceManager.getHostApplicationItf().getGlobalMap().remove("getFriendHandler");
        }
        MqttMessageUtil.sendmsgbytopic(remoteKey, new RemoteFriendGetNotification());
    }

    public void updateFriend(String friendKey, FriendInfo info) {
        MngFriendNotification mngFriendNotification = new MngFriendNotification();
        mngFriendNotification.setFriendInfo(info);
        // Type codes used by the three methods: 1025 for add, 1026 for delete and 1027 for update.
        mngFriendNotification.setNotify_type(1027);
        MqttMessageUtil.sendmsgbytopic(friendKey, mngFriendNotification);
    }

    public void deleteFriend(String friendKey, FriendInfo friendInfo) {
        MngFriendNotification mngFriendNotification = new MngFriendNotification();
        mngFriendNotification.setFriendInfo(friendInfo);
        mngFriendNotification.setNotify_type(1026);
        MqttMessageUtil.sendmsgbytopic(friendKey, mngFriendNotification);
    }

    public void addFriend(String friendKey, FriendInfo friendInfo) {
        MngFriendNotification mngFriendNotification = new MngFriendNotification();
        mngFriendNotification.setFriendInfo(friendInfo);
        mngFriendNotification.setNotify_type(1025);
        MqttMessageUtil.sendmsgbytopic(friendKey, mngFriendNotification);
    }
}
