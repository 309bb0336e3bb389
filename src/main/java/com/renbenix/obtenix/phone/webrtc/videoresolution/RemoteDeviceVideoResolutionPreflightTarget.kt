/*
 * Pairs the device peer's friend_id with its full FriendInfo record.
 */
package com.renbenix.obtenix.phone.webrtc.videoresolution

import com.renbenix.common.bean.FriendInfo

data class RemoteDeviceVideoResolutionPreflightTarget(
    val deviceUserId: Long,
    val peerInfo: FriendInfo,
)
