/*
 * Carries one permission guide entry as a value: identity, title, mode strings, optional setup
 * action and channel matcher, and markdown source with parsed blocks.
 */
package com.renbenix.obtenix.phone.permissionguide.remote

import com.renbenix.obtenix.phone.androidnotification.notificationchannel.NotificationChannelMatcher
import com.renbenix.obtenix.phone.permissionguide.PermissionMarkdownBlock
import com.renbenix.obtenix.phone.permissionguide.PermissionSetupAction

/**
 * Four fields have defaults: unavailable behavior falls back to message_only, showWhenEnabled to
 * false, and the unavailable message and matcher to null.
 */
data class PermissionGuideRemoteSnapshotItem(
    val itemId: String,
    val title: String,
    val nativeAction: String,
    val setupAction: PermissionSetupAction?,
    val openMode: String,
    val statusMode: String,
    val nativeUnavailableMessage: String? = null,
    val nativeUnavailableBehavior: String = "message_only",
    val notificationChannelMatcher: NotificationChannelMatcher? = null,
    val showWhenEnabled: Boolean = false,
    val markdownFile: String,
    val blocks: List<PermissionMarkdownBlock>,
)
