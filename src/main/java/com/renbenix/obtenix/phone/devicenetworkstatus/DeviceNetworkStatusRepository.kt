/*
 * Keeps a per-friend, in-memory cache of device network status and starts remote refreshes for it,
 * both automatic (throttled) and user-triggered (with a cooldown). A refresh first claims a slot
 * under the object lock, then runs the remote query in a coroutine on the default executor scope,
 * and finally folds the result back into the cache under the same lock. Failed refreshes keep the
 * last good value but mark it stale, while successful ones also feed a short newest-first history.
 * Readers get age-filtered snapshots through snapshotMap and copies of the history through
 * recentSnapshotMap.
 */
package com.renbenix.obtenix.phone.devicenetworkstatus

import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.DeviceNetworkStatusDto
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.platform.thread.ThreadPoolExecutorManager
import kotlinx.coroutines.launch

object DeviceNetworkStatusRepository {
    /**
     * One cached status per friend, with the outcome of the latest refresh. A debug-pinned entry
     * never ages out and is never treated as stale unless a refresh failed.
     */
    private data class CacheEntry(
        val dto: DeviceNetworkStatusDto,
        val fetchedAtMillis: Long,
        val lastRefreshFailed: Boolean,
        val lastRefreshFailureKind: DeviceNetworkRefreshFailureKind?,
        val lastRefreshFailedAtMillis: Long?,
        val debugPinned: Boolean,
    ) {
        fun toSnapshot(now: Long): DeviceNetworkStatusSnapshot? {
            // Example: fetched 15 minutes ago, not pinned, ageMs is 900000. That is past the
            // 600000 validity window, so the snapshot is stale, but it is still within the 24-hour
            // retention, so it is returned. At 25 hours old it returns null instead.
            val ageMs = now - fetchedAtMillis
            if (!debugPinned && ageMs > SNAPSHOT_DISPLAY_RETENTION_MS) {
                return null
            }
            val stale = lastRefreshFailed || (!debugPinned && ageMs > SNAPSHOT_VALID_MS)
            return DeviceNetworkStatusSnapshot(
                dto = dto,
                fetchedAtMillis = fetchedAtMillis,
                possiblyStale = stale,
                lastRefreshFailed = lastRefreshFailed,
                lastRefreshFailureKind = lastRefreshFailureKind,
                lastRefreshFailedAtMillis = lastRefreshFailedAtMillis,
            )
        }
    }

    private const val SNAPSHOT_VALID_MS = 10 * 60_000L
    private const val SNAPSHOT_DISPLAY_RETENTION_MS = 24 * 60 * 60_000L
    private const val REFRESH_THROTTLE_MS = 60_000L
    private const val MANUAL_REFRESH_COOLDOWN_MS = 5_000L
    private const val RECENT_SUCCESS_LIMIT = 5

    private val cacheByFriendId = linkedMapOf<Long, CacheEntry>()
    private val recentSuccessByFriendId = linkedMapOf<Long, MutableList<DeviceNetworkRecentSnapshot>>()
    private val lastAttemptByFriendId = linkedMapOf<Long, Long>()
    private val lastManualAttemptByFriendId = linkedMapOf<Long, Long>()
    private val inFlightFriendIds = linkedSetOf<Long>()
    /**
     * Holds the query that is currently running for each friend, so clear() can reach it. Each
     * finished refresh removes its own entry.
     */
    private val remoteQueries = linkedMapOf<Long, DeviceNetworkStatusRemoteQuery>()

    /**
     * Injectable clock; tests replace it and resetForTest restores the system clock.
     */
    private var nowProvider: () -> Long = { System.currentTimeMillis() }

    @Synchronized
    fun snapshotMap(): Map<Long, DeviceNetworkStatusSnapshot> {
        val now = nowProvider()
        // Expired entries are left out of the result but stay in the cache.
        return cacheByFriendId.mapNotNull { (friendId, entry) ->
            entry.toSnapshot(now)?.let { snapshot ->
                friendId to snapshot
            }
        }.toMap()
    }

    @Synchronized
    fun recentSnapshotMap(): Map<Long, List<DeviceNetworkRecentSnapshot>> {
        // Copies each list, so later appends and trims do not change what the caller received.
        return recentSuccessByFriendId.mapValues { (_, records) -> records.toList() }
    }

