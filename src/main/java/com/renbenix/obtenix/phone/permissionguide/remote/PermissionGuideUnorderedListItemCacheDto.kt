/*
 * Caches one unordered list item: nullable indent level and inline content.
 */
package com.renbenix.obtenix.phone.permissionguide.remote

internal data class PermissionGuideUnorderedListItemCacheDto(
    val indentLevel: Int? = null,
    val inlines: List<PermissionGuideMarkdownInlineCacheDto>? = null
)
