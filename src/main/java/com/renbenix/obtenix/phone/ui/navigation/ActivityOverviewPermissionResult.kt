/*
 * Carries the outcome of an activity overview permission check, with target and own user ids and
 * local and optional remote flags; logSummary joins every field into one comma-separated log line.
 */
package com.renbenix.obtenix.phone.ui.navigation

data class ActivityOverviewPermissionResult(
    val allowed: Boolean,
    val denyReason: ActivityOverviewPermissionDenyReason?,
    val targetFriendId: Long,
    val localFlag: Int,
    val ownUserId: Long?,
    val remoteFlag: Int? = null,
) {
    fun logSummary(): String {
        return "allowed:$allowed," +
            "reason:$denyReason," +
            "targetFriendId:$targetFriendId," +
            "ownUserId:$ownUserId," +
            "localFlag:$localFlag," +
            "remoteFlag:$remoteFlag"
    }
}
