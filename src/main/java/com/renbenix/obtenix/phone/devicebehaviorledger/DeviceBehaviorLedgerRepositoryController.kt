/*
 * Keeps a phone-side ledger of device behavior records per signed-in user and friend, and builds
 * home-screen summary snapshots and paged, visibility-filtered timelines from it. Public refresh
 * and query methods check the friend and user ids, read the current generation, create a query
 * source from the callback owner, run syncNewerTimeline or syncOlderTimelinePage, clear the source
 * in a finally block, and usually read the answer back from local storage. Sync state per filter
 * key (last attempt, last success, older-page cursor, last error) is persisted and drives
 * throttling and staleness. In-memory maps track in-flight home refreshes and debug overrides
 * under the object lock, and clear() bumps the generation so syncs started before it write
 * nothing.
 */
package com.renbenix.obtenix.phone.devicebehaviorledger

import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.DeviceBehaviorLedgerProtocol
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.DeviceBehaviorLedgerQueryReply
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.DeviceBehaviorLedgerRecordDto
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.DeviceBehaviorLedgerSummaryDto
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.DeviceBehaviorLedgerVisibilityRules
import com.renbenix.obtenix.context.AppUserContext
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.platform.thread.ThreadPoolExecutorManager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Every collaborator arrives as a provider or factory lambda with a production default, so clock,
 * user id, active-call state, storage and query sources can be replaced. localStorageProvider is
 * invoked once, on first use of localStorage. currentUserIdProvider is read on every call through
 * currentUserId, which turns a thrown exception into 0; every method treats a user id of 0 or
 * below as no signed-in user.
 */
