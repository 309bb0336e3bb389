@file:JvmName("RemoteControlVoiceTalkSettingControllerKt")

package com.renbenix.obtenix.phone.remotecontrol

import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.userrelation.CommonRelationHelper

/**
 * Either test is enough. dev_status must equal "xjb" exactly, with case mattering. A new helper is
 * built per call unless one is passed.
 */
fun isRemoteControlVoiceTalkTargetDevicePeer(
    friendInfo: FriendInfo,
    commonRelationHelper: CommonRelationHelper = CommonRelationHelper(),
): Boolean {
    return commonRelationHelper.isFriendTypeXjbDevice(friendInfo) || friendInfo.dev_status == "xjb"
}
