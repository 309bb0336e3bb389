/*
 * Loads one page of the ledger timeline: appending fetches the page after nextCursor, while a
 * fresh load first shows non-empty local records, then syncs and shows the latest result.
 */
package com.renbenix.plugin.substitute.fragment.master

import com.renbenix.obtenix.phone.devicebehaviorledger.DeviceBehaviorLedgerQueryResult

internal suspend fun PeaceActivityLedgerFragment.loadPage(append: Boolean, generation: Int) {
    if (append) {
        val result = loadMoreTimeline(nextCursor)
        // A newer request has changed requestGeneration, so this stale result is dropped without
        // touching the loading flags.
        if (generation != requestGeneration) return
        loading = false
        loadingMore = false
        handleQueryResult(result, true, generation)
        return
    }

    val localResult = queryLocalTimeline(null)
    if (generation != requestGeneration) return
    // An empty or failed local query shows nothing, so the loading state stays until the sync
    // below returns.
    if (localResult is DeviceBehaviorLedgerQueryResult.Success && localResult.reply.records.isNotEmpty()) {
        loading = false
        loadingMore = false
        handleQueryResult(localResult, false, generation)
    }

    startLatestSync(generation)
    // the sync flag is cleared before the result is checked or shown
    val result = try {
        syncTimelineOnOpen()
    } finally {
        finishLatestSync(generation)
    }
    if (generation != requestGeneration) return
    lastTimelineSuccessAtMs = queryLastTimelineSuccessAt()
    loading = false
    loadingMore = false
    handleQueryResult(result, false, generation)
}
