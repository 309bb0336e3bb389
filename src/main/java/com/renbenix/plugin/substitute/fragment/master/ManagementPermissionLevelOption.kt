package com.renbenix.plugin.substitute.fragment.master

import com.renbenix.obtenix.kmp.common.userrelation.ManagementPermissionLevel

/**
 * UI model for one option of the management permission level sheet.
 */
data class ManagementPermissionLevelOption(
    val level: ManagementPermissionLevel,
    val title: String,
    val description: String?,
    val isCurrent: Boolean,
    val isIncluded: Boolean
)
