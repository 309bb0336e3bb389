package com.renbenix.plugin.substitute.fragment.master

import com.renbenix.changjingmao.phone.R
import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.kmp.client.common.userinfo.UserDisplayConditionChecker
import com.renbenix.obtenix.kmp.common.userrelation.FriendFlagHelper
import com.renbenix.obtenix.kmp.common.userrelation.ManagementPermissionLevel

/**
 * The invite page's friend order after a refresh, and the ids in that order for the next one.
 */
data class RemoteFriendDisplayOrderResult(
    val orderedFriends: List<FriendInfo>,
    val displayOrder: List<Long>,
)

/**
 * Keeps the rows already shown in the order they were shown, drops friends that are gone, and adds
 * new friends after them in the refreshed list's order, so a refresh does not reshuffle the page.
 * The returned displayOrder is a new list.
 */
fun mergeRemoteFriendDisplayOrder(
    currentDisplayOrder: List<Long>,
    refreshedFriends: List<FriendInfo>,
): RemoteFriendDisplayOrderResult {
    val refreshedById = LinkedHashMap<Long, FriendInfo>()
    refreshedFriends.forEach { refreshedById.putIfAbsent(it.friend_id, it) }
    val ordered = ArrayList<FriendInfo>(refreshedById.size)
    currentDisplayOrder.forEach { id -> refreshedById.remove(id)?.let(ordered::add) }
    ordered.addAll(refreshedById.values)
    return RemoteFriendDisplayOrderResult(
        orderedFriends = ordered,
        displayOrder = ordered.map { it.friend_id },
    )
}

/**
 * The title of the friend's management level for the row's permission line, or null (no line)
 * when the friend can't be granted levels or a version on the way lacks the level experience.
 */
fun getContactInvitePermissionSummaryTitleResId(
    friendFlag: Int,
    phoneAppVersion: String?,
    deviceAppVersion: String?,
    friendAppVersion: String?,
    friendUserType: Int,
    hasPermissionToGrantByWechat: Boolean,
): Int? {
    if (!hasPermissionToGrantByWechat) {
        return null
    }
    if (!UserDisplayConditionChecker().isPhoneRemoteMgmtPermissionNewExperienceSupported(
            phoneAppVersion, deviceAppVersion, friendAppVersion
        )
    ) {
        return null
    }
    return when (FriendFlagHelper.getManagementPermissionLevel(friendFlag)) {
        ManagementPermissionLevel.MANUAL_ANSWER -> R.string.contact_invite_manual_answer_title
        ManagementPermissionLevel.AUTO_ANSWER -> R.string.contact_invite_auto_answer_title
        ManagementPermissionLevel.REMOTE_CONTROL -> R.string.contact_invite_level_remote_control_title
        ManagementPermissionLevel.SILENT_CALL -> R.string.contact_invite_level_silent_call_title
        ManagementPermissionLevel.VIEW_VIDEO_RECORDING -> R.string.contact_invite_video_recording_replay_title
    }
}
