/*
 * Cached numbered list item: an optional number plus optional inline cache entries.
 */
package com.renbenix.obtenix.phone.permissionguide.remote

internal data class PermissionGuideOrderedListItemCacheDto(
    val number: Int? = null,
    val inlines: List<PermissionGuideMarkdownInlineCacheDto>? = null,
)
