/*
 * Pairs a possibly null remote snapshot with the source the result came from.
 */
package com.renbenix.obtenix.phone.permissionguide.remote

import com.renbenix.obtenix.phone.permissionguide.PermissionGuideSnapshotResultSource

internal data class CachedSnapshotResult(
    val snapshot: PermissionGuideRemoteSnapshot?,
    val source: PermissionGuideSnapshotResultSource,
)
