/*
 * Caches each friend's replay candidate lists, keyed by requested duration, so a recent fetch
 * covering at least that duration is returned instead of calling the fetcher again. A global mutex
 * guards both maps, and a per-friend mutex makes concurrent misses for one friend fetch one at a
 * time. Only successful results are stored, and freshness is judged against the caller's nowMs.
 */
package com.renbenix.obtenix.phone.devicebehaviorledger

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal object PeaceActivityReplayHistoryCache {
    private val stateMutex = Mutex()
    /**
     * A friend may hold several entries of different durations, because store keeps longer ones: a
     * 60_000 entry survives a later 30_000 store.
     */
    private val entries = mutableMapOf<Long, MutableList<PeaceActivityReplayHistoryCacheEntry>>()
    private val friendLocks = mutableMapOf<Long, Mutex>()

    suspend fun getOrFetch(
        friendId: Long,
        durationMs: Long,
        nowMs: Long,
        forceRefresh: Boolean = false,
        fetcher: suspend () -> PeaceActivityReplayRemoteResult<List<PeaceActivityReplayCandidate>>,
    ): PeaceActivityReplayRemoteResult<List<PeaceActivityReplayCandidate>> {
        // forceRefresh skips both lookups but still stores a successful result.
        if (!forceRefresh) {
            reusableEntry(friendId, durationMs, nowMs)?.let { entry ->
                return PeaceActivityReplayRemoteResult.Success(entry.candidates)
            }
        }
        val friendLock = lockFor(friendId)
        friendLock.withLock {
            // Check again under the per-friend lock: another caller may have stored a result meanwhile.
            if (!forceRefresh) {
                reusableEntry(friendId, durationMs, nowMs)?.let { entry ->
                    return PeaceActivityReplayRemoteResult.Success(entry.candidates)
                }
            }
            val result = fetcher()
            // Failures are not cached, so the next call for this friend fetches again.
            if (result is PeaceActivityReplayRemoteResult.Success) {
                store(
                    friendId = friendId,
                    durationMs = durationMs,
                    nowMs = nowMs,
                    candidates = result.data,
                )
            }
            return result
        }
    }

    suspend fun clearForTest() {
        stateMutex.withLock {
            entries.clear()
            friendLocks.clear()
        }
    }

    private suspend fun lockFor(friendId: Long): Mutex {
        return stateMutex.withLock {
            friendLocks.getOrPut(friendId) { Mutex() }
        }
    }

    private suspend fun reusableEntry(
        friendId: Long,
        durationMs: Long,
        nowMs: Long,
    ): PeaceActivityReplayHistoryCacheEntry? {
        return stateMutex.withLock {
            val entry = entries[friendId]
                ?: return@withLock null
            // Stale entries are pruned on read, and a friend left with none loses its key.
            entry.removeAll { !it.isFresh(nowMs) }
            if (entry.isEmpty()) {
                entries.remove(friendId)
                null
            } else {
                // Any entry covering at least the requested duration qualifies, so a 30_000
                // request can be served by a 60_000 entry; the newest wins, and on equal fetch
                // times the longer one.
                entry
                    .filter { candidate -> candidate.durationMs >= durationMs }
                    .maxWithOrNull(
                        compareBy<PeaceActivityReplayHistoryCacheEntry> { it.fetchedAtMs }
                            .thenBy { it.durationMs },
                    )
            }
        }
    }

    private suspend fun store(
        friendId: Long,
        durationMs: Long,
        nowMs: Long,
        candidates: List<PeaceActivityReplayCandidate>,
    ) {
        stateMutex.withLock {
            val entry = entries.getOrPut(friendId) { mutableListOf() }
            // The new entry replaces stale entries and any of equal or shorter duration, because
            // it covers their requests with newer data.
            entry.removeAll { value ->
                !value.isFresh(nowMs) || value.durationMs <= durationMs
            }
            entry += PeaceActivityReplayHistoryCacheEntry(
                durationMs = durationMs,
                fetchedAtMs = nowMs,
                candidates = candidates,
            )
        }
    }
}

private const val PEACE_ACTIVITY_REPLAY_HISTORY_EMPTY_CACHE_TTL_MS = 5_000L
private const val PEACE_ACTIVITY_REPLAY_HISTORY_SUCCESS_CACHE_TTL_MS = 30_000L

private data class PeaceActivityReplayHistoryCacheEntry(
    val durationMs: Long,
    val fetchedAtMs: Long,
    val candidates: List<PeaceActivityReplayCandidate>,
) {
    // Empty results are kept for a shorter time than successful ones.
    private val ttlMs: Long
        get() = if (candidates.isEmpty()) {
            PEACE_ACTIVITY_REPLAY_HISTORY_EMPTY_CACHE_TTL_MS
        } else {
            PEACE_ACTIVITY_REPLAY_HISTORY_SUCCESS_CACHE_TTL_MS
        }

    fun isFresh(nowMs: Long): Boolean {
        // Stale if nowMs is before the fetch time. An empty result fetched at 1_000 is fresh
        // through 6_000 and stale at 6_001.
        return nowMs >= fetchedAtMs && nowMs - fetchedAtMs <= ttlMs
    }
}
