/*
 * Provides permission-guide snapshots; implementers must supply only loadSnapshot, and the other
 * two methods by default wrap its result in a load result.
 */
package com.renbenix.obtenix.phone.permissionguide

import com.renbenix.obtenix.phone.permissionguide.remote.PermissionGuideRemoteSnapshot

interface PermissionGuideSnapshotSource {
    fun loadSnapshot(): PermissionGuideRemoteSnapshot?

    fun loadSnapshotResult(): PermissionGuideSnapshotLoadResult {
        val snapshot = loadSnapshot()
        return PermissionGuideSnapshotLoadResult(
            snapshot = snapshot,
            source = if (snapshot != null) {
                PermissionGuideSnapshotResultSource.CACHE_OR_MEMORY
            } else {
                PermissionGuideSnapshotResultSource.GENERIC_FALLBACK
            },
        )
    }

    /**
     * By default forceRefresh is ignored, and the result is labelled CACHE_OR_MEMORY even when
     * loadSnapshot returns null, unlike loadSnapshotResult.
     */
    suspend fun refreshSnapshot(forceRefresh: Boolean = false): PermissionGuideSnapshotLoadResult = PermissionGuideSnapshotLoadResult(
        snapshot = loadSnapshot(),
        source = PermissionGuideSnapshotResultSource.CACHE_OR_MEMORY,
    )
}
