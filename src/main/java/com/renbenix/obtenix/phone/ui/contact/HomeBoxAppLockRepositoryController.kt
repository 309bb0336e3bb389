/*
 * Keeps a per-friend cache of box app lock values fetched from a remote source and turns it into
 * display states for the contact home screen. It also stops background refreshes from overwriting
 * the result of an unlock. startRefresh checks the user, admin status, running work, freshness and
 * throttling, then issues a token stamped with the friend's generation. The coroutine's result is
 * applied only while that generation is still current. unlockTarget raises the generation through
 * beginMutation, refuses refreshes until finishMutation, and writes the returned value straight
 * into the cache. Every shared map is read or written only from synchronized methods.
 */
package com.renbenix.obtenix.phone.ui.contact

import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.context.AppUserContext
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.phone.boxapplock.BoxAppLockApplyCoordinator
import com.renbenix.obtenix.phone.boxapplock.BoxAppLockApplyResult
import com.renbenix.obtenix.phone.boxapplock.BoxAppLockDeviceApplyRemoteDataSource
import com.renbenix.obtenix.phone.boxapplock.BoxAppLockDeviceApplyResult
import com.renbenix.obtenix.phone.boxapplock.BoxAppLockRefreshNotifier
import com.renbenix.obtenix.phone.userrelation.RelationHelper
import com.renbenix.obtenix.platform.thread.ThreadPoolExecutorManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Dependencies are injectable lambdas. By default the user id is the signed-in user, or 0 when
 * there is none, and any id of 0 or below disables both refresh and unlock.
 */
