/*
 * Bundles everything the diagnostic formatter reads: device details, an optional app version code,
 * the snapshot load result, the rendered guide state, an optional snapshot, and media failure
 * events, which default to an empty list.
 */
package com.renbenix.obtenix.phone.permissionguide.diagnostic

import com.renbenix.obtenix.phone.permissionguide.PermissionGuideSnapshotLoadResult
import com.renbenix.obtenix.phone.permissionguide.PermissionSetupGuideRenderState
import com.renbenix.obtenix.phone.permissionguide.remote.PermissionGuideDeviceInfo
import com.renbenix.obtenix.phone.permissionguide.remote.PermissionGuideRemoteSnapshot

data class PermissionGuideDiagnosticReport(
    val deviceInfo: PermissionGuideDeviceInfo,
    val appVersionCode: Long?,
    val loadResult: PermissionGuideSnapshotLoadResult,
    val renderState: PermissionSetupGuideRenderState,
    val snapshot: PermissionGuideRemoteSnapshot?,
    val mediaEvents: List<PermissionGuideMediaDiagnosticEvent> = emptyList()
)
