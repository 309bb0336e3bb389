@file:JvmName("RemoteDeviceCallVolumeControllerKt")

package com.renbenix.obtenix.phone.rtc.notification

import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.userrelation.CommonRelationHelper

/**
 * Either test alone makes the peer a target: the relation type or dev_status "xjb".
 */
internal fun isRemoteCallVolumeTargetDevicePeer(
    friendInfo: FriendInfo,
    commonRelationHelper: CommonRelationHelper = CommonRelationHelper()
): Boolean {
    return commonRelationHelper.isFriendTypeXjbDevice(friendInfo) ||
            friendInfo.dev_status == "xjb"
}
