/*
 * Runs one non-forced snapshot refresh and turns any failure into a load result that carries the
 * caller's fallback snapshot, so callers get a result rather than an exception.
 */
package com.renbenix.obtenix.phone.permissionguide

import com.renbenix.obtenix.log.Logger
import kotlin.coroutines.cancellation.CancellationException
import com.renbenix.obtenix.phone.permissionguide.remote.PermissionGuideRemoteSnapshot

object PermissionGuideSnapshotRefreshRunner {
    suspend fun refresh(
        source: PermissionGuideSnapshotSource,
        fallbackSnapshot: PermissionGuideRemoteSnapshot?,
    ): PermissionGuideSnapshotLoadResult {
        // Only cancellation is rethrown: any other failure is logged and the caller's fallback
        // snapshot is returned instead.
        return try {
            source.refreshSnapshot(forceRefresh = false)
        } catch (cancellation: CancellationException) {
            // The catch-all Throwable branch below would otherwise swallow coroutine cancellation,
            // and the cancelled caller would carry on with fallback data.
            throw cancellation
        } catch (throwable: Throwable) {
            Logger.error("permission remote snapshot refresh failed:${throwable.stackTraceToString()}")
            PermissionGuideSnapshotLoadResult(
                snapshot = fallbackSnapshot,
                source = if (fallbackSnapshot != null) {
                    PermissionGuideSnapshotResultSource.CACHE_OR_MEMORY
                } else {
                    PermissionGuideSnapshotResultSource.GENERIC_FALLBACK
                },
                error = throwable,
            )
        }
    }
}