    fun refreshIfNeeded(
        friendInfo: FriendInfo,
        callbackOwner: Class<*>,
        onChanged: () -> Unit,
    ) {
        val friendId = friendInfo.friend_id
        // Non-positive ids and refreshes refused by the throttle/freshness checks return without
        // calling onChanged.
        if (friendId <= 0L || !markRefreshStartedIfNeeded(friendId)) {
            return
        }
        val query = DeviceNetworkStatusRemoteQuery(callbackOwner)
        synchronized(this) {
            remoteQueries[friendId] = query
        }
        // The query and applyRefreshResult run inside the launched coroutine, so onChanged is
        // invoked from there and not on the calling thread. It fires only when the cache entry was
        // actually written or removed.
        ThreadPoolExecutorManager.getDefaultScope().launch {
            // Exceptions thrown by the query are turned into an Error result, so the in-flight
            // mark is still released by applyRefreshResult.
            val result = runCatching {
                query.query(friendInfo)
            }.getOrElse { throwable ->
                Logger.warn("device network status refresh failed:${throwable.message}")
                DeviceNetworkStatusQueryResult.Error(throwable.message)
            }
            val changed = applyRefreshResult(friendId, result)
            if (changed) {
                onChanged()
            }
        }
    }

    fun refreshNow(
        friendInfo: FriendInfo,
        callbackOwner: Class<*>,
        onResult: (DeviceNetworkStatusRefreshResult) -> Unit,
    ) {
        val friendId = friendInfo.friend_id
        // Refused starts report synchronously on the caller's thread. Only STARTED goes on to
        // launch the query.
        when (markManualRefreshStarted(friendId)) {
            DeviceNetworkManualRefreshStartResult.STARTED -> Unit
            DeviceNetworkManualRefreshStartResult.IN_FLIGHT -> {
                onResult(DeviceNetworkStatusRefreshResult.InFlight)
                return
            }
            DeviceNetworkManualRefreshStartResult.COOLDOWN -> {
                onResult(DeviceNetworkStatusRefreshResult.Cooldown)
                return
            }
            DeviceNetworkManualRefreshStartResult.UNSUPPORTED -> {
                onResult(DeviceNetworkStatusRefreshResult.Unsupported)
                return
            }
        }
        val query = DeviceNetworkStatusRemoteQuery(callbackOwner)
        synchronized(this) {
            remoteQueries[friendId] = query
        }
        ThreadPoolExecutorManager.getDefaultScope().launch {
            val result = runCatching {
                query.query(friendInfo)
            }.getOrElse { throwable ->
                Logger.warn("device network status manual refresh failed:${throwable.message}")
                DeviceNetworkStatusQueryResult.Error(throwable.message)
            }
            // onResult is always called exactly once per started refresh, with the outcome read
            // back from the updated cache.
            onResult(applyManualRefreshResult(friendId, result))
        }
    }

    @Synchronized
    fun clear() {
        // Releases in-flight marks so new refreshes can start. Throttle and cooldown timestamps
        // are kept.
        remoteQueries.values.forEach { it.clear() }
        remoteQueries.clear()
        inFlightFriendIds.clear()
    }

    @Synchronized
    fun putDebugSnapshot(friendId: Long, snapshot: DeviceNetworkStatusDto): Boolean {
        return false
    }

    @Synchronized
    fun clearDebugSnapshots() {
        // Keys are copied to a list first, so the map is not modified while it is being filtered.
        val pinnedFriendIds = cacheByFriendId
            .filterValues { it.debugPinned }
            .keys
            .toList()
        pinnedFriendIds.forEach { cacheByFriendId.remove(it) }
        pinnedFriendIds.forEach { recentSuccessByFriendId.remove(it) }
    }

    @Synchronized
    private fun markRefreshStartedIfNeeded(friendId: Long): Boolean {
        val now = nowProvider()
        // Checks run in order: pinned, still fresh, already running, throttled. A missing or
        // expired entry yields a null snapshot and falls through to the later checks.
        if (cacheByFriendId[friendId]?.debugPinned == true) {
            return false
        }
        if (cacheByFriendId[friendId]?.toSnapshot(now)?.possiblyStale == false) {
            return false
        }
        if (friendId in inFlightFriendIds) {
            return false
        }
        val lastAttempt = lastAttemptByFriendId[friendId] ?: 0L
        // Example: a last attempt at 100000 and now at 130000 gives 30000, which is under 60000,
        // so the refresh is skipped. With no prior attempt the baseline is 0.
        if (now - lastAttempt < REFRESH_THROTTLE_MS) {
            return false
        }
        lastAttemptByFriendId[friendId] = now
        inFlightFriendIds.add(friendId)
        return true
    }

