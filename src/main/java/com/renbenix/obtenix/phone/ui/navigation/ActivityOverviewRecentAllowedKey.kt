package com.renbenix.obtenix.phone.ui.navigation

/**
 * 最近允许打开记录键。
 *
 * 只绑定目标亲友、本人及 topic。
 */
data class ActivityOverviewRecentAllowedKey(
    val targetFriendId: Long,
    val ownUserId: Long,
    val targetTopic: String,
)
