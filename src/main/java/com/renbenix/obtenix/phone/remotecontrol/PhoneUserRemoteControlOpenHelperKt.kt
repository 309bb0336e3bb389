@file:JvmName("PhoneUserRemoteControlOpenHelperKt")

package com.renbenix.obtenix.phone.remotecontrol

import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.kmp.common.userrelation.FriendFlagHelper
import com.renbenix.obtenix.phone.userrelation.RelationHelper

/**
 * Admins always pass; anyone else needs remote control enabled in friend_flag.
 */
internal fun hasRemoteControlOpenPermission(
    friendInfo: FriendInfo,
    isAdmin: Boolean = RelationHelper.isPhoneUserBeDeviceFriendUserTelAdmin(friendInfo),
): Boolean {
    return isAdmin || FriendFlagHelper.isRemoteControlEnabled(friendInfo.friend_flag)
}
