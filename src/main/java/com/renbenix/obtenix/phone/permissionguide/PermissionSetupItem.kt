/*
 * Holds one row of the permission setup guide as an immutable value: its key, group, number,
 * title, status, open mode, and what to show when the native screen is unavailable.
 */
package com.renbenix.obtenix.phone.permissionguide

import com.renbenix.obtenix.phone.androidnotification.notificationchannel.NotificationChannelMatcher

data class PermissionSetupItem(
    val itemKey: String,
    val groupTitle: String,
    val number: Int,
    val title: String,
    val guideAction: PermissionGuideAction?,
    val status: PermissionSetupStatus,
    val actionType: PermissionSetupActionType,
    val fallbackMessage: String,
    val setupAction: PermissionSetupAction?,
    val nativeAction: String? = setupAction?.id,
    val openMode: String = PermissionSetupOpenMode.NATIVE_OR_GUIDE,
    val statusMode: String = "auto",
    val nativeUnavailableMessage: String? = null,
    val nativeUnavailableBehavior: String = PermissionSetupNativeUnavailableBehavior.MESSAGE_ONLY,
    val notificationChannelMatcher: NotificationChannelMatcher? = null,
    val isRemote: Boolean = false,
    val markdownBlocks: List<PermissionMarkdownBlock> = emptyList(),
)
