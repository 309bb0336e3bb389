/*
 * Pairs a loaded snapshot, which may be null, with the source label it came from and any error.
 */
package com.renbenix.obtenix.phone.permissionguide

import com.renbenix.obtenix.phone.permissionguide.remote.PermissionGuideRemoteSnapshot

data class PermissionGuideSnapshotLoadResult(
    val snapshot: PermissionGuideRemoteSnapshot?,
    val source: PermissionGuideSnapshotResultSource,
    val error: Throwable? = null,
    val diagnostic: PermissionGuideLoadDiagnostic = PermissionGuideLoadDiagnostic.from(
        source = source,
        snapshot = snapshot,
        error = error,
    ),
)
