/*
 * Immutable menu group with non-null title, subtitle and ordered item ids.
 */
package com.renbenix.obtenix.phone.permissionguide.remote

data class PermissionGuideRemoteMenuGroup(
    val groupId: String,
    val title: String,
    val subtitle: String,
    val itemIds: List<String>
)
