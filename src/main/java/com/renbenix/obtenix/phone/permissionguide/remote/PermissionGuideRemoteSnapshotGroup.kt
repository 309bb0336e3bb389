/*
 * A snapshot menu group, holding its built items in the guide's listed order.
 */
package com.renbenix.obtenix.phone.permissionguide.remote

data class PermissionGuideRemoteSnapshotGroup(
    val groupId: String,
    val title: String,
    val subtitle: String,
    val items: List<PermissionGuideRemoteSnapshotItem>
)