    @Synchronized
    private fun markManualRefreshStarted(friendId: Long): DeviceNetworkManualRefreshStartResult {
        if (friendId <= 0L || cacheByFriendId[friendId]?.debugPinned == true) {
            return DeviceNetworkManualRefreshStartResult.UNSUPPORTED
        }
        val now = nowProvider()
        if (friendId in inFlightFriendIds) {
            return DeviceNetworkManualRefreshStartResult.IN_FLIGHT
        }
        val lastManualAttempt = lastManualAttemptByFriendId[friendId] ?: 0L
        // Example: a manual attempt at 10000 and another at 13000 gives 3000, under 5000, so the
        // result is COOLDOWN.
        if (now - lastManualAttempt < MANUAL_REFRESH_COOLDOWN_MS) {
            return DeviceNetworkManualRefreshStartResult.COOLDOWN
        }
        lastManualAttemptByFriendId[friendId] = now
        // Also stamps the automatic throttle, so refreshIfNeeded stays idle for 60 seconds after a
        // manual refresh.
        lastAttemptByFriendId[friendId] = now
        inFlightFriendIds.add(friendId)
        return DeviceNetworkManualRefreshStartResult.STARTED
    }

    @Synchronized
    private fun applyRefreshResult(friendId: Long, result: DeviceNetworkStatusQueryResult): Boolean {
        inFlightFriendIds.remove(friendId)
        remoteQueries.remove(friendId)
        val oldEntry = cacheByFriendId[friendId]
        val now = nowProvider()
        return when (result) {
            is DeviceNetworkStatusQueryResult.Success -> {
                val snapshot = result.reply.snapshot
                // A successful reply whose snapshot is missing or fails isDisplayable is handled
                // like a NO_DATA failure.
                if (snapshot == null || !isDisplayable(snapshot)) {
                    keepPreviousSnapshotAsStale(
                        friendId = friendId,
                        oldEntry = oldEntry,
                        failureKind = DeviceNetworkRefreshFailureKind.NO_DATA,
                        failedAtMillis = now,
                    )
                } else {
                    putSuccessfulSnapshot(
                        friendId = friendId,
                        dto = snapshot,
                        fetchedAtMillis = now,
                        debugPinned = false,
                    )
                    true
                }
            }
            DeviceNetworkStatusQueryResult.Offline,
            DeviceNetworkStatusQueryResult.Timeout,
            is DeviceNetworkStatusQueryResult.NoData,
            is DeviceNetworkStatusQueryResult.Error,
            -> {
                keepPreviousSnapshotAsStale(
                    friendId = friendId,
                    oldEntry = oldEntry,
                    failureKind = result.refreshFailureKind(),
                    failedAtMillis = now,
                )
            }
            // Unsupported drops both the cached value and its history. It returns whether a cached
            // value existed.
            DeviceNetworkStatusQueryResult.Unsupported -> {
                val removed = cacheByFriendId.remove(friendId) != null
                recentSuccessByFriendId.remove(friendId)
                removed
            }
        }
    }

    @Synchronized
    private fun applyManualRefreshResult(
        friendId: Long,
        result: DeviceNetworkStatusQueryResult,
    ): DeviceNetworkStatusRefreshResult {
        // Computed before applyRefreshResult runs, because success here means the reply carried
        // displayable data. A cached snapshot alone does not count.
        val displayableSuccess = (result as? DeviceNetworkStatusQueryResult.Success)
            ?.reply
            ?.snapshot
            ?.takeIf(::isDisplayable)
        applyRefreshResult(friendId, result)
        val now = nowProvider()
        val snapshot = cacheByFriendId[friendId]?.toSnapshot(now)
        val recentSuccess = recentSuccessByFriendId[friendId]?.toList().orEmpty()
        return when {
            // After a displayable success the entry was just written with fetchedAtMillis set to
            // now, so its snapshot is non-null.
            displayableSuccess != null && snapshot != null ->
                DeviceNetworkStatusRefreshResult.Success(
                    snapshot = snapshot,
                    recentSnapshots = recentSuccess,
                )
            result == DeviceNetworkStatusQueryResult.Unsupported ->
                DeviceNetworkStatusRefreshResult.Unsupported
            else ->
                DeviceNetworkStatusRefreshResult.Failed(
                    failureKind = result.refreshFailureKind(),
                    snapshot = snapshot,
                    recentSnapshots = recentSuccess,
                )
        }
    }

