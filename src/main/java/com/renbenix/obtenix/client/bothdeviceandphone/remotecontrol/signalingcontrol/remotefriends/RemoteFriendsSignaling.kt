/*
 * Sends friend-list operations to a remote peer as RTC notifications, each addressed to the peer
 * built from the first friendInfo argument. The get request has no payload, and its callback is
 * stored in the host application's global map under the key getFriendHandler. A null callback
 * removes that entry instead. Add, update and delete each build an MngFriendNotification that
 * differs only in its notify_type and in the FriendInfo it carries as payload.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.remotecontrol.signalingcontrol.remotefriends

import com.renbenix.common.bean.FriendInfo
import com.renbenix.common.c2c.MngFriendNotification
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.RemoteFriendGetNotification
import com.renbenix.obtenix.client.common.rtc.mqtt.bean.MqttPeerInfo
import com.renbenix.obtenix.client.common.rtc.notification.RtcNotificationManager
import com.renbenix.obtenix.network.qmrequest.callback.legacy.ResultCallback
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager

class RemoteFriendsSignaling {

    /**
     * 获取好友列表
     */
    fun getFriends(
        friendInfo: FriendInfo,
        resultCallback: ResultCallback?
    ) {
        // The map holds one handler only, so a second getFriends call replaces the callback of an
        // earlier one.
        if (resultCallback != null) {
            SdkInterfaceManager.getHostApplicationItf().globalMap["getFriendHandler"] =
                resultCallback as Any?
        } else {
            SdkInterfaceManager.getHostApplicationItf().globalMap.remove("getFriendHandler")
        }
        val request = RemoteFriendGetNotification()
        // This friendInfo identifies the peer that receives the request, not a friend being
        // managed.
        val friendPeer = MqttPeerInfo.from(friendInfo)
        RtcNotificationManager.sendNotification(friendPeer, request)
    }

    /**
     * 更新好友信息
     */
    fun updateFriend(friendInfo: FriendInfo, remoteFriendToUpdate: FriendInfo?) {
        val request = MngFriendNotification()
        // The friend to change travels as the payload and may be null; it is sent as given.
        request.friendInfo = remoteFriendToUpdate
        request.notify_type = 1027
        val friendPeer = MqttPeerInfo.from(friendInfo)
        RtcNotificationManager.sendNotification(friendPeer, request)
    }

    /**
     * 删除好友
     */
    fun deleteFriend(
        friendInfo: FriendInfo,
        remoteFriendToDelete: FriendInfo?
    ) {
        val request = MngFriendNotification()
        request.friendInfo = remoteFriendToDelete
        request.notify_type = 1026
        val friendPeer = MqttPeerInfo.from(friendInfo)
        RtcNotificationManager.sendNotification(friendPeer, request)
    }

    /**
     * 添加好友
     */
    fun addFriend(friendInfo: FriendInfo, remoteFriendToAdd: FriendInfo?) {
        val request = MngFriendNotification()
        request.friendInfo = remoteFriendToAdd
        request.notify_type = 1025
        val friendPeer = MqttPeerInfo.from(friendInfo)
        RtcNotificationManager.sendNotification(friendPeer, request)
    }

}
