/*
 * Immutable record of one guide entry with optional string settings, a notification channel
 * matcher, inline or file markdown, and a required visibility flag.
 */
package com.renbenix.obtenix.phone.permissionguide.remote

import com.renbenix.obtenix.phone.androidnotification.notificationchannel.NotificationChannelMatcher

/**
 * Only the four defaulted fields may be omitted; other nullable fields must still be passed, even
 * as null.
 */
data class PermissionGuideRemoteItem(
    val itemId: String,
    val title: String?,
    val nativeAction: String?,
    val openMode: String?,
    val statusMode: String?,
    val nativeUnavailableMessage: String? = null,
    val nativeUnavailableBehavior: String? = null,
    val notificationChannelMatcher: NotificationChannelMatcher? = null,
    val showWhenEnabled: Boolean? = null,
    val markdownContent: String?,
    val markdownFile: String?,
    val visible: Boolean,
    val reason: String?
)