    /**
     * Not synchronized itself. In the shown code it is only called from applyRefreshResult, which
     * holds the lock.
     */
    private fun putSuccessfulSnapshot(
        friendId: Long,
        dto: DeviceNetworkStatusDto,
        fetchedAtMillis: Long,
        debugPinned: Boolean,
    ) {
        // A success clears every failure field and resets the age used by toSnapshot.
        cacheByFriendId[friendId] = CacheEntry(
            dto = dto,
            fetchedAtMillis = fetchedAtMillis,
            lastRefreshFailed = false,
            lastRefreshFailureKind = null,
            lastRefreshFailedAtMillis = null,
            debugPinned = debugPinned,
        )
        appendRecentSuccessSnapshot(friendId, dto, fetchedAtMillis)
    }

    private fun appendRecentSuccessSnapshot(
        friendId: Long,
        dto: DeviceNetworkStatusDto,
        fetchedAtMillis: Long,
    ) {
        val records = recentSuccessByFriendId.getOrPut(friendId) { mutableListOf() }
        // The newest record goes to index 0. When a sixth success arrives, the oldest record at
        // the tail is dropped.
        records.add(
            0,
            DeviceNetworkRecentSnapshot(
                dto = dto,
                fetchedAtMillis = fetchedAtMillis,
            ),
        )
        while (records.size > RECENT_SUCCESS_LIMIT) {
            records.removeAt(records.lastIndex)
        }
    }

    private fun keepPreviousSnapshotAsStale(
        friendId: Long,
        oldEntry: CacheEntry?,
        failureKind: DeviceNetworkRefreshFailureKind,
        failedAtMillis: Long,
    ): Boolean {
        // With no earlier value there is nothing to mark stale, so nothing changes and the method
        // returns false.
        if (oldEntry == null) {
            return false
        }
        cacheByFriendId[friendId] = oldEntry.copy(
            lastRefreshFailed = true,
            lastRefreshFailureKind = failureKind,
            lastRefreshFailedAtMillis = failedAtMillis,
        )
        return true
    }

    private fun DeviceNetworkStatusQueryResult.refreshFailureKind(): DeviceNetworkRefreshFailureKind {
        return when (this) {
            DeviceNetworkStatusQueryResult.Offline -> DeviceNetworkRefreshFailureKind.OFFLINE
            DeviceNetworkStatusQueryResult.Timeout -> DeviceNetworkRefreshFailureKind.TIMEOUT
            DeviceNetworkStatusQueryResult.Unsupported -> DeviceNetworkRefreshFailureKind.UNSUPPORTED
            is DeviceNetworkStatusQueryResult.NoData -> DeviceNetworkRefreshFailureKind.NO_DATA
            is DeviceNetworkStatusQueryResult.Success -> DeviceNetworkRefreshFailureKind.NO_DATA
            is DeviceNetworkStatusQueryResult.Error -> DeviceNetworkRefreshFailureKind.ERROR
        }
    }

    /**
     * Example: updatedAtMillis 0, connectionType "ethernet", or qualityLevel "good" each make the
     * snapshot non-displayable.
     */
    private fun isDisplayable(dto: DeviceNetworkStatusDto): Boolean {
        return dto.updatedAtMillis > 0L &&
            dto.connectionType in setOf("wifi", "mobile") &&
            dto.qualityLevel in setOf("excellent", "fair", "poor")
    }

    @Synchronized
    internal fun resetForTest() {
        // clear() only stops running queries; the steps after it also wipe the cache, the history
        // and the timestamps.
        clear()
        cacheByFriendId.clear()
        recentSuccessByFriendId.clear()
        lastAttemptByFriendId.clear()
        lastManualAttemptByFriendId.clear()
        nowProvider = { System.currentTimeMillis() }
    }

    @Synchronized
    internal fun setNowProviderForTest(provider: () -> Long) {
        nowProvider = provider
    }

    @Synchronized
    internal fun applyRefreshResultForTest(
        friendId: Long,
        result: DeviceNetworkStatusQueryResult,
    ): Boolean {
        return applyRefreshResult(friendId, result)
    }

    @Synchronized
    internal fun markRefreshStartedIfNeededForTest(friendId: Long): Boolean {
        return markRefreshStartedIfNeeded(friendId)
    }

    @Synchronized
    internal fun markManualRefreshStartedForTest(friendId: Long): DeviceNetworkManualRefreshStartResult {
        return markManualRefreshStarted(friendId)
    }
}
