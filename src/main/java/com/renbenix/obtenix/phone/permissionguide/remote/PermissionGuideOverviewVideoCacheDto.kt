package com.renbenix.obtenix.phone.permissionguide.remote

/**
 * Cached overview video: nullable title, duration text and notes, plus poster and video media
 * paths, all defaulting to null.
 */
internal data class PermissionGuideOverviewVideoCacheDto(
    val title: String? = null,
    val poster: PermissionGuideMediaPathCacheDto? = null,
    val video: PermissionGuideMediaPathCacheDto? = null,
    val durationText: String? = null,
    val notes: String? = null,
)
