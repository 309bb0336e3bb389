@file:JvmName("ShareInviteViewModelKt")

package com.renbenix.plugin.substitute.fragment.master

import com.renbenix.changjingmao.phone.R
import com.renbenix.obtenix.kmp.common.userrelation.ManagementPermissionLevel

/**
 * 仅录像回看层级有说明文案，其它层级返回 null。
 */
fun getManagementPermissionLevelDescriptionResId(
    level: ManagementPermissionLevel,
): Int? = when (level) {
    // The else branch lets new enum levels compile silently with no description.
    ManagementPermissionLevel.VIEW_VIDEO_RECORDING ->
        R.string.contact_invite_video_recording_replay_peace_tip

    else -> null
}
