package com.renbenix.obtenix.phone.ui.composeui.remotefriends

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Action Sheet项目类型定义
 */
sealed class EnhancedActionSheetItem {
    /**
     * Action 项目
     */
    data class ActionItem(
        val icon: ImageVector,
        val title: String,
        val description: String? = null,
        val hasNotificationDot: Boolean = false,
        val isDestructive: Boolean = false,
        val isEnabled: Boolean = true,
        val onClick: () -> Unit
    ) : EnhancedActionSheetItem()

    /**
     * Switch 项目
     */
    data class SwitchItem(
        val icon: ImageVector,
        val title: String,
        val description: String,
        val isChecked: Boolean = false,
        val isEnabled: Boolean = true,
        val errorText: String? = null,
        val onToggle: (Boolean) -> Unit
    ) : EnhancedActionSheetItem()

    /**
     * 纯文本项目
     */
    data class TextItem(
        val text: String,
        val isDestructive: Boolean = false
    ) : EnhancedActionSheetItem()
}