class DeviceBehaviorLedgerRepositoryController(
    private val querySourceFactory: (Class<*>) -> DeviceBehaviorLedgerQuerySource = {
        RemoteDeviceBehaviorLedgerQuerySource(DeviceBehaviorLedgerRemoteQuery(it))
    },
    private val scope: CoroutineScope = ThreadPoolExecutorManager.getDefaultScope(),
    private val clock: () -> Long = { System.currentTimeMillis() },
    private val debugEnabled: () -> Boolean = { false },
    private val localStorageProvider: () -> DeviceBehaviorLedgerLocalStorage = {
        DeviceBehaviorLedgerSQLiteLocalStorage(
            DeviceBehaviorLedgerPhoneOpenHelper.getInstance(ApplicationContext.getContext())
        )
    },
    private val currentUserIdProvider: () -> Long = {
        AppUserContext.getUserMe()?.id ?: 0L
    },
    private val activeCallProvider: () -> Boolean = {
        defaultActiveCallState()
    }
) {

    // In-memory summary that snapshot() prefers over local storage. In the shown code it is
    // written only by putDebugSummarySnapshot, and always with debugPinned set to true.
    private data class CacheEntry(
        val summary: DeviceBehaviorLedgerSummaryDto,
        val homeWindow: DeviceBehaviorLedgerHomeSummaryWindow,
        val fetchedAtMillis: Long,
        val lastRefreshFailed: Boolean,
        val debugPinned: Boolean,
        val latestRecord: DeviceBehaviorLedgerHomeSummaryLatestRecord? = null
    ) {
        fun toSnapshot(
            now: Long,
            allowExpired: Boolean = false
        ): DeviceBehaviorLedgerSummarySnapshot? {
            // Pinned entries never expire by time. Other entries expire once they are more than
            // SNAPSHOT_VALID_MS (600_000 ms) old: fetched at 0 and read at 600_001 counts as
            // expired, and read at 600_000 does not.
            val expiredByTime = !debugPinned && now - fetchedAtMillis > SNAPSHOT_VALID_MS
            // With allowExpired false an expired entry yields no snapshot. With allowExpired true
            // it is still returned, but marked possiblyStale.
            if (expiredByTime && !allowExpired) return null
            return DeviceBehaviorLedgerSummarySnapshot(
                summary = summary,
                fetchedAtMillis = fetchedAtMillis,
                possiblyStale = lastRefreshFailed || expiredByTime,
                debugPinned = debugPinned,
                homeWindow = homeWindow,
                latestRecord = latestRecord
            )
        }
    }

    // Captures who, what, when and which source a home refresh was started for. finishRefresh
    // compares it with the live state, so a refresh started before clear() or before a debug
    // cancel cannot remove tracking that now belongs to a newer refresh.
    private data class RefreshToken(
        val userId: Long,
        val friendId: Long,
        val generation: Long,
        val source: DeviceBehaviorLedgerQuerySource
    )

    // Tells applySyncResult how to update the stored older-page cursor and the unfilled-older-page
    // flag after a remote page.
    private enum class SyncDirection {
        NEWER,
        OLDER
    }

    // Incremented only by clear(). Each sync captures it at start, and isSyncStillCurrent compares
    // it before and after the network call.
    private var generation = 0L
    // Keyed by friend id. snapshot() consults it before the hidden set and before local storage.
    private val cacheByFriendId = LinkedHashMap<Long, CacheEntry>()
    // In-memory time of the last home refresh attempt. startSummaryRefresh takes the later of this
    // and the persisted lastAttemptAt for the default filter key.
    private val lastAttemptByFriendId = LinkedHashMap<Long, Long>()
    // Friends with a home refresh running; startSummaryRefresh refuses a second one for the same
    // friend until finishRefresh or a cancel removes the id.
    private val inFlightFriendIds = LinkedHashSet<Long>()
    // The query source owned by each in-flight home refresh, so clear() and cancelInFlightRefresh
    // can clear it while the coroutine is still running.
    private val remoteQueries = LinkedHashMap<Long, DeviceBehaviorLedgerQuerySource>()
    // Friends forced to show nothing by putDebugHiddenSnapshot: snapshot() returns null for them
    // and home refreshes skip them.
    private val debugHiddenFriendIds = LinkedHashSet<Long>()
    // Built from localStorageProvider on first access; Kotlin's default lazy initialisation is
    // synchronized, so concurrent first callers share one instance.
    private val localStorage: DeviceBehaviorLedgerLocalStorage by lazy { localStorageProvider() }

    // Only friends that local storage lists for the current user are visited. Any friend whose
    // snapshot() is null is dropped, and no signed-in user gives an empty map.
    @Synchronized
    fun snapshotMap(): Map<Long, DeviceBehaviorLedgerSummarySnapshot> {
        val userId = currentUserId()
        if (userId <= 0L) return emptyMap()
        return localStorage.friendIds(userId)
            .mapNotNull { friendId -> snapshot(friendId)?.let { friendId to it } }
            .toMap()
    }

    // Order matters: a cached debug entry is returned even when expired, and it is returned before
    // the hidden, id and display-disabled checks, so a pinned entry shows even for a friend
    // storage marks as disabled.
    @Synchronized
    fun snapshot(friendId: Long): DeviceBehaviorLedgerSummarySnapshot? {
        val now = clock()
        cacheByFriendId[friendId]?.toSnapshot(now, allowExpired = true)?.let { return it }
        if (debugHiddenFriendIds.contains(friendId)) return null
        val userId = currentUserId()
        if (userId <= 0L || friendId <= 0L || localStorage.isDisplayDisabled(userId, friendId)) {
            return null
        }
        // Falls back to recomputing from stored records; see buildLocalSnapshot for the 3-hour and
        // today windows.
        return buildLocalSnapshot(userId, friendId, now)
    }

    // With no signed-in user this reports false rather than consulting storage.
    @Synchronized
    fun isDisplayDisabled(friendId: Long): Boolean {
        val userId = currentUserId()
        return userId > 0L && localStorage.isDisplayDisabled(userId, friendId)
    }

    // Allowed when the friend is not display-disabled and either a default-filter sync has ever
    // succeeded or the stored records already yield a displayable snapshot. The debug cache is not
    // consulted here.
    @Synchronized
    fun isDisplayAllowed(friendId: Long): Boolean {
        val userId = currentUserId()
        if (userId <= 0L || friendId <= 0L || localStorage.isDisplayDisabled(userId, friendId)) {
            return false
        }
        return localStorage.getSyncState(
            userId = userId,
            friendId = friendId,
            filterKey = defaultFilterKey()
        ).lastSuccessAt > 0L ||
            buildLocalSnapshot(userId, friendId, clock()) != null
    }

    // Fire-and-forget home refresh. It differs from refreshSummaryForHomeVisible only in the force
    // flag that reaches syncNewerTimeline, which decides whether the sync continues when a call
    // has become active after startSummaryRefresh's own call check.
    fun refreshSummaryIfNeeded(
        friendInfo: FriendInfo,
        callbackOwner: Class<*>,
        onChanged: () -> Unit
    ) {
        startHomeRefresh(
            friendInfo = friendInfo,
            callbackOwner = callbackOwner,
            onChanged = onChanged,
            forceVisible = false
        )
    }

    fun refreshSummaryForHomeVisible(
        friendInfo: FriendInfo,
        callbackOwner: Class<*>,
        onChanged: () -> Unit
    ) {
        startHomeRefresh(
            friendInfo = friendInfo,
            callbackOwner = callbackOwner,
            onChanged = onChanged,
            forceVisible = true
        )
    }

    // Runs a forced sync over the default range and then reports the summary rebuilt from local
    // storage. The remote result itself is not returned, so the caller sees Success or Empty from
    // the stored records whatever the network outcome was.
    suspend fun refreshSummaryNow(
        friendInfo: FriendInfo,
        callbackOwner: Class<*>
    ): DeviceBehaviorLedgerQueryResult {
        val friendId = friendInfo.friend_id
        if (friendId <= 0L) return DeviceBehaviorLedgerQueryResult.Error("invalid_friend_id")
        val userId = currentUserId()
        if (userId <= 0L) return DeviceBehaviorLedgerQueryResult.Error("invalid_user_id")
        // Captured before the network call so that a clear() or user switch during the sync makes
        // it return sync_cancelled without writing anything.
        val refreshGeneration = currentGeneration()
        val source = querySourceFactory(callbackOwner)

        return try {
            syncNewerTimeline(
                userId = userId,
                friendInfo = friendInfo,
                source = source,
                filter = "all",
                fromTs = null,
                toTs = null,
                includeVideoRef = false,
                force = true,
                expectedGeneration = refreshGeneration
            )
            buildSummaryResult(userId, friendId)
        } finally {
            source.clear()
        }
    }

    // A non-blank cursor means the caller is paging, so the request is handled by
    // loadMoreTimeline. Without a cursor, stored records are served first, and the network is only
    // used when nothing is displayable locally.
    suspend fun queryTimeline(
        friendInfo: FriendInfo,
        callbackOwner: Class<*>,
        cursor: String? = null,
        limit: Int = 30,
        filter: String = "all",
        fromTs: Long? = null,
        toTs: Long? = null,
        includeVideoRef: Boolean = false
    ): DeviceBehaviorLedgerQueryResult {
        if (!cursor.isNullOrBlank()) {
            return loadMoreTimeline(
                friendInfo = friendInfo,
                callbackOwner = callbackOwner,
                cursor = cursor,
                limit = limit,
                filter = filter,
                fromTs = fromTs,
                toTs = toTs,
                includeVideoRef = includeVideoRef
            )
        }
        // Reading local storage first avoids a network round trip whenever the first page can
        // already be shown.
        val localResult = queryLocalTimeline(
            friendInfo = friendInfo,
            cursor = null,
            limit = limit,
            filter = filter,
            fromTs = fromTs,
            toTs = toTs,
            includeVideoRef = includeVideoRef
        )
        if (localResult.hasDisplayRecords()) {
            return localResult
        }
        // Reached on an empty or error local result; syncTimelineOnOpen applies its own throttle
        // before going remote.
        return syncTimelineOnOpen(
            friendInfo = friendInfo,
            callbackOwner = callbackOwner,
            limit = limit,
            filter = filter,
            fromTs = fromTs,
            toTs = toTs,
            includeVideoRef = includeVideoRef
        )
    }

    // Local storage only, with no network; Error results cover invalid ids, and the rest comes
    // from localTimelineResult.
    fun queryLocalTimeline(
        friendInfo: FriendInfo,
        cursor: String? = null,
        limit: Int = 30,
        filter: String = "all",
        fromTs: Long? = null,
        toTs: Long? = null,
        includeVideoRef: Boolean = false
    ): DeviceBehaviorLedgerQueryResult {
        val friendId = friendInfo.friend_id
        if (friendId <= 0L) return DeviceBehaviorLedgerQueryResult.Error("invalid_friend_id")
        val userId = currentUserId()
        if (userId <= 0L) return DeviceBehaviorLedgerQueryResult.Error("invalid_user_id")
        return localTimelineResult(
            userId = userId,
            friendId = friendId,
            cursor = cursor,
            limit = limit,
            filter = filter,
            fromTs = fromTs,
            toTs = toTs,
            includeVideoRef = includeVideoRef
        )
    }

    // Sync used when a detail timeline opens. It is throttled per filter key by the persisted
    // lastAttemptAt and prefers local records over the raw remote reply.
    suspend fun syncTimelineOnOpen(
        friendInfo: FriendInfo,
        callbackOwner: Class<*>,
        limit: Int = 30,
        filter: String = "all",
        fromTs: Long? = null,
        toTs: Long? = null,
        includeVideoRef: Boolean = false
    ): DeviceBehaviorLedgerQueryResult {
        val friendId = friendInfo.friend_id
        if (friendId <= 0L) return DeviceBehaviorLedgerQueryResult.Error("invalid_friend_id")
        val userId = currentUserId()
        if (userId <= 0L) return DeviceBehaviorLedgerQueryResult.Error("invalid_user_id")

        val now = clock()
        val filterKey = defaultFilterKey(filter, fromTs, toTs)
        val state = localStorage.getSyncState(userId, friendId, filterKey)
        // Example: last attempt at 100_000 and now 130_000 gives 30_000 ms, under
        // DETAIL_OPEN_SYNC_THROTTLE_MS (60_000), so only stored records are returned.
        if (state.lastAttemptAt > 0L && now - state.lastAttemptAt < DETAIL_OPEN_SYNC_THROTTLE_MS) {
            return localTimelineResult(userId, friendId, null, limit, filter, fromTs, toTs, includeVideoRef)
        }

        val refreshGeneration = currentGeneration()
        val source = querySourceFactory(callbackOwner)
        val remoteResult = try {
            syncNewerTimeline(
                userId = userId,
                friendInfo = friendInfo,
                source = source,
                filter = filter,
                fromTs = fromTs,
                toTs = toTs,
                includeVideoRef = includeVideoRef,
                force = false,
                expectedGeneration = refreshGeneration
            )
        } finally {
            source.clear()
        }

        // When shouldReadLocalAfterSync holds for the sync result, the page is re-read from
        // storage so the caller gets merged, visibility-filtered records instead of the raw remote
        // reply.
        if (remoteResult.shouldReadLocalAfterSync()) {
            return localTimelineResult(userId, friendId, null, limit, filter, fromTs, toTs, includeVideoRef)
        }

        // Otherwise stored records still win if any are displayable; the remote result (an Empty
        // or an error) is returned only when local storage has nothing to show.
        val localResult = localTimelineResult(userId, friendId, null, limit, filter, fromTs, toTs, includeVideoRef)
        if (localResult.hasDisplayRecords()) {
            return localResult
        }
        return remoteResult
    }

    // No open-throttle here, but force is false, so an active call still yields
    // SYNC_SKIPPED_CALL_BUSY. The raw remote result is returned, and callers read the updated
    // timeline through the local query methods.
    suspend fun syncTimelineForManualRefresh(
        friendInfo: FriendInfo,
        callbackOwner: Class<*>,
        limit: Int = 30,
        filter: String = "all",
        fromTs: Long? = null,
        toTs: Long? = null,
        includeVideoRef: Boolean = false
    ): DeviceBehaviorLedgerQueryResult {
        val friendId = friendInfo.friend_id
        if (friendId <= 0L) return DeviceBehaviorLedgerQueryResult.Error("invalid_friend_id")
        val userId = currentUserId()
        if (userId <= 0L) return DeviceBehaviorLedgerQueryResult.Error("invalid_user_id")

        val refreshGeneration = currentGeneration()
        val source = querySourceFactory(callbackOwner)
        return try {
            syncNewerTimeline(
                userId = userId,
                friendInfo = friendInfo,
                source = source,
                filter = filter,
                fromTs = fromTs,
                toTs = toTs,
                includeVideoRef = includeVideoRef,
                force = false,
                expectedGeneration = refreshGeneration
            )
        } finally {
            source.clear()
        }
    }

    // Returns 0 when there is no signed-in user, the friend id is invalid, or that filter key has
    // never synced successfully.
    fun lastTimelineSuccessAt(
        friendInfo: FriendInfo,
        filter: String = "all",
        fromTs: Long? = null,
        toTs: Long? = null
    ): Long {
        val userId = currentUserId()
        val friendId = friendInfo.friend_id
        if (userId <= 0L || friendId <= 0L) return 0L
        return localStorage
            .getSyncState(userId, friendId, defaultFilterKey(filter, fromTs, toTs))
            .lastSuccessAt
    }

    // Forces a sync regardless of an active call. Only a Success carrying at least one remote
    // record switches the answer to the local page (read without video refs); an empty Success,
    // Empty or any failure is returned as-is.
    suspend fun queryReplayDisplayGate(
        friendInfo: FriendInfo,
        callbackOwner: Class<*>,
        limit: Int = 30,
        filter: String = "all",
        fromTs: Long? = null,
        toTs: Long? = null
    ): DeviceBehaviorLedgerQueryResult {
        val friendId = friendInfo.friend_id
        if (friendId <= 0L) return DeviceBehaviorLedgerQueryResult.Error("invalid_friend_id")
        val userId = currentUserId()
        if (userId <= 0L) return DeviceBehaviorLedgerQueryResult.Error("invalid_user_id")

        val refreshGeneration = currentGeneration()
        val source = querySourceFactory(callbackOwner)
        val remoteResult = try {
            syncNewerTimeline(
                userId = userId,
                friendInfo = friendInfo,
                source = source,
                filter = filter,
                fromTs = fromTs,
                toTs = toTs,
                includeVideoRef = false,
                force = true,
                expectedGeneration = refreshGeneration
            )
        } finally {
            source.clear()
        }

        return if (
            remoteResult is DeviceBehaviorLedgerQueryResult.Success &&
            remoteResult.reply.records.isNotEmpty()
        ) {
            localTimelineResult(userId, friendId, null, limit, filter, fromTs, toTs, false)
        } else {
            remoteResult
        }
    }

    // Pages older records: the stored page after the caller's cursor is tried first, and the
    // remote older page is fetched only when storage has run out and the sync state still records
    // an unfilled older page with a cursor.
    suspend fun loadMoreTimeline(
        friendInfo: FriendInfo,
        callbackOwner: Class<*>,
        cursor: String?,
        limit: Int = 30,
        filter: String = "all",
        fromTs: Long? = null,
        toTs: Long? = null,
        includeVideoRef: Boolean = false
    ): DeviceBehaviorLedgerQueryResult {
        val friendId = friendInfo.friend_id
        if (friendId <= 0L) return DeviceBehaviorLedgerQueryResult.Error("invalid_friend_id")
        val userId = currentUserId()
        if (userId <= 0L) return DeviceBehaviorLedgerQueryResult.Error("invalid_user_id")

        val localResult = localTimelineResult(userId, friendId, cursor, limit, filter, fromTs, toTs, includeVideoRef)
        if (localResult.hasDisplayRecords()) {
            return localResult
        }

        // The remote request uses the cursor saved in the sync state, not the caller's cursor; the
        // caller's cursor is only used to re-read local storage afterwards.
        val state = localStorage.getSyncState(userId, friendId, defaultFilterKey(filter, fromTs, toTs))
        val olderCursor = state.olderPageCursor
        if (!state.hasUnfilledOlderPage || olderCursor.isNullOrBlank()) {
            return localResult
        }
        // Unlike the newer-timeline paths there is no force option here, so an active call always
        // blocks the remote older-page fetch.
        if (activeCallProvider()) {
            return DeviceBehaviorLedgerQueryResult.Error(SYNC_SKIPPED_CALL_BUSY)
        }

        val refreshGeneration = currentGeneration()
        val source = querySourceFactory(callbackOwner)
        val remoteResult = try {
            syncOlderTimelinePage(
                userId = userId,
                friendInfo = friendInfo,
                source = source,
                state = state,
                filter = filter,
                fromTs = fromTs,
                toTs = toTs,
                includeVideoRef = includeVideoRef,
                expectedGeneration = refreshGeneration
            )
        } finally {
            source.clear()
        }

        if (remoteResult.shouldReadLocalAfterSync()) {
            return localTimelineResult(userId, friendId, cursor, limit, filter, fromTs, toTs, includeVideoRef)
        }
        return remoteResult
    }

    // Bumping the generation invalidates every sync already running, and each tracked source is
    // cleared. The debug cache, the hidden set and persistent storage are left untouched.
    @Synchronized
    fun clear() {
        generation += 1L
        remoteQueries.values.forEach { it.clear() }
        remoteQueries.clear()
        inFlightFriendIds.clear()
        lastAttemptByFriendId.clear()
    }

    // Not synchronized; works only on storage. Stored data for friends missing from the list is
    // removed, then each listed friend is either wiped (no permission) or pruned to the current
    // time. Ids of 0 or below are left out of both the visible set and the per-friend steps.
    fun reconcileVisibleFriends(friendInfos: List<FriendInfo>) {
        val userId = currentUserId()
        if (userId <= 0L) return
        val visibleFriendIds = friendInfos
            .mapNotNull { friend -> friend.friend_id.takeIf { it > 0L } }
            .toSet()
        localStorage.clearMissingFriends(userId, visibleFriendIds)
        friendInfos.forEach { friend ->
            val permitted = runCatching { hasDeviceBehaviorLedgerPermission(friend) }
                .getOrElse {
                    Logger.warn("device behavior ledger permission check skipped:${it.message}")
                    true
                }
            if (friend.friend_id > 0L && !permitted) {
                localStorage.clearFriend(userId, friend.friend_id)
            } else if (friend.friend_id > 0L) {
                localStorage.prune(userId, friend.friend_id, clock())
            }
        }
    }

    fun clearPersistentForCurrentUser() {
        clearPersistentForUser(currentUserId())
    }

    // With a user id of 0 or below, storage is left alone but the in-memory reset still runs.
    fun clearPersistentForUser(userId: Long) {
        if (userId > 0L) {
            localStorage.clearUser(userId)
        }
        clear()
    }

    // Accepted only in debug mode, for a positive friend id and a summary that passes
    // isDisplayable. The pinned entry never expires, and startSummaryRefresh refuses to refresh a
    // pinned friend, so the entry stays until clearDebugSnapshots or another debug call replaces
    // it.
    @Synchronized
    fun putDebugSummarySnapshot(
        friendId: Long,
        summary: DeviceBehaviorLedgerSummaryDto,
        homeWindow: DeviceBehaviorLedgerHomeSummaryWindow =
            DeviceBehaviorLedgerHomeSummaryWindow.RECENT_3_HOURS
    ): Boolean {
        if (!debugEnabled() || friendId <= 0L || !isDisplayable(summary)) return false
        val now = clock()
        // Any running home refresh loses its tracking and its source is cleared, and finishRefresh
        // will later see a different source and leave the new state alone.
        cancelInFlightRefresh(friendId)
        debugHiddenFriendIds.remove(friendId)
        cacheByFriendId[friendId] = CacheEntry(
            summary = summary,
            homeWindow = homeWindow,
            fetchedAtMillis = now,
            lastRefreshFailed = false,
            debugPinned = true
        )
        return true
    }

    // Removes any debug override and the in-memory attempt time, so the next snapshot reads
    // storage again and the next home refresh is throttled only by the persisted attempt time.
    @Synchronized
    fun putDebugEmptySnapshot(friendId: Long): Boolean {
        if (!debugEnabled() || friendId <= 0L) return false
        cancelInFlightRefresh(friendId)
        debugHiddenFriendIds.remove(friendId)
        cacheByFriendId.remove(friendId)
        lastAttemptByFriendId.remove(friendId)
        return true
    }

    // Drops any cached entry first, because a cached entry would be returned by snapshot() before
    // the hidden set is checked.
    @Synchronized
    fun putDebugHiddenSnapshot(friendId: Long): Boolean {
        if (!debugEnabled() || friendId <= 0L) return false
        cancelInFlightRefresh(friendId)
        cacheByFriendId.remove(friendId)
        lastAttemptByFriendId.remove(friendId)
        debugHiddenFriendIds.add(friendId)
        return true
    }

    // The explicit iterator allows removal while walking the map; a forEach with map removal would
    // throw ConcurrentModificationException. Attempt times for cleared friends go too, so their
    // next home refresh is not throttled in memory.
    @Synchronized
    fun clearDebugSnapshots() {
        val iterator = cacheByFriendId.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            if (entry.value.debugPinned) {
                lastAttemptByFriendId.remove(entry.key)
                iterator.remove()
            }
        }
        debugHiddenFriendIds.forEach { lastAttemptByFriendId.remove(it) }
        debugHiddenFriendIds.clear()
    }

    // A null token means a gate in startSummaryRefresh refused. The snapshot taken before launch
    // is compared with the one after the sync, and onChanged runs on the scope's coroutine only
    // when homeDisplayChanged says the home display differs.
    private fun startHomeRefresh(
        friendInfo: FriendInfo,
        callbackOwner: Class<*>,
        onChanged: () -> Unit,
        forceVisible: Boolean
    ) {
        val token = startSummaryRefresh(friendInfo, callbackOwner, forceVisible) ?: return
        val before = snapshot(token.friendId)
        scope.launch {
            val result = try {
                syncNewerTimeline(
                    userId = token.userId,
                    friendInfo = friendInfo,
                    source = token.source,
                    filter = "all",
                    fromTs = null,
                    toTs = null,
                    includeVideoRef = false,
                    force = forceVisible,
                    expectedGeneration = token.generation
                )
            } finally {
                // Runs even when the sync throws or is cancelled, so the friend never stays marked
                // in flight. An exception still propagates afterwards, and onChanged is then not
                // called.
                finishRefresh(token)
            }
            val after = snapshot(token.friendId)
            if (homeDisplayChanged(before, after, result)) {
                onChanged()
            }
        }
    }

    // All gates and the bookkeeping run under one lock, so two concurrent callers cannot both
    // start a refresh for the same friend.
    @Synchronized
    private fun startSummaryRefresh(
        friendInfo: FriendInfo,
        callbackOwner: Class<*>,
        forceVisible: Boolean
    ): RefreshToken? {
        val friendId = friendInfo.friend_id
        val userId = currentUserId()
        if (userId <= 0L || friendId <= 0L || inFlightFriendIds.contains(friendId)) return null
        if (debugHiddenFriendIds.contains(friendId)) return null
        val cached = cacheByFriendId[friendId]
        if (cached?.debugPinned == true) return null
        if (activeCallProvider()) return null
        val now = clock()
        val localSnapshot = buildLocalSnapshot(userId, friendId, now)
        val lastAttemptAt = maxOf(
            lastAttemptByFriendId[friendId] ?: 0L,
            localStorage.getSyncState(
                userId = userId,
                friendId = friendId,
                filterKey = defaultFilterKey()
            ).lastAttemptAt
        )
        // Without a local snapshot a retry is allowed after NO_CACHE_FAILURE_RETRY_MS (60_000),
        // otherwise after HOME_REFRESH_THROTTLE_MS (300_000). Example: a snapshot exists and the
        // last attempt was 240_000 ms ago, which is under 300_000, so no refresh starts; with no
        // snapshot and 120_000 ms elapsed, it proceeds.
        val throttle = if (localSnapshot == null) NO_CACHE_FAILURE_RETRY_MS else HOME_REFRESH_THROTTLE_MS
        if (lastAttemptAt > 0L && now - lastAttemptAt < throttle) {
            return null
        }
        val source = querySourceFactory(callbackOwner)
        inFlightFriendIds.add(friendId)
        // The attempt is recorded before any network call, so a second visible trigger seconds
        // later is throttled even if this one is still running.
        lastAttemptByFriendId[friendId] = now
        remoteQueries[friendId] = source
        return RefreshToken(userId, friendId, generation, source)
    }

    // Tracking is removed only when the generation is unchanged and the registered source is this
    // very instance (reference equality). After clear() or a debug cancel the entry is already
    // gone or belongs to someone else. The token's source is cleared in every case.
    @Synchronized
    private fun finishRefresh(token: RefreshToken) {
        if (token.generation == generation) {
            if (remoteQueries[token.friendId] === token.source) {
                inFlightFriendIds.remove(token.friendId)
                remoteQueries.remove(token.friendId)
            }
        }
        token.source.clear()
    }

    // Called only from synchronized debug methods, which provide its locking.
    private fun cancelInFlightRefresh(friendId: Long) {
        remoteQueries.remove(friendId)?.clear()
        inFlightFriendIds.remove(friendId)
    }

    // Shared path for every newer-timeline sync: check generation and user, respect an active call
    // unless forced, persist the attempt with the error reset, query the remote range, check
    // generation again, then persist the result.
    private suspend fun syncNewerTimeline(
        userId: Long,
        friendInfo: FriendInfo,
        source: DeviceBehaviorLedgerQuerySource,
        filter: String,
        fromTs: Long?,
        toTs: Long?,
        includeVideoRef: Boolean,
        force: Boolean,
        expectedGeneration: Long
    ): DeviceBehaviorLedgerQueryResult {
        val friendId = friendInfo.friend_id
        if (!isSyncStillCurrent(userId, expectedGeneration)) {
            return DeviceBehaviorLedgerQueryResult.Error("sync_cancelled")
        }
        if (activeCallProvider() && !force) {
            return DeviceBehaviorLedgerQueryResult.Error(SYNC_SKIPPED_CALL_BUSY)
        }
        val now = clock()
        val filterKey = defaultFilterKey(filter, fromTs, toTs)
        val state = localStorage.getSyncState(userId, friendId, filterKey)
        // Writing the attempt before the network call makes the open and home throttles count this
        // attempt while it is still running.
        localStorage.putSyncState(state.copy(lastAttemptAt = now, lastErrorKind = null))
        val newestTs = localStorage.latestRecordTs(userId, friendId, filter, fromTs, toTs, now)
        // Re-fetch a short overlap before the newest stored record, never beyond retention.
        val defaultFrom = if (newestTs != null) {
            (newestTs - OVERLAP_WINDOW_MS).coerceAtLeast(now - RETENTION_MS)
        } else {
            now - RETENTION_MS
        }
        val effectiveFrom = fromTs ?: defaultFrom
        val effectiveTo = toTs ?: now
        val result = try {
            // The remote page size is fixed at 30 and video refs are always requested, whatever
            // the caller passed.
            source.queryTimeline(
                friendInfo = friendInfo,
                cursor = null,
                limit = 30,
                filter = filter,
                fromTs = effectiveFrom,
                toTs = effectiveTo,
                includeVideoRef = true
            )
        } catch (throwable: Throwable) {
            // Cancellation is rethrown so coroutine cancellation keeps working; every other
            // throwable becomes an Error holding its message.
            if (throwable is CancellationException) throw throwable
            Logger.warn("device behavior ledger timeline sync failed:${throwable.message}")
            DeviceBehaviorLedgerQueryResult.Error(throwable.message)
        }
        // If clear() ran or the signed-in user changed during the call, the result is not written
        // to storage, so no other account's data is stored under the old user.
        if (!isSyncStillCurrent(userId, expectedGeneration)) {
            return DeviceBehaviorLedgerQueryResult.Error("sync_cancelled")
        }
        applySyncResult(
            userId = userId,
            friendId = friendId,
            filterKey = filterKey,
            filter = filter,
            fromTs = fromTs,
            toTs = toTs,
            result = result,
            now = now,
            includeVideoRef = includeVideoRef,
            syncDirection = SyncDirection.NEWER
        )
        return result
    }

    // Fetches one older remote page using the cursor in the state read by loadMoreTimeline. The
    // start defaults to the 7-day retention bound instead of the overlap rule used for newer
    // syncs.
    private suspend fun syncOlderTimelinePage(
        userId: Long,
        friendInfo: FriendInfo,
        source: DeviceBehaviorLedgerQuerySource,
        state: DeviceBehaviorLedgerSyncState,
        filter: String,
        fromTs: Long?,
        toTs: Long?,
        includeVideoRef: Boolean,
        expectedGeneration: Long
    ): DeviceBehaviorLedgerQueryResult {
        val friendId = friendInfo.friend_id
        if (!isSyncStillCurrent(userId, expectedGeneration)) {
            return DeviceBehaviorLedgerQueryResult.Error("sync_cancelled")
        }
        val now = clock()
        // Built from the caller's state snapshot, so sync-state fields changed since that read are
        // overwritten here.
        localStorage.putSyncState(state.copy(lastAttemptAt = now, lastErrorKind = null))
        val olderCursor = state.olderPageCursor
        val effectiveFrom = fromTs ?: (now - RETENTION_MS)
        val effectiveTo = toTs ?: now
        val result = try {
            source.queryTimeline(
                friendInfo = friendInfo,
                cursor = olderCursor,
                limit = 30,
                filter = filter,
                fromTs = effectiveFrom,
                toTs = effectiveTo,
                includeVideoRef = true
            )
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            Logger.warn("device behavior ledger older page sync failed:${throwable.message}")
            DeviceBehaviorLedgerQueryResult.Error(throwable.message)
        }
        if (!isSyncStillCurrent(userId, expectedGeneration)) {
            return DeviceBehaviorLedgerQueryResult.Error("sync_cancelled")
        }
        applySyncResult(
            userId = userId,
            friendId = friendId,
            filterKey = state.filterKey,
            filter = filter,
            fromTs = fromTs,
            toTs = toTs,
            result = result,
            now = now,
            includeVideoRef = includeVideoRef,
            syncDirection = SyncDirection.OLDER
        )
        return result
    }

    // The state is re-read because the sync already stored a new attempt time. Success merges
    // records and updates cursors; Empty only marks success; display-disabled, unsupported and
    // permission-denied change stored data; the remaining failures keep lastSuccessAt and record
    // the error kind.
    private fun applySyncResult(
        userId: Long,
        friendId: Long,
        filterKey: String,
        filter: String,
        fromTs: Long?,
        toTs: Long?,
        result: DeviceBehaviorLedgerQueryResult,
        now: Long,
        includeVideoRef: Boolean,
        syncDirection: SyncDirection
    ) {
        val state = localStorage.getSyncState(userId, friendId, filterKey)
        when (result) {
            is DeviceBehaviorLedgerQueryResult.Success -> {
                localStorage.upsertRecords(userId, friendId, result.reply.records, now)
                // Pruning right after the upsert keeps only retained records, so the newest
                // timestamp below comes from what is actually kept.
                localStorage.prune(userId, friendId, now)
                val newestTs = localStorage.latestRecordTs(userId, friendId, filter, fromTs, toTs, now)
                // If nothing matches after pruning, the previous anchor is kept rather than
                // cleared.
                val newerAnchor = newestTs ?: state.newerSyncAnchorTs
                val olderCursor = when (syncDirection) {
                    SyncDirection.NEWER -> {
                        // A newer sync with more pages stores the remote next cursor, or keeps the
                        // old one if none came. Without more pages the existing older cursor
                        // stays, so an older gap found earlier is not forgotten.
                        if (result.reply.hasMore) result.reply.nextCursor ?: state.olderPageCursor else state.olderPageCursor
                    }
                    SyncDirection.OLDER -> {
                        // An older page with hasMore false clears the cursor, and the flag below
                        // turns false, which ends remote older paging for this filter key.
                        if (result.reply.hasMore) result.reply.nextCursor else null
                    }
                }
                val hasUnfilledOlderPage = when (syncDirection) {
                    SyncDirection.NEWER -> state.hasUnfilledOlderPage || result.reply.hasMore
                    SyncDirection.OLDER -> result.reply.hasMore
                }
                localStorage.putSyncState(
                    state.copy(
                        lastSuccessAt = now,
                        lastAttemptAt = now,
                        newerSyncAnchorTs = newerAnchor,
                        olderPageCursor = olderCursor,
                        hasUnfilledOlderPage = hasUnfilledOlderPage,
                        lastErrorKind = null,
                        displayDisabled = false
                    )
                )
            }
            is DeviceBehaviorLedgerQueryResult.Empty -> {
                // Cursors and the anchor are left as they were; only the success and attempt times
                // move and the error is reset.
                localStorage.putSyncState(
                    state.copy(
                        lastSuccessAt = now,
                        lastAttemptAt = now,
                        lastErrorKind = null,
                        displayDisabled = false
                    )
                )
            }
            DeviceBehaviorLedgerQueryResult.DisplayDisabled -> {
                localStorage.markDisplayDisabled(userId, friendId, disabled = true, nowMs = now)
            }
            DeviceBehaviorLedgerQueryResult.Unsupported,
            DeviceBehaviorLedgerQueryResult.PermissionDenied -> {
                // Unsupported and PermissionDenied both wipe every stored record and state for
                // this friend.
                localStorage.clearFriend(userId, friendId)
            }
            DeviceBehaviorLedgerQueryResult.Offline,
            DeviceBehaviorLedgerQueryResult.Timeout,
            is DeviceBehaviorLedgerQueryResult.Error -> {
                // lastSuccessAt is kept, and the non-null lastErrorKind makes buildLocalSnapshot
                // mark the default-filter snapshot as possiblyStale.
                localStorage.putSyncState(
                    state.copy(
                        lastAttemptAt = now,
                        lastErrorKind = result.errorKind()
                    )
                )
            }
        }
    }

    // Display-disabled wins over any stored records. An empty visible page becomes Empty with a
    // fresh reply.
    private fun localTimelineResult(
        userId: Long,
        friendId: Long,
        cursor: String?,
        limit: Int,
        filter: String,
        fromTs: Long?,
        toTs: Long?,
        includeVideoRef: Boolean
    ): DeviceBehaviorLedgerQueryResult {
        if (localStorage.isDisplayDisabled(userId, friendId)) {
            return DeviceBehaviorLedgerQueryResult.DisplayDisabled
        }
        val filterKey = defaultFilterKey(filter, fromTs, toTs)
        val state = localStorage.getSyncState(userId, friendId, filterKey)
        val page = queryVisibleLocalTimelinePage(
            userId = userId,
            friendId = friendId,
            filter = filter,
            fromTs = fromTs,
            toTs = toTs,
            cursor = cursor,
            limit = limit,
            includeVideoRef = includeVideoRef
        )
        if (page.records.isEmpty()) {
            return DeviceBehaviorLedgerQueryResult.Empty(
                DeviceBehaviorLedgerQueryReply(
                    status = "empty",
                    mode = "timeline",
                    generatedAtMs = clock()
                )
            )
        }
        // An unfilled older remote page keeps hasMore true even when storage is exhausted, so the
        // UI keeps paging and loadMoreTimeline gets the chance to fetch it.
        val hasMore = page.hasMore || state.hasUnfilledOlderPage
        return DeviceBehaviorLedgerQueryResult.Success(
            DeviceBehaviorLedgerQueryReply(
                status = "ok",
                mode = "timeline",
                generatedAtMs = clock(),
                records = page.records,
                nextCursor = if (hasMore) page.nextCursor else null,
                hasMore = hasMore
            )
        )
    }

    // Reads storage in chunks of the clamped limit, up to LOCAL_TIMELINE_OVERFETCH_PAGES (4)
    // times, until enough rows survive the visibility rules and the category filter, then returns
    // the first limit of them.
    private fun queryVisibleLocalTimelinePage(
        userId: Long,
        friendId: Long,
        filter: String,
        fromTs: Long?,
        toTs: Long?,
        cursor: String?,
        limit: Int,
        includeVideoRef: Boolean
    ): DeviceBehaviorLedgerLocalPage {
        val effectiveLimit = DeviceBehaviorLedgerProtocol.clampLimit(limit)
        val localRows = ArrayList<DeviceBehaviorLedgerLocalRecord>()
        var nextCursor = cursor
        var hasMore = false
        // Read further local pages until enough rows survive the visibility filter.
        for (attempt in 0 until LOCAL_TIMELINE_OVERFETCH_PAGES) {
            val now = clock()
            val local = localStorage.queryTimeline(
                userId = userId,
                friendId = friendId,
                filter = filter,
                fromTs = fromTs,
                toTs = toTs,
                cursor = nextCursor,
                limit = effectiveLimit,
                includeVideoRef = includeVideoRef,
                nowMs = now
            )
            // When storage gives no row cursors, each record gets one from localCursor, with the
            // upper bound capped at now.
            val localRowsPage = local.rows
                .takeIf { it.isNotEmpty() }
                ?: local.records.map { record ->
                    DeviceBehaviorLedgerLocalRecord(
                        record = record,
                        cursor = record.localCursor(now, (toTs ?: now).coerceAtMost(now))
                    )
                }
            if (localRowsPage.isEmpty()) {
                hasMore = false
                break
            }
            localRows.addAll(localRowsPage)
            hasMore = local.hasMore
            // The count covers every row gathered so far, so rows from earlier chunks can serve as
            // visibility context for later ones.
            val visibleCount = filterUserVisibleRows(
                rows = localRows,
                contextRecords = visibilityContextRecords(
                    userId = userId,
                    friendId = friendId,
                    fromTs = fromTs,
                    toTs = toTs,
                    records = localRows.map { it.record }
                ),
                filter = filter,
                context = "timeline"
            ).size
            // Example: limit 30, the first chunk has 30 rows and 12 are hidden, leaving 18;
            // storage has more, so a second chunk is read.
            if (visibleCount >= effectiveLimit || !local.hasMore) break
            // The storage cursor is preferred; the last row's own cursor is the fallback, and no
            // cursor at all ends paging.
            nextCursor = local.nextCursor ?: localRowsPage.lastOrNull()?.cursor
            if (nextCursor.isNullOrBlank()) {
                hasMore = false
                break
            }
        }
        // Filtered once more in full because the loop only counted. Example: 60 rows read and 45
        // visible gives a 30-row page with hasMore true, since 45 is above 30.
        val visibleRows = filterUserVisibleRows(
            rows = localRows,
            contextRecords = visibilityContextRecords(
                userId = userId,
                friendId = friendId,
                fromTs = fromTs,
                toTs = toTs,
                records = localRows.map { it.record }
            ),
            filter = filter,
            context = "timeline"
        )
        val pageRows = visibleRows.take(effectiveLimit)
        return DeviceBehaviorLedgerLocalPage(
            records = pageRows.map { it.record },
            nextCursor = pageRows.lastOrNull()?.cursor,
            hasMore = hasMore || visibleRows.size > effectiveLimit,
            rows = pageRows
        )
    }

    // Wraps buildLocalSnapshot as a summary reply; no displayable snapshot gives Empty with a
    // zero-total summary.
    private fun buildSummaryResult(
        userId: Long,
        friendId: Long
    ): DeviceBehaviorLedgerQueryResult {
        val snapshot = buildLocalSnapshot(userId, friendId, clock())
        return if (snapshot == null) {
            DeviceBehaviorLedgerQueryResult.Empty(
                DeviceBehaviorLedgerQueryReply(
                    status = "empty",
                    mode = "summary",
                    generatedAtMs = clock(),
                    summary = DeviceBehaviorLedgerSummaryDto(total = 0)
                )
            )
        } else {
            DeviceBehaviorLedgerQueryResult.Success(
                DeviceBehaviorLedgerQueryReply(
                    status = "ok",
                    mode = "summary",
                    generatedAtMs = clock(),
                    summary = snapshot.summary
                )
            )
        }
    }

    // The last RECENT_WINDOW_MS (3 hours) is tried first, then everything since local midnight.
    // Each window reads at most LOCAL_VISIBILITY_CONTEXT_LIMIT (120) records, and the result is
    // null when neither window is displayable.
    private fun buildLocalSnapshot(
        userId: Long,
        friendId: Long,
        now: Long
    ): DeviceBehaviorLedgerSummarySnapshot? {
        val recentSummary = buildSummaryFromRecords(
            records = localStorage.queryRecords(
                userId = userId,
                friendId = friendId,
                filter = "all",
                fromTs = now - RECENT_WINDOW_MS,
                toTs = now,
                limit = LOCAL_VISIBILITY_CONTEXT_LIMIT,
                nowMs = now
            ),
            context = "summary_recent",
            now = now
        )
        val summaryResult: DeviceBehaviorLedgerSummaryBuildResult
        val homeWindow: DeviceBehaviorLedgerHomeSummaryWindow
        if (recentSummary.isDisplayableHomeSummary()) {
            summaryResult = recentSummary
            homeWindow = DeviceBehaviorLedgerHomeSummaryWindow.RECENT_3_HOURS
        } else {
            val todayStart = startOfLocalDay(now)
            val todaySummary = buildSummaryFromRecords(
                records = localStorage.queryRecords(
                    userId = userId,
                    friendId = friendId,
                    filter = "all",
                    fromTs = todayStart,
                    toTs = now,
                    limit = LOCAL_VISIBILITY_CONTEXT_LIMIT,
                    nowMs = now
                ),
                context = "summary_today",
                now = now
            )
            if (!todaySummary.isDisplayableHomeSummary()) {
                return null
            }
            summaryResult = todaySummary
            homeWindow = DeviceBehaviorLedgerHomeSummaryWindow.TODAY
        }
        val state = localStorage.getSyncState(userId, friendId, defaultFilterKey())
        // Fetch time is the last default-filter success, else the summary's lastTs, else now.
        // Example: a last success 900_000 ms ago is more than 600_000 old, so the snapshot is
        // marked possiblyStale.
        val fetchedAt = state.lastSuccessAt.takeIf { it > 0L } ?: (summaryResult.summary.lastTs ?: now)
        return DeviceBehaviorLedgerSummarySnapshot(
            summary = summaryResult.summary,
            fetchedAtMillis = fetchedAt,
            possiblyStale = state.lastErrorKind != null || now - fetchedAt > SNAPSHOT_VALID_MS,
            debugPinned = false,
            homeWindow = homeWindow,
            latestRecord = summaryResult.latestRecord
        )
    }

    // The records serve as their own visibility context, with no extra storage query, unlike
    // timeline pages.
    private fun buildSummaryFromRecords(
        records: List<DeviceBehaviorLedgerRecordDto>,
        context: String,
        now: Long
    ): DeviceBehaviorLedgerSummaryBuildResult {
        val visibleRecords = filterUserVisibleRecords(records, records, context)
        if (visibleRecords.isEmpty()) {
            return DeviceBehaviorLedgerSummaryBuildResult(
                summary = DeviceBehaviorLedgerSummaryDto(total = 0, displayable = false),
                latestRecord = null
            )
        }
        val categoryTotals = linkedMapOf<String, Int>()
        // Records whose category does not normalize still count in total but are absent from
        // byCategory.
        visibleRecords.forEach { record ->
            val category = DeviceBehaviorLedgerProtocol.normalizeRecordCategoryOrNull(record.cat)
                ?: return@forEach
            categoryTotals[category] = (categoryTotals[category] ?: 0) + 1
        }
        val bestRecord = visibleRecords.bestHomeSummaryRecord(now)
        // The raw cat and type values are compared, not the normalized category.
        val envCount = visibleRecords.count { it.cat == "env" }
        val missedCount = visibleRecords.count {
            it.cat == "call" &&
                it.type == "missed"
        }
        val latestRecord = bestRecord?.toHomeSummaryLatestRecord(now)
        val summaryText = bestRecord?.homeSummaryText()
        // Set only when at least one env record is visible; otherwise todayText stays null.
        val activityText = envCount.takeIf { it > 0 }?.let { "活动${envCount}次" }
        val summary = DeviceBehaviorLedgerSummaryDto(
            total = visibleRecords.size,
            byCategory = categoryTotals,
            firstTs = visibleRecords.minOfOrNull { it.ts },
            lastTs = visibleRecords.maxOfOrNull { it.homeEndTs(now) },
            latestStartTs = latestRecord?.latestStartTs,
            latestEndTs = latestRecord?.latestEndTs,
            displayable = latestRecord != null && !summaryText.isNullOrBlank(),
            latestText = summaryText,
            todayText = activityText,
            activityCount = envCount,
            missedCallCount = missedCount,
            hasReplay = visibleRecords.any { it.replay || it.hasReplay },
            videoCount = visibleRecords.mapNotNull { it.videoCount }.sum().takeIf { it > 0 }
        )
        return DeviceBehaviorLedgerSummaryBuildResult(
            summary = summary,
            latestRecord = latestRecord
        )
    }

    // Records that need remote-call context trigger a storage query of all categories spanning
    // their time range, widened by REMOTE_CALL_CONTEXT_WINDOW_MS each side and clipped to the
    // caller's range; otherwise the records are returned unchanged.
    private fun visibilityContextRecords(
        userId: Long,
        friendId: Long,
        fromTs: Long?,
        toTs: Long?,
        records: List<DeviceBehaviorLedgerRecordDto>
    ): List<DeviceBehaviorLedgerRecordDto> {
        if (records.isEmpty()) return records
        if (records.none { it.needsRemoteCallVisibilityContext() }) return records
        val minTs = records.minOfOrNull { it.ts } ?: return records
        val now = clock()
        val maxTs = records.maxOfOrNull { it.homeEndTs(now) } ?: return records
        // Null bounds become Long.MIN_VALUE and Long.MAX_VALUE so the widened span is clipped only
        // by the caller's bounds. Example: records from 1_000_000 to 1_050_000 with no caller
        // range give 970_000 to 1_080_000.
        val contextFrom = maxOf(fromTs ?: Long.MIN_VALUE, minTs - REMOTE_CALL_CONTEXT_WINDOW_MS)
        val contextTo = minOf(toTs ?: Long.MAX_VALUE, maxTs + REMOTE_CALL_CONTEXT_WINDOW_MS)
        val contextLocalRecords = localStorage.queryRecords(
            userId = userId,
            friendId = friendId,
            filter = "all",
            fromTs = contextFrom,
            toTs = contextTo,
            limit = LOCAL_VISIBILITY_CONTEXT_LIMIT,
            nowMs = now
        )
        // distinctBy keeps the first match, so a page record wins over the same record read back
        // as context.
        return (records + contextLocalRecords).distinctBy { record -> record.visibilityIdentity() }
    }

    // The visibility rules run first against the context; the category filter runs after, so rows
    // dropped only by category are not counted as hidden.
    private fun filterUserVisibleRows(
        rows: List<DeviceBehaviorLedgerLocalRecord>,
        contextRecords: List<DeviceBehaviorLedgerRecordDto>,
        filter: String,
        context: String
    ): List<DeviceBehaviorLedgerLocalRecord> {
        val contextVisibilityRecords = contextRecords.map { it.toVisibilityRecord() }
        val hiddenCounts = linkedMapOf<String, Int>()
        val visibleRows = rows.filter { row ->
            val hiddenReason = DeviceBehaviorLedgerVisibilityRules.hiddenReason(
                candidate = row.record.toVisibilityRecord(),
                records = contextVisibilityRecords
            )
            if (hiddenReason == null) {
                true
            } else {
                hiddenCounts[hiddenReason] = (hiddenCounts[hiddenReason] ?: 0) + 1
                false
            }
        }
        return visibleRows
            .filter { row ->
                DeviceBehaviorLedgerProtocol.matchesFilter(
                    category = row.record.cat,
                    filter = filter
                )
            }
            .also { logHiddenCounts(context, hiddenCounts) }
    }

    // Same visibility pass as filterUserVisibleRows, without a category filter, for summary
    // building.
    private fun filterUserVisibleRecords(
        records: List<DeviceBehaviorLedgerRecordDto>,
        contextRecords: List<DeviceBehaviorLedgerRecordDto>,
        context: String
    ): List<DeviceBehaviorLedgerRecordDto> {
        val contextVisibilityRecords = contextRecords.map { it.toVisibilityRecord() }
        val hiddenCounts = linkedMapOf<String, Int>()
        val visibleRecords = records.filter { record ->
            val hiddenReason = DeviceBehaviorLedgerVisibilityRules.hiddenReason(
                candidate = record.toVisibilityRecord(),
                records = contextVisibilityRecords
            )
            if (hiddenReason == null) {
                true
            } else {
                hiddenCounts[hiddenReason] = (hiddenCounts[hiddenReason] ?: 0) + 1
                false
            }
        }
        logHiddenCounts(context, hiddenCounts)
        return visibleRecords
    }

    // Only these four reason keys are logged; a record hidden for any other reason is counted but
    // not reported. Each call logs again, so the timeline loop can repeat counts for the same
    // rows.
    private fun logHiddenCounts(context: String, hiddenCounts: Map<String, Int>) {
        hiddenCounts["return_desktop"]?.let { count ->
            Logger.info("DBL_PHONE_RETURN_DESKTOP_FILTERED context=$context count=$count")
        }
        hiddenCounts["invalid_category"]?.let { count ->
            Logger.warn("DBL_PHONE_INVALID_RECORD_CATEGORY_FILTERED context=$context count=$count")
        }
        hiddenCounts["remote_call_ended"]?.let { count ->
            Logger.info("DBL_PHONE_REMOTE_CALL_ENDED_FILTERED context=$context count=$count")
        }
        hiddenCounts["stale_active_app_session"]?.let { count ->
            Logger.info("DBL_PHONE_STALE_ACTIVE_APP_SESSION_FILTERED context=$context count=$count")
        }
    }

    // Decides whether the home UI needs onChanged. fetchedAtMillis is not compared, so a
    // successful sync that only moves the fetch time triggers nothing unless possiblyStale flips.
    private fun homeDisplayChanged(
        before: DeviceBehaviorLedgerSummarySnapshot?,
        after: DeviceBehaviorLedgerSummarySnapshot?,
        result: DeviceBehaviorLedgerQueryResult
    ): Boolean {
        // An error that left the snapshot equal causes no callback; an error that did change it,
        // such as marking it stale, still does.
        if (result is DeviceBehaviorLedgerQueryResult.Error && before == after) return false
        return before?.summary != after?.summary ||
            before?.homeWindow != after?.homeWindow ||
            before?.latestRecord != after?.latestRecord ||
            before?.possiblyStale != after?.possiblyStale
    }

    // Read under the lock so suspend callers outside it see the value that clear() wrote.
    @Synchronized
    private fun currentGeneration(): Long = generation

    @Synchronized
    private fun isSyncStillCurrent(userId: Long, expectedGeneration: Long): Boolean {
        // A user switch cancels a sync just as clear() does, even when the generation is
        // unchanged.
        return generation == expectedGeneration && currentUserId() == userId
    }

    private fun currentUserId(): Long {
        return runCatching { currentUserIdProvider() }.getOrDefault(0L)
    }

    // Used to vet debug summaries so a pinned entry always has text to show.
    private fun isDisplayable(summary: DeviceBehaviorLedgerSummaryDto): Boolean {
        return summary.displayable && summary.total > 0 && !summary.latestText.isNullOrBlank()
    }

    private companion object {
        /**
         * Worked values: 10_800_000 ms (3 hours) for the recent window, 600_000 for snapshot
         * validity, 300_000 for the home throttle, 1_200_000 for the overlap, and 604_800_000 for
         * retention.
         */
        const val RECENT_WINDOW_MS = 3L * 60 * 60 * 1000
        const val SNAPSHOT_VALID_MS = 10 * 60 * 1000L
        const val HOME_REFRESH_THROTTLE_MS = 5 * 60 * 1000L
        const val DETAIL_OPEN_SYNC_THROTTLE_MS = 60 * 1000L
        const val NO_CACHE_FAILURE_RETRY_MS = 60 * 1000L
        const val OVERLAP_WINDOW_MS = 20 * 60 * 1000L
        const val RETENTION_MS = 7L * 24 * 60 * 60 * 1000
        const val REMOTE_CALL_CONTEXT_WINDOW_MS = 30 * 1000L
        const val LOCAL_VISIBILITY_CONTEXT_LIMIT = 120
        const val LOCAL_TIMELINE_OVERFETCH_PAGES = 4
        const val SYNC_SKIPPED_CALL_BUSY = "sync_skipped_call_busy"
    }
}
