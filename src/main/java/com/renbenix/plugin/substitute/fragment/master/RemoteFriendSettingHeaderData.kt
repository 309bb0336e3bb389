package com.renbenix.plugin.substitute.fragment.master

import com.renbenix.common.bean.FriendInfo

/**
 * The head of a friend's setting sheet: whom it is about, the name shown and the phone line.
 */
data class RemoteFriendSettingHeaderData(
    val friendInfo: FriendInfo,
    val displayName: String,
    val phoneText: String,
)
