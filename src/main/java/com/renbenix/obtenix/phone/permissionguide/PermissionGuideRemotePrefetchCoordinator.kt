/*
 * Runs a one-time background prefetch of the permission guide snapshot and lets concurrent
 * refreshes in the same process share one result. The prefetch entry point fires at most once per
 * process. It checks the local cache through a snapshot source and refreshes only on a miss. That
 * refresh goes through refreshOrJoin, which refreshCurrentDeviceOrJoin also uses, so both paths
 * share one in-flight Deferred guarded by a lock.
 */
package com.renbenix.obtenix.phone.permissionguide

import android.content.Context
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.phone.permissionguide.remote.PermissionGuideRemoteRepository
import com.renbenix.obtenix.phone.permissionguide.remote.PermissionGuideRemoteSnapshot
import com.renbenix.obtenix.platform.thread.ThreadPoolExecutorManager
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

object PermissionGuideRemotePrefetchCoordinator {
    /**
     * Set by the first prefetch call and never reset, so later calls are no-ops even if that first
     * attempt failed.
     */
    private val attemptedInProcess = AtomicBoolean(false)

    // Concurrent same-process callers share a single in-flight refresh.
    private val inFlightLock = Any()
    /**
     * Read and written only under inFlightLock; the Deferred's completion handler clears it.
     */
    private var inFlightRefresh: Deferred<PermissionGuideSnapshotLoadResult>? = null

    fun prefetchCurrentDeviceOnceIfCacheMissing(context: Context) {
        val appContext = context.applicationContext
        schedulePrefetchOnceIfCacheMissing(
            attempted = attemptedInProcess,
            sourceProvider = {
                PermissionGuideRemoteRepository(appContext)
            },
            launchBlock = { block ->
                ThreadPoolExecutorManager.getDefaultScope().launch(Dispatchers.IO) {
                    block()
                }
            },
        )
    }

    internal fun schedulePrefetchOnceIfCacheMissing(
        attempted: AtomicBoolean,
        sourceProvider: () -> PermissionGuideSnapshotSource,
        launchBlock: (suspend () -> Unit) -> Unit,
    ): Boolean {
        // compareAndSet lets only the first caller launch; every later caller gets false without
        // anything being scheduled.
        if (!attempted.compareAndSet(false, true)) return false
        launchBlock {
            try {
                val source = sourceProvider()
                val localLookup = source.loadSnapshotResult()
                // A cached snapshot ends the prefetch, and a forced refresh happens only when the
                // local lookup has none.
                if (localLookup.snapshot != null) {
                    Logger.info("permission guide prefetch skipped because cache exists")
                } else {
                    val result = refreshOrJoin(
                        refreshBlock = {
                            source.refreshSnapshot(
                                forceRefresh = true,
                            )
                        },
                    )
                    Logger.info(
                        "permission guide prefetch finished, source:${result.source}, " +
                            "hasSnapshot:${result.snapshot != null}",
                    )
                }
            } catch (throwable: Throwable) {
                // Failures here, including building the source, are logged and swallowed so the
                // launched job ends quietly.
                Logger.warn("permission guide prefetch failed:${throwable.message}")
            }
        }
        return true
    }

    suspend fun refreshCurrentDeviceOrJoin(
        source: PermissionGuideSnapshotSource,
        fallbackSnapshot: PermissionGuideRemoteSnapshot?,
    ): PermissionGuideSnapshotLoadResult = refreshOrJoin(
        refreshBlock = {
            PermissionGuideSnapshotRefreshRunner.refresh(source, fallbackSnapshot)
        },
    )

    internal suspend fun refreshOrJoin(
        startRefresh: (suspend () -> PermissionGuideSnapshotLoadResult) -> Deferred<PermissionGuideSnapshotLoadResult> = { block ->
            ThreadPoolExecutorManager.getDefaultScope().async(Dispatchers.IO) {
                block()
            }
        },
        refreshBlock: suspend () -> PermissionGuideSnapshotLoadResult,
    ): PermissionGuideSnapshotLoadResult {
        // An active Deferred is joined and this caller's refreshBlock is dropped, so a
        // fallbackSnapshot passed while a prefetch refresh runs is not used; a finished one is
        // replaced by a new refresh.
        val refresh = synchronized(inFlightLock) {
            inFlightRefresh
                ?.takeIf { it.isActive }
                ?: startRefresh(refreshBlock).also { deferred ->
                    inFlightRefresh = deferred
                    deferred.invokeOnCompletion {
                        synchronized(inFlightLock) {
                            // The identity check stops a late completion of an old Deferred from
                            // clearing a newer one.
                            if (inFlightRefresh === deferred) {
                                inFlightRefresh = null
                            }
                        }
                    }
                }
        }
        // Every joined caller gets the same result, and await rethrows the refresh's failure to
        // each of them.
        return refresh.await()
    }
}
