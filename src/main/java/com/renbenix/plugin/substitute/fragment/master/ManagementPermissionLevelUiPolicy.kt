/*
 * Lists the management permission levels in a fixed order for the UI and marks each one as current
 * and as included or not. An option counts as included when its position in that order is at or
 * before the current level's position. buildOptions takes the title and description text from
 * callers, and selectedTarget ignores a selection that does not change the level.
 */
package com.renbenix.plugin.substitute.fragment.master

import com.renbenix.obtenix.kmp.common.userrelation.ManagementPermissionLevel

object ManagementPermissionLevelUiPolicy {
    /**
     * The list position is the rank used by isLevelIncluded.
     */
    val levelOrder = listOf(
        ManagementPermissionLevel.MANUAL_ANSWER,
        ManagementPermissionLevel.AUTO_ANSWER,
        ManagementPermissionLevel.REMOTE_CONTROL,
        ManagementPermissionLevel.SILENT_CALL,
        ManagementPermissionLevel.VIEW_VIDEO_RECORDING,
    )

    fun buildOptions(
        currentLevel: ManagementPermissionLevel,
        titleProvider: (ManagementPermissionLevel) -> String,
        descriptionProvider: (ManagementPermissionLevel) -> String,
    ): List<ManagementPermissionLevelOption> {
        return levelOrder.map { level ->
            ManagementPermissionLevelOption(
                level = level,
                title = titleProvider(level),
                description = descriptionProvider(level),
                isCurrent = level == currentLevel,
                isIncluded = isLevelIncluded(currentLevel, level),
            )
        }
    }

    fun isLevelIncluded(
        currentLevel: ManagementPermissionLevel,
        level: ManagementPermissionLevel,
    ): Boolean {
        // For example, with AUTO_ANSWER current (index 1), MANUAL_ANSWER (0) is included and
        // REMOTE_CONTROL (2) is not.
        return levelOrder.indexOf(level) <= levelOrder.indexOf(currentLevel)
    }

    fun selectedTarget(
        currentLevel: ManagementPermissionLevel,
        selectedLevel: ManagementPermissionLevel,
    ): ManagementPermissionLevel? {
        // Returns null when the selected level equals the current level.
        return selectedLevel.takeUnless { it == currentLevel }
    }
}