internal class HomeBoxAppLockRepositoryController(
    private val remoteDataSource: HomeBoxAppLockRemoteDataSource = DeviceInfoForFriendHomeBoxAppLockRemoteDataSource(),
    private val userIdProvider: () -> Long = { AppUserContext.getUserMe()?.id ?: 0L },
    private val isAdminProvider: (FriendInfo) -> Boolean = { friendInfo ->
        RelationHelper.isPhoneUserBeDeviceFriendUserTelAdmin(friendInfo)
    },
    private val deviceApplyRemoteDataSourceFactory: (Class<*>) -> BoxAppLockDeviceApplyRemoteDataSource =
        { callbackOwner -> BoxAppLockRefreshNotifier.createDeviceApplyRemoteDataSource(callbackOwner) },
    private val boxAppLockApplyPreflightChecker: (FriendInfo) -> BoxAppLockDeviceApplyResult? =
        BoxAppLockApplyCoordinator.DEFAULT_PREFLIGHT_CHECKER,
    private val scope: CoroutineScope = ThreadPoolExecutorManager.getDefaultScope(),
    private val clock: () -> Long = { System.currentTimeMillis() },
) {

    // Holds each friend's last known value and its fetch time. The entry is removed when a fetch
    // fails or the friend no longer qualifies.
    private val cacheByFriendId = linkedMapOf<Long, CacheEntry>()
    // Holds the start time of each friend's last refresh, successful or not, for the throttle
    // check.
    private val lastAttemptByFriendId = linkedMapOf<Long, Long>()
    // Raised only by beginMutation. A missing entry reads as generation 0.
    private val generationByFriendId = linkedMapOf<Long, Long>()
    // Holds the generation of a running refresh. While it is present, a second refresh for that
    // friend is refused.
    private val inFlightGenerationByFriendId = linkedMapOf<Long, Long>()
    // Holds the generation of a running unlock. While it is present, refreshes for that friend are
    // refused.
    private val mutationGenerationByFriendId = linkedMapOf<Long, Long>()

    @Synchronized
    fun displayStateMap(friendInfos: List<FriendInfo>): Map<Long, HomeBoxAppLockDisplayState> {
        // Friends without a cache entry, or whose mapper yields null, are left out. If a friend_id
        // appears twice, toMap keeps the last one.
        return friendInfos.mapNotNull { friendInfo ->
            buildDisplayStateLocked(friendInfo)?.let { friendInfo.friend_id to it }
        }.toMap()
    }

    fun refreshIfNeeded(
        friendInfo: FriendInfo,
        callbackOwner: Class<*>,
        onChanged: () -> Unit,
    ) {
        // Non-forced refreshes respect the 10 minute freshness window and the 15 second throttle.
        refresh(friendInfo, callbackOwner, force = false, onChanged = onChanged)
    }

    fun refreshForHomeVisible(
        friendInfo: FriendInfo,
        callbackOwner: Class<*>,
        onChanged: () -> Unit,
    ) {
        // Forced refreshes skip freshness and throttle, but are still refused for non-admins or
        // while a refresh or unlock is running.
        refresh(friendInfo, callbackOwner, force = true, onChanged = onChanged)
    }

    private fun refresh(
        friendInfo: FriendInfo,
        callbackOwner: Class<*>,
        force: Boolean,
        onChanged: () -> Unit,
    ) {
        // A null token means no fetch is made and onChanged is never called.
        val refreshToken = startRefresh(friendInfo, force) ?: return
        scope.launch {
            // Any Throwable from the request becomes a Failure, so the token is always passed to
            // applyRefreshResult.
            val result = try {
                HomeBoxAppLockRefreshResult.Success(
                    remoteDataSource.requestBoxAppLock(
                        userId = refreshToken.userId,
                        targetUserId = refreshToken.friendId,
                    )
                )
            } catch (error: Throwable) {
                Logger.warn("home box app lock refresh failed:${error.message}, owner:${callbackOwner.simpleName}")
                HomeBoxAppLockRefreshResult.Failure(reason = error.message)
            }
            // onChanged runs on the scope's thread, and only when the shown value actually
            // changed. A stale token never triggers it.
            if (applyRefreshResult(refreshToken, result)) {
                onChanged()
            }
        }
    }

    suspend fun unlockTarget(
        friendInfo: FriendInfo,
        target: HomeBoxAppLockTarget,
        callbackOwner: Class<*> = HomeBoxAppLockRepositoryController::class.java,
    ): HomeBoxAppLockUnlockResult {
        val friendId = friendInfo.friend_id
        // Invalid ids return a Failure without touching any state.
        if (userIdProvider() <= 0L || friendId <= 0L) {
            return HomeBoxAppLockUnlockResult.Failure(reason = "invalid_user_or_friend")
        }

        // From here until finishMutation, startRefresh refuses this friend.
        val generation = beginMutation(friendId)
        val coordinator = BoxAppLockApplyCoordinator(
            callbackOwner = callbackOwner,
            serverDataSource = remoteDataSource,
            deviceApplyRemoteDataSourceFactory = deviceApplyRemoteDataSourceFactory,
            userIdProvider = userIdProvider,
            preflightChecker = boxAppLockApplyPreflightChecker,
        )
        val result = try {
            coordinator.apply(
                friendInfo = friendInfo,
                target = target.toBoxAppLockApplyTarget(),
                shouldLock = false,
            )
        } catch (error: Throwable) {
            // Clears the mutation marker before rethrowing, so refreshes are not blocked
            // permanently.
            finishMutation(friendId, generation)
            throw error
        }
        // Any result that is not a Failure counts as success, but it still needs a non-null
        // boxAppLock.
        val unlockResult = when (result) {
            is BoxAppLockApplyResult.Failure -> {
                Logger.warn("home box app lock update failed:${result.reason}")
                HomeBoxAppLockUnlockResult.Failure(
                    reason = result.reason,
                    message = result.message,
                )
            }
            else -> {
                val boxAppLock = result.boxAppLock
                if (boxAppLock == null) {
                    HomeBoxAppLockUnlockResult.Failure(reason = "box_app_lock_missing")
                } else {
                    // The cache write is skipped if a later unlock raised the generation
                    // meanwhile. The returned display state is still built from this result.
                    applySuccessfulBoxAppLock(friendId, boxAppLock, generation)
                    HomeBoxAppLockUnlockResult.Success(
                        displayState = buildDisplayState(friendInfo, boxAppLock),
                        message = result.message,
                    )
                }
            }
        }
        // Clears the marker only if it still belongs to this generation, so a newer overlapping
        // unlock keeps refreshes blocked.
        finishMutation(friendId, generation)
        return unlockResult
    }

    @Synchronized
    fun clear() {
        // With lastAttemptByFriendId emptied, the next refresh for any friend is not throttled.
        cacheByFriendId.clear()
        lastAttemptByFriendId.clear()
        generationByFriendId.clear()
        inFlightGenerationByFriendId.clear()
        mutationGenerationByFriendId.clear()
    }

    @Synchronized
    private fun startRefresh(friendInfo: FriendInfo, force: Boolean): RefreshToken? {
        val userId = userIdProvider()
        val friendId = friendInfo.friend_id
        if (userId <= 0L || friendId <= 0L || !isAdminProvider(friendInfo)) {
            // Dropping the cached value stops displayStateMap from showing it for a friend who no
            // longer qualifies.
            cacheByFriendId.remove(friendId)
            return null
        }
        if (inFlightGenerationByFriendId.containsKey(friendId) || mutationGenerationByFriendId.containsKey(friendId)) {
            return null
        }

        val now = clock()
        val cachedEntry = cacheByFriendId[friendId]
        // Example: a value fetched at t=0 makes a non-forced call at 5 minutes return null. At 11
        // minutes the call passes on to the throttle check.
        if (!force && cachedEntry != null && now - cachedEntry.fetchedAtMillis < SNAPSHOT_VALID_MS) {
            return null
        }
        val lastAttemptMillis = lastAttemptByFriendId[friendId] ?: 0L
        // Example: last attempt at 100_000 and now 110_000 gives 10_000, which is under 15_000, so
        // the call is skipped. A missing entry reads as 0, so the first attempt passes.
        if (!force && now - lastAttemptMillis < REFRESH_THROTTLE_MS) {
            return null
        }

        val generation = currentGenerationLocked(friendId)
        // The attempt time is recorded before fetching, so the throttle counts from the start even
        // if the fetch fails.
        lastAttemptByFriendId[friendId] = now
        inFlightGenerationByFriendId[friendId] = generation
        return RefreshToken(userId, friendId, generation)
    }

    @Synchronized
    private fun applyRefreshResult(
        token: RefreshToken,
        result: HomeBoxAppLockRefreshResult,
    ): Boolean {
        // The in-flight marker is cleared only if it is this refresh's own, because beginMutation
        // may already have removed it.
        if (inFlightGenerationByFriendId[token.friendId] == token.generation) {
            inFlightGenerationByFriendId.remove(token.friendId)
        }
        // Example: a refresh started at generation 0, then an unlock raised it to 1, so this
        // result is discarded.
        if (token.generation != currentGenerationLocked(token.friendId)) {
            return false
        }

        val oldEntry = cacheByFriendId[token.friendId]
        when (result) {
            is HomeBoxAppLockRefreshResult.Success -> {
                cacheByFriendId[token.friendId] = CacheEntry(
                    boxAppLock = result.boxAppLock,
                    fetchedAtMillis = clock(),
                )
                // Returns true for a first or changed value. The same value only renews
                // fetchedAtMillis.
                return oldEntry == null || oldEntry.boxAppLock != result.boxAppLock
            }
            is HomeBoxAppLockRefreshResult.Failure -> {
                // Reports a change only if a value was being shown before.
                return cacheByFriendId.remove(token.friendId) != null
            }
        }
    }

    // Bumping the generation makes results of refreshes started earlier stale.
    @Synchronized
    private fun beginMutation(friendId: Long): Long {
        // The existing in-flight marker is removed, and the old coroutine's result will fail the
        // generation check in applyRefreshResult.
        val nextGeneration = currentGenerationLocked(friendId) + 1L
        generationByFriendId[friendId] = nextGeneration
        inFlightGenerationByFriendId.remove(friendId)
        mutationGenerationByFriendId[friendId] = nextGeneration
        return nextGeneration
    }

    @Synchronized
    private fun finishMutation(friendId: Long, generation: Long) {
        if (mutationGenerationByFriendId[friendId] == generation) {
            mutationGenerationByFriendId.remove(friendId)
        }
    }

    @Synchronized
    private fun applySuccessfulBoxAppLock(
        friendId: Long,
        boxAppLock: Int,
        generation: Long,
    ) {
        // A different current generation means a later unlock has started, and its result takes
        // precedence.
        if (generation != currentGenerationLocked(friendId)) {
            return
        }
        cacheByFriendId[friendId] = CacheEntry(
            boxAppLock = boxAppLock,
            fetchedAtMillis = clock(),
        )
        if (inFlightGenerationByFriendId[friendId] == generation) {
            inFlightGenerationByFriendId.remove(friendId)
        }
    }

    @Synchronized
    private fun buildDisplayStateLocked(friendInfo: FriendInfo): HomeBoxAppLockDisplayState? {
        val entry = cacheByFriendId[friendInfo.friend_id]
            ?: return null
        return buildDisplayState(friendInfo, entry.boxAppLock)
    }

    // isAdmin is checked again on each call rather than taken from the cache.
    private fun buildDisplayState(friendInfo: FriendInfo, boxAppLock: Int?): HomeBoxAppLockDisplayState? {
        return buildHomeBoxAppLockDisplayState(
            HomeBoxAppLockMapperInput(
                boxAppLock = boxAppLock,
                isAdmin = isAdminProvider(friendInfo),
                appVersion = friendInfo.appVersion,
                desktopVersion = friendInfo.desktopVersion,
            )
        )
    }

    private fun currentGenerationLocked(friendId: Long): Long {
        // A missing entry reads as 0, so the first mutation produces generation 1.
        return generationByFriendId[friendId] ?: 0L
    }

    // Captures the ids and generation at refresh start so the asynchronous result can be checked
    // against the current state.
    private data class RefreshToken(
        val userId: Long,
        val friendId: Long,
        val generation: Long,
    )

    private data class CacheEntry(
        val boxAppLock: Int,
        val fetchedAtMillis: Long,
    )

    // A Failure's reason is not used when the result is applied. Any Failure just clears the cache
    // entry.
    private sealed class HomeBoxAppLockRefreshResult {
        data class Success(val boxAppLock: Int) : HomeBoxAppLockRefreshResult()
        data class Failure(val reason: String?) : HomeBoxAppLockRefreshResult()
    }

    companion object {
        /**
         * Minimum gap between the starts of non-forced refreshes.
         */
        private const val REFRESH_THROTTLE_MS = 15_000L
        /**
         * 10 * 60 * 1000 = 600_000 ms, so a cached value counts as fresh for 10 minutes.
         */
        private const val SNAPSHOT_VALID_MS = 10 * 60 * 1000L
    }
}
