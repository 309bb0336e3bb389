/*
 * Holds what the management permission level sheet displays: its header strings, the current
 * level, one option per level, and whether delete is offered, plus friend details with defaults.
 */
package com.renbenix.plugin.substitute.fragment.master

import com.renbenix.obtenix.kmp.common.userrelation.ManagementPermissionLevel

data class ManagementPermissionLevelSheetState(
    val permissionTitle: String,
    val phoneText: String,
    val currentTag: String,
    val deleteTitle: String,
    val currentLevel: ManagementPermissionLevel,
    val options: List<ManagementPermissionLevelOption>,
    val showDelete: Boolean,
    val friendId: Long = 0L,
    val displayName: String = "",
    val canEditRemark: Boolean = false
)
