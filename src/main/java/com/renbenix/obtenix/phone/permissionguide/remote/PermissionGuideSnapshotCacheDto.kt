/*
 * Cached guide snapshot record in which every field has a default, so an instance can be built
 * with no arguments.
 */
package com.renbenix.obtenix.phone.permissionguide.remote

internal data class PermissionGuideSnapshotCacheDto(
    val cacheSchemaVersion: Int = 4,

    val profileId: String? = null,
    val guideId: String? = null,
    val guideVersion: String? = null,
    val packageId: String? = null,

    val routingVersion: String? = null,
    val guidePath: String? = null,
    val routingEntry: String? = null,

    val fetchMode: String? = null,
    val contentBaseUrl: String? = null,

    val overviewVideoSource: String? = null,
    val overviewVideo: PermissionGuideOverviewVideoCacheDto? = null,

    val menuGroups: List<PermissionGuideSnapshotGroupCacheDto>? = null
)
