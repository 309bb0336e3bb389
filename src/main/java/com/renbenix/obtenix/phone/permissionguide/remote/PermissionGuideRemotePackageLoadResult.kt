/*
 * A remote package load ends either in a full snapshot or in a no-profile outcome that still
 * carries snapshot metadata.
 */
package com.renbenix.obtenix.phone.permissionguide.remote

sealed class PermissionGuideRemotePackageLoadResult {

    data class Snapshot(
        val snapshot: PermissionGuideRemoteSnapshot
    ) : PermissionGuideRemotePackageLoadResult()

    /**
     * Falls back to a default-constructed metadata when the caller supplies none.
     */
    data class NoProfile(
        val metadata: PermissionGuideRemoteSnapshotMetadata = PermissionGuideRemoteSnapshotMetadata()
    ) : PermissionGuideRemotePackageLoadResult()
}
