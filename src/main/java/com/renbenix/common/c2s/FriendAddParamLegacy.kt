/*
 * Request body for adding a friend: target ID, optional alias and flag.
 */
package com.renbenix.common.c2s

// 添加好友的参数
class FriendAddParamLegacy {
    var friend_id: Long = 0

    //别名
    var friend_alias_name: String? = null

    //标志
    var flag: Int = 0
}
