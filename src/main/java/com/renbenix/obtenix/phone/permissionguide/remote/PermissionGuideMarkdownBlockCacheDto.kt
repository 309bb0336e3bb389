/*
 * Describes one cached markdown block as nullable fields: a type string, inline runs, ordered or
 * unordered list items, alt text, and media and poster paths.
 */
package com.renbenix.obtenix.phone.permissionguide.remote

/**
 * Every field defaults to null, so any subset can be supplied.
 */
internal data class PermissionGuideMarkdownBlockCacheDto(
    val type: String? = null,
    val inlines: List<PermissionGuideMarkdownInlineCacheDto>? = null,
    val orderedItems: List<PermissionGuideOrderedListItemCacheDto>? = null,
    val unorderedItems: List<PermissionGuideUnorderedListItemCacheDto>? = null,
    val alt: String? = null,
    val mediaPath: PermissionGuideMediaPathCacheDto? = null,
    val posterPath: PermissionGuideMediaPathCacheDto? = null,
)
