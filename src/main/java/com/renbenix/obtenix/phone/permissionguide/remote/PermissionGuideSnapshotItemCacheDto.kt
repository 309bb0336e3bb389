/*
 * Holds one permission guide item as a cache record, including its parsed markdown blocks and a
 * notification channel matcher; every field is nullable with a null default.
 */
package com.renbenix.obtenix.phone.permissionguide.remote

import com.renbenix.obtenix.phone.androidnotification.notificationchannel.NotificationChannelMatcher

/**
 * Construction needs no arguments, so callers must handle null for each field, including
 * showWhenEnabled and blocks.
 */
internal data class PermissionGuideSnapshotItemCacheDto(
    val itemId: String? = null,
    val title: String? = null,
    val nativeAction: String? = null,
    val setupActionId: String? = null,
    val openMode: String? = null,
    val statusMode: String? = null,
    val nativeUnavailableMessage: String? = null,
    val nativeUnavailableBehavior: String? = null,
    val notificationChannelMatcher: NotificationChannelMatcher? = null,
    val showWhenEnabled: Boolean? = null,
    val markdownFile: String? = null,
    val blocks: List<PermissionGuideMarkdownBlockCacheDto>? = null
)
