/*
 * One cached menu group; its fields default to null, and items holds its nested item records.
 */
package com.renbenix.obtenix.phone.permissionguide.remote

internal data class PermissionGuideSnapshotGroupCacheDto(
    val groupId: String? = null,
    val title: String? = null,
    val subtitle: String? = null,
    val items: List<PermissionGuideSnapshotItemCacheDto>? = null
)
