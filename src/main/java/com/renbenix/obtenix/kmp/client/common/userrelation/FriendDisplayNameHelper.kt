/*
 * Picks a display name for friends and peers by falling back through friend_alias_name, user_name
 * and user_tel, then a default. The peer entry point applies this chain only to FriendInfo peers
 * and uses peerName for any other peer. Both peer paths turn null into an empty string.
 */
package com.renbenix.obtenix.kmp.client.common.userrelation

import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.application.StringsValue
import com.renbenix.obtenix.kmp.common.rtc.IPeerInfo
import com.renbenix.obtenix.publiclibrary.R

object FriendDisplayNameHelper {
    // 获取用户显示名称
    fun getPeerDisplayNameWithDefault(peerInfo: IPeerInfo?): String {
        if (peerInfo is FriendInfo) {
            return getFriendDisplayNameWithDefault(peerInfo, StringsValue.getStringByID(R.string.friend_default_name)) ?: ""
        }
        return peerInfo?.peerName ?: ""
    }

    fun getFriendDisplayName(friendInfo: FriendInfo?): String? {
        return getFriendDisplayNameWithDefault(friendInfo, null)
    }
    fun getFriendDisplayNameWithDefault(friendInfo: FriendInfo?): String? {
        return getFriendDisplayNameWithDefault(friendInfo, StringsValue.getStringByID(R.string.friend_default_name))
    }

    /**
     * Empty strings count as missing, so a friend with an empty alias and a user_name of "Ann"
     * shows "Ann". A null friend returns defaultName directly.
     */
    fun getFriendDisplayNameWithDefault(friendInfo: FriendInfo?, defaultName: String?): String? {
        if (friendInfo == null) {
            return defaultName
        }
        if (!friendInfo.friend_alias_name.isNullOrEmpty()) {
            return friendInfo.friend_alias_name
        }
        if (!friendInfo.user_name.isNullOrEmpty()) {
            return friendInfo.user_name
        }
        if (!friendInfo.user_tel.isNullOrEmpty()) {
            return friendInfo.user_tel
        }
        return defaultName
    }
}
