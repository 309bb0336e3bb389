/*
 * Immutable value for one remote permission guide, bundling identity and version fields, a path
 * policy, an optional overview video, menu groups and string-keyed items.
 */
package com.renbenix.obtenix.phone.permissionguide.remote

data class PermissionGuideRemoteGuide(
    val schemaVersion: Int,
    val guideId: String,
    val guideVersion: String,
    val packageId: String,
    val displayName: String,
    val pathPolicy: PermissionGuideRemotePathPolicy,
    val overviewVideoVisible: Boolean? = null,
    val overviewVideo: PermissionGuideRemoteOverviewVideo?,
    val menuGroups: List<PermissionGuideRemoteMenuGroup>,
    val items: Map<String, PermissionGuideRemoteItem>
)
