/*
 * Holds one profile's resolved remote guide: its ids and version, an optional overview video, menu
 * groups, and metadata that defaults to a new empty-argument instance.
 */
package com.renbenix.obtenix.phone.permissionguide.remote

data class PermissionGuideRemoteSnapshot(
    val profileId: String,
    val guideId: String,
    val guideVersion: String,
    val packageId: String,
    val overviewVideo: PermissionGuideRemoteOverviewVideoSnapshot?,
    val menuGroups: List<PermissionGuideRemoteSnapshotGroup>,
    val metadata: PermissionGuideRemoteSnapshotMetadata = PermissionGuideRemoteSnapshotMetadata(),
)
