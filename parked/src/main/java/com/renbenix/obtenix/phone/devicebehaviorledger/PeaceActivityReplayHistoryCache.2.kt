package com.renbenix.obtenix.phone.devicebehaviorledger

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
        // A clock reading earlier than fetchedAtMs counts as stale. The bound is inclusive: an
        // empty entry fetched at 1_000 is fresh through 6_000.
        return nowMs >= fetchedAtMs && nowMs - fetchedAtMs <= ttlMs
    }
}
