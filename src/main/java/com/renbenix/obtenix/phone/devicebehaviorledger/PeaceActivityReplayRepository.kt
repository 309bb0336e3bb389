/*
 * Turns replay requests into a playable clip or a list of recordings. The public methods check
 * time windows and retention, then fetch a friend's activity history through loadActivityHistory,
 * which hands the remote call to PeaceActivityReplayHistoryCache.getOrFetch as its fetch block.
 * PeaceActivityReplayResolver picks candidates from that history. resolveCandidate then fetches a
 * playable URL for clientdynamic candidates before it builds the clip. Top-level helpers map
 * prefetch web results and build failure details, with the elapsed time, for the warning logs.
 */
package com.renbenix.obtenix.phone.devicebehaviorledger

import com.renbenix.obtenix.kmp.client.common.network.model.WebResult
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.network.qmrequest.callback.impl.XjbWebResultSuspendUtil
import com.renbenix.obtenix.network.qmrequest.requestservice.activityhistory.FileDownloadPrefetchResult

/**
 * Checks the result in a fixed order: a null response, then a non-OK ret code, then a blank file
 * URL. Each gives a Failure of its own kind, with the time elapsed since startMs, and only a
 * non-blank fileUrl becomes Success.
 */
internal fun mapPrefetchPlayableUrlResult(
    webResult: WebResult<FileDownloadPrefetchResult>?,
    startMs: Long
): PeaceActivityReplayRemoteResult<String> {
    if (webResult == null) {
        return PeaceActivityReplayRemoteResult.Failure(
            failureInfo(
                kind = PeaceActivityReplayFailureKind.empty_response,
                elapsedMs = elapsedSince(startMs)
            )
        )
    }
    if (!XjbWebResultSuspendUtil.isResponseRetOK(webResult)) {
        return PeaceActivityReplayRemoteResult.Failure(
            failureInfo(
                kind = PeaceActivityReplayFailureKind.business_retCode,
                retCode = webResult.retCode,
                elapsedMs = elapsedSince(startMs)
            )
        )
    }
    // A null data and a null fileUrl both become an empty string, so the blank check below catches
    // them.
    val fileUrl = webResult.data?.fileUrl.orEmpty()
    Logger.info("peace replay prefetch success hasFileUrl=${fileUrl.isNotBlank()}")
    if (fileUrl.isBlank()) {
        return PeaceActivityReplayRemoteResult.Failure(
            failureInfo(
                kind = PeaceActivityReplayFailureKind.empty_file_url,
                retCode = webResult.retCode,
                elapsedMs = elapsedSince(startMs)
            )
        )
    }
    return PeaceActivityReplayRemoteResult.Success(fileUrl)
}

/**
 * Callers pass only what they know; retCode, httpCode and exceptionClass stay null unless they are
 * given.
 */
internal fun failureInfo(
    kind: PeaceActivityReplayFailureKind,
    retCode: Int? = null,
    elapsedMs: Long,
    httpCode: Int? = null,
    exceptionClass: String? = null
): PeaceActivityReplayFailureInfo =
    PeaceActivityReplayFailureInfo(
        kind = kind,
        retCode = retCode,
        elapsedMs = elapsedMs,
        httpCode = httpCode,
        exceptionClass = exceptionClass
    )

/**
 * Renders the failure as one key=value string for the warning logs below; null fields print as
 * null.
 */
internal fun PeaceActivityReplayFailureInfo.logFields(): String =
    "failureKind=${kind.name}, retCode=$retCode, elapsedMs=$elapsedMs, httpCode=$httpCode, exceptionClass=$exceptionClass"

/**
 * Clamped at zero, so a clock that moves backwards gives 0 instead of a negative duration; for
 * example, a start of 1000 and a now of 900 give 0.
 */
internal fun elapsedSince(startMs: Long): Long = (System.currentTimeMillis() - startMs).coerceAtLeast(0L)

internal fun exceptionClassName(throwable: Throwable): String {
    val simpleName = throwable.javaClass.simpleName
    if (simpleName.isNotBlank()) {
        return simpleName
    }
    // Anonymous classes have a blank simple name; fall back to the last segment of the full name.
    return throwable.javaClass.name.substringAfterLast('.')
}

/**
 * nowProvider is read once per public call after the early checks, so the retention check, the
 * query duration and the cache call in that call all share the same now.
 */
class PeaceActivityReplayRepository(
    private val remote: PeaceActivityReplayRemote = ActivityHistoryReplayRemote(),
    private val nowProvider: () -> Long = { System.currentTimeMillis() }
) {

    // Resolves navigation args to one clip. The event window must exist (else NO_VIDEO) and its
    // start must lie within retention (else EXPIRED). A stored exact candidate skips the history
    // fetch; otherwise the history is fetched, the best candidate is selected and then resolved. A
    // fetch failure gives FETCH_FAILED and no match gives NO_VIDEO.
    suspend fun resolve(args: PeaceActivityReplayNavigationArgs): PeaceActivityReplayResolveResult {
        val eventWindow = PeaceActivityReplayResolver.eventWindow(args)
            ?: return PeaceActivityReplayResolveResult.Failure(PeaceActivityReplayError.NO_VIDEO)
        val nowMs = nowProvider()
        if (!PeaceActivityReplayResolver.isWithinRetentionWindow(eventWindow.startTs, nowMs)) {
            return PeaceActivityReplayResolveResult.Failure(PeaceActivityReplayError.EXPIRED)
        }

        // When the current item still carries its candidate URL and a positive start, it is
        // resolved directly without a history call; totalCandidates is the replay list size,
        // raised to at least 1.
        args.currentReplayItem()?.toExactCandidate()?.let { exactCandidate ->
            return resolveCandidate(
                candidate = exactCandidate,
                eventWindow = eventWindow,
                totalCandidates = args.replayItems.size.coerceAtLeast(1)
            )
        }

        // The duration comes from the args and now, while the logged query and strict bounds are
        // both the event window.
        val durationMs = PeaceActivityReplayResolver.queryDuration(args, nowMs)
        Logger.info(
            "peace replay history request start friendId=${args.friendId}, durationMs=$durationMs, " +
                "queryStart=${eventWindow.startTs}, queryEnd=${eventWindow.endTs}, " +
                "strictStart=${eventWindow.startTs}, strictEnd=${eventWindow.endTs}"
        )
        val history = when (
            val result = loadActivityHistory(
                friendId = args.friendId,
                durationMs = durationMs,
                nowMs = nowMs,
                queryStartTs = eventWindow.startTs,
                queryEndTs = eventWindow.endTs,
                strictStartTs = eventWindow.startTs,
                strictEndTs = eventWindow.endTs
            )
        ) {
            is PeaceActivityReplayRemoteResult.Success -> result.data
            is PeaceActivityReplayRemoteResult.Failure -> {
                Logger.warn(
                    "peace replay history request failed ${result.info.logFields()}, " +
                        "friendId=${args.friendId}, durationMs=$durationMs, queryStart=${eventWindow.startTs}, " +
                        "queryEnd=${eventWindow.endTs}, strictStart=${eventWindow.startTs}, " +
                        "strictEnd=${eventWindow.endTs}"
                )
                // Every failure kind collapses into FETCH_FAILED; the kind, ret code and timing
                // appear only in the log.
                return PeaceActivityReplayResolveResult.Failure(PeaceActivityReplayError.FETCH_FAILED)
            }
        }

        // The selection also carries the effectiveRangeEnd that takes precedence over the
        // candidate's own end in the clip.
        val selected = PeaceActivityReplayResolver.selectBest(
            candidates = history,
            eventWindow = eventWindow
        )
        if (selected == null) {
            Logger.warn(
                "peace replay no playable candidate ${PeaceActivityReplayResolver.candidateSummary(history, eventWindow)}"
            )
            return PeaceActivityReplayResolveResult.Failure(PeaceActivityReplayError.NO_VIDEO)
        }

        return resolveCandidate(
            candidate = selected.candidate,
            eventWindow = eventWindow,
            totalCandidates = selected.totalCandidates,
            effectiveRangeEnd = selected.effectiveRangeEnd
        )
    }

    // Fetches the history again with forceRefresh to find the current item's clip within its
    // strict window. Every precondition failure, and the lack of a strict match, gives
    // FRESH_RETRY_UNAVAILABLE; only the fetch itself gives FETCH_FAILED.
    suspend fun resolveFreshRetry(
        args: PeaceActivityReplayNavigationArgs
    ): PeaceActivityReplayResolveResult {
        if (args.friendId <= 0L) {
            return PeaceActivityReplayResolveResult.Failure(PeaceActivityReplayError.FRESH_RETRY_UNAVAILABLE)
        }
        val sourceItem = args.currentReplayItem()
            ?: return PeaceActivityReplayResolveResult.Failure(PeaceActivityReplayError.FRESH_RETRY_UNAVAILABLE)
        val strictWindow = PeaceActivityReplayResolver.strictEventWindow(args)
            ?: return PeaceActivityReplayResolveResult.Failure(PeaceActivityReplayError.FRESH_RETRY_UNAVAILABLE)
        // The stored item must have been built for exactly this strict window; otherwise the match
        // below would be compared against a different range.
        if (!sourceItem.hasFreshRetrySourceFields(strictWindow)) {
            return PeaceActivityReplayResolveResult.Failure(PeaceActivityReplayError.FRESH_RETRY_UNAVAILABLE)
        }
        val nowMs = nowProvider()
        if (!PeaceActivityReplayResolver.isWithinRetentionWindow(strictWindow.startTs, nowMs)) {
            return PeaceActivityReplayResolveResult.Failure(PeaceActivityReplayError.FRESH_RETRY_UNAVAILABLE)
        }

        // Both the query bounds and the strict bounds are set to the strict window, so
        // queryDuration covers only that window; fields not listed here, such as replayItems, keep
        // their constructor defaults.
        val freshStrictArgs = PeaceActivityReplayNavigationArgs(
            friendId = args.friendId,
            recordId = args.recordId,
            category = args.category,
            type = args.type,
            startTs = strictWindow.startTs,
            endTs = strictWindow.endTs,
            activityStrictStartTs = strictWindow.startTs,
            activityStrictEndTs = strictWindow.endTs,
            activityId = args.activityId,
            clipId = args.clipId,
            sourceTitle = args.sourceTitle
        )
        val durationMs = PeaceActivityReplayResolver.queryDuration(freshStrictArgs, nowMs)
        Logger.info(
            "peace replay fresh retry history request start friendId=${args.friendId}, durationMs=$durationMs, " +
                "queryStart=${strictWindow.startTs}, queryEnd=${strictWindow.endTs}, " +
                "strictStart=${strictWindow.startTs}, strictEnd=${strictWindow.endTs}"
        )
        val history = when (
            val result = loadActivityHistory(
                friendId = args.friendId,
                durationMs = durationMs,
                nowMs = nowMs,
                queryStartTs = strictWindow.startTs,
                queryEndTs = strictWindow.endTs,
                strictStartTs = strictWindow.startTs,
                strictEndTs = strictWindow.endTs,
                forceRefresh = true
            )
        ) {
            is PeaceActivityReplayRemoteResult.Success -> result.data
            is PeaceActivityReplayRemoteResult.Failure -> {
                Logger.warn(
                    "peace replay fresh retry history request failed ${result.info.logFields()}, " +
                        "friendId=${args.friendId}, durationMs=$durationMs, queryStart=${strictWindow.startTs}, " +
                        "queryEnd=${strictWindow.endTs}, strictStart=${strictWindow.startTs}, " +
                        "strictEnd=${strictWindow.endTs}"
                )
                return PeaceActivityReplayResolveResult.Failure(PeaceActivityReplayError.FETCH_FAILED)
            }
        }

        // A null result ends the retry; the log describes this case as no strict unique candidate.
        val match = PeaceActivityReplayResolver.findStrictFreshRetryMatch(
            originalItem = sourceItem,
            candidates = history,
            strictWindow = strictWindow
        )
        if (match == null) {
            Logger.warn(
                "peace replay fresh retry no strict unique candidate " +
                    PeaceActivityReplayResolver.candidateSummary(history, strictWindow)
            )
            return PeaceActivityReplayResolveResult.Failure(PeaceActivityReplayError.FRESH_RETRY_UNAVAILABLE)
        }

        // Null when the match's range, clipped to the strict window, is empty.
        val freshItem = sourceItem.withFreshCandidate(match, strictWindow)
            ?: return PeaceActivityReplayResolveResult.Failure(PeaceActivityReplayError.FRESH_RETRY_UNAVAILABLE)
        // totalCandidates is fixed at 1 for the single strict match. An unplayable URL reports
        // FRESH_RETRY_UNAVAILABLE instead of SIGNATURE_FAILED, and on success the refreshed item
        // is attached as replacementItem.
        return when (
            val resolved = resolveCandidate(
                candidate = match.candidate,
                eventWindow = strictWindow,
                totalCandidates = 1,
                effectiveRangeEnd = match.effectiveRangeEnd,
                unavailableError = PeaceActivityReplayError.FRESH_RETRY_UNAVAILABLE
            )
        ) {
            is PeaceActivityReplayResolveResult.Success ->
                resolved.copy(replacementItem = freshItem)
            is PeaceActivityReplayResolveResult.Failure -> resolved
        }
    }

    // Loads history through the cache and discards it, with at most one load per friend: the
    // request with the longest valid query duration. Friends with no valid range are skipped. It
    // returns false at the first failed load, leaving later friends unloaded, and true otherwise,
    // including for an empty list.
    suspend fun primeRecordingHistory(
        requests: List<PeaceActivityReplayRecordingListRequest>
    ): Boolean {
        if (requests.isEmpty()) return true
        val nowMs = nowProvider()
        val requestsByFriend = requests.groupBy { it.friendId }
        if (requestsByFriend.isEmpty()) return true

        // For example, if a friend's requests yield durations of 3600000 and 7200000, only the
        // second is loaded; its bounds appear only in the fetch log.
        requestsByFriend.forEach { (friendId, friendRequests) ->
            val durationRequest = friendRequests
                .mapNotNull { request ->
                    recordingListDurationMs(request, nowMs)?.let { request to it }
                }
                .maxByOrNull { it.second }
                ?: return@forEach

            val (request, durationMs) = durationRequest
            when (
                loadActivityHistory(
                    friendId = friendId,
                    durationMs = durationMs,
                    nowMs = nowMs,
                    queryStartTs = request.startTs,
                    queryEndTs = request.endTs,
                    strictStartTs = request.strictStartTs,
                    strictEndTs = request.strictEndTs
                )
            ) {
                is PeaceActivityReplayRemoteResult.Success -> Unit
                is PeaceActivityReplayRemoteResult.Failure -> return false
            }
        }
        return true
    }

    // Lists the recordings that overlap the strict window. The query range and the strict range
    // each need a positive start and an end after the start (else NO_VIDEO), and the strict start
    // must lie within retention (else EXPIRED). The history is fetched for the query range's
    // duration, matched and clipped to the strict window, and then activity-start duplicates are
    // merged.
    suspend fun listRecordings(
        request: PeaceActivityReplayRecordingListRequest
    ): PeaceActivityReplayRecordingListResult {
        if (
            request.friendId <= 0L ||
            request.startTs <= 0L ||
            request.endTs <= request.startTs
        ) {
            return PeaceActivityReplayRecordingListResult.Failure(PeaceActivityReplayError.NO_VIDEO)
        }
        if (
            request.strictStartTs <= 0L ||
            request.strictEndTs <= request.strictStartTs
        ) {
            return PeaceActivityReplayRecordingListResult.Failure(PeaceActivityReplayError.NO_VIDEO)
        }

        val nowMs = nowProvider()
        if (!PeaceActivityReplayResolver.isWithinRetentionWindow(request.strictStartTs, nowMs)) {
            return PeaceActivityReplayRecordingListResult.Failure(PeaceActivityReplayError.EXPIRED)
        }

        // The strict range drives matching and clipping; the wider query range only sets the fetch
        // duration.
        val eventWindow = PeaceActivityReplayEventWindow(
            startTs = request.strictStartTs,
            endTs = request.strictEndTs
        )
        val durationMs = recordingListDurationMs(request, nowMs)
            ?: return PeaceActivityReplayRecordingListResult.Failure(PeaceActivityReplayError.NO_VIDEO)

        Logger.info(
            "peace replay recording list request start friendId=${request.friendId}, durationMs=$durationMs, " +
                "queryStart=${request.startTs}, queryEnd=${request.endTs}, " +
                "strictStart=${request.strictStartTs}, strictEnd=${request.strictEndTs}"
        )
        val history = when (
            val result = loadActivityHistory(
                friendId = request.friendId,
                durationMs = durationMs,
                nowMs = nowMs,
                queryStartTs = request.startTs,
                queryEndTs = request.endTs,
                strictStartTs = request.strictStartTs,
                strictEndTs = request.strictEndTs
            )
        ) {
            is PeaceActivityReplayRemoteResult.Success -> result.data
            is PeaceActivityReplayRemoteResult.Failure -> {
                Logger.warn(
                    "peace replay recording list request failed ${result.info.logFields()}, " +
                        "friendId=${request.friendId}, durationMs=$durationMs, queryStart=${request.startTs}, " +
                        "queryEnd=${request.endTs}, strictStart=${request.strictStartTs}, " +
                        "strictEnd=${request.strictEndTs}"
                )
                return PeaceActivityReplayRecordingListResult.Failure(PeaceActivityReplayError.FETCH_FAILED)
            }
        }

        val items = PeaceActivityReplayResolver.listRecordings(
            candidates = history,
            eventWindow = eventWindow
        )
        Logger.info(
            "peace replay recording list resolved count=${items.size}, " +
                PeaceActivityReplayResolver.candidateSummary(history, eventWindow)
        )
        // toListItem drops matches with a missing or non-positive start, or with no overlap with
        // the window.
        val argsItems = items.mapNotNull { match ->
            match.toListItem(
                friendId = request.friendId,
                rowTitle = request.rowTitle,
                eventWindow = eventWindow
            )
        }
        // The merge is logged only when it removed items.
        val coalescedItems = argsItems.coalesceActivityStartDuplicates(eventWindow)
        if (coalescedItems.size != argsItems.size) {
            Logger.info(
                "peace replay recording list coalesced activity-start duplicates " +
                    "before=${argsItems.size}, after=${coalescedItems.size}, " +
                    "strictStart=${eventWindow.startTs}"
            )
        }
        return PeaceActivityReplayRecordingListResult.Success(coalescedItems)
    }

    // Only friendId and durationMs reach the remote request, together with now and forceRefresh
    // passed to getOrFetch; the query and strict bounds are used only in the fetch log message.
    private suspend fun loadActivityHistory(
        friendId: Long,
        durationMs: Long,
        nowMs: Long,
        queryStartTs: Long,
        queryEndTs: Long,
        strictStartTs: Long,
        strictEndTs: Long,
        forceRefresh: Boolean = false
    ): PeaceActivityReplayRemoteResult<List<PeaceActivityReplayCandidate>> {
        return PeaceActivityReplayHistoryCache.getOrFetch(
            friendId = friendId,
            durationMs = durationMs,
            nowMs = nowMs,
            forceRefresh = forceRefresh
        ) {
            Logger.info(
                "peace replay history remote fetch friendId=$friendId, durationMs=$durationMs, " +
                    "queryStart=$queryStartTs, queryEnd=$queryEndTs, " +
                    "strictStart=$strictStartTs, strictEnd=$strictEndTs, " +
                    "forceRefresh=$forceRefresh"
            )
            remote.requestActivityHistory(friendId, durationMs)
        }
    }

    // Returns null for a non-positive start or an end that is not after the start; otherwise it
    // builds minimal navigation args from the query range, with ids, category and type null, and
    // asks queryDuration.
    private fun recordingListDurationMs(
        request: PeaceActivityReplayRecordingListRequest,
        nowMs: Long
    ): Long? {
        if (request.startTs <= 0L || request.endTs <= request.startTs) return null
        return PeaceActivityReplayResolver.queryDuration(
            PeaceActivityReplayNavigationArgs(
                friendId = request.friendId,
                recordId = null,
                category = null,
                type = null,
                activityId = null,
                clipId = null,
                sourceTitle = request.rowTitle,
                startTs = request.startTs,
                endTs = request.endTs
            ),
            nowMs
        )
    }

    // Keeps one item per clip that starts before the activity, preferring the widest visible range.
    private fun List<PeaceActivityReplayListItemArgs>.coalesceActivityStartDuplicates(
        strictEventWindow: PeaceActivityReplayEventWindow
    ): List<PeaceActivityReplayListItemArgs> {
        // With zero or one item there is nothing to merge.
        if (size < 2) return this

        val result = ArrayList<PeaceActivityReplayListItemArgs>(size)
        // Maps each key to its slot in result, not to its position in the input, so a replacement
        // keeps list order.
        val firstIndexByKey = LinkedHashMap<ActivityStartDuplicateKey, Int>()
        forEach { item ->
            val key = item.activityStartDuplicateKey(strictEventWindow)
            if (key == null) {
                result.add(item)
                return@forEach
            }
            val firstIndex = firstIndexByKey[key]
            if (firstIndex == null) {
                firstIndexByKey[key] = result.size
                result.add(item)
            } else if (item.isBetterActivityStartRepresentativeThan(result[firstIndex])) {
                result[firstIndex] = item
            }
        }
        return result
    }

    // Only items whose real start is before the window start, and whose visible start was clipped
    // to exactly that start, get a key; all others return null and are never merged. For example,
    // a visible start of 12500 gives second 12.
    private fun PeaceActivityReplayListItemArgs.activityStartDuplicateKey(
        strictEventWindow: PeaceActivityReplayEventWindow
    ): ActivityStartDuplicateKey? {
        val actualStartTs = startTs ?: return null
        val visibleStartTs = displayStartTs ?: return null
        if (actualStartTs >= strictEventWindow.startTs) return null
        if (visibleStartTs != strictEventWindow.startTs) return null
        // Every keyed item shares the window start, so within one call the keys in effect differ
        // only by sourceTitle.
        return ActivityStartDuplicateKey(
            displayStartSecond = visibleStartTs / 1_000L,
            sourceTitle = sourceTitle
        )
    }

    // The wider visible range wins. On a tie the lower candidateSourceIndex wins, and a missing
    // index counts as Int.MAX_VALUE. Full ties keep the current item.
    private fun PeaceActivityReplayListItemArgs.isBetterActivityStartRepresentativeThan(
        current: PeaceActivityReplayListItemArgs
    ): Boolean {
        val incomingOverlap = visibleOverlapMs()
        val currentOverlap = current.visibleOverlapMs()
        if (incomingOverlap != currentOverlap) return incomingOverlap > currentOverlap
        return (candidateSourceIndex ?: Int.MAX_VALUE) <
            (current.candidateSourceIndex ?: Int.MAX_VALUE)
    }

    // Missing bounds count as zero overlap, and a negative span is clamped to zero.
    private fun PeaceActivityReplayListItemArgs.visibleOverlapMs(): Long {
        val start = displayStartTs ?: return 0L
        val end = displayEndTs ?: return 0L
        return (end - start).coerceAtLeast(0L)
    }

    // For sign type clientdynamic, compared without regard to case, the raw URL goes to prefetch
    // and is replaced by the returned URL; other types play the raw URL as it is. A failed
    // prefetch or a blank final URL returns unavailableError, which is SIGNATURE_FAILED unless the
    // caller passes another.
    private suspend fun resolveCandidate(
        candidate: PeaceActivityReplayCandidate,
        eventWindow: PeaceActivityReplayEventWindow,
        totalCandidates: Int,
        effectiveRangeEnd: Long? = null,
        unavailableError: PeaceActivityReplayError = PeaceActivityReplayError.SIGNATURE_FAILED
    ): PeaceActivityReplayResolveResult {
        val sourceUrl = candidate.videoUrl ?: ""
        // sourceVideoUrl keeps this pre-prefetch value even when playableUrl is replaced.
        val playableSourceUrl = sourceUrl
        var playableUrl = sourceUrl
        if (candidate.videoSignType.equals("clientdynamic", ignoreCase = true)) {
            Logger.info(
                "peace replay prefetch start signType=clientdynamic, queryStart=${eventWindow.startTs}, " +
                    "queryEnd=${eventWindow.endTs}, strictStart=${eventWindow.startTs}, " +
                    "strictEnd=${eventWindow.endTs}"
            )
            playableUrl = when (val prefetchResult = remote.prefetchPlayableUrl(playableUrl)) {
                is PeaceActivityReplayRemoteResult.Success -> prefetchResult.data
                is PeaceActivityReplayRemoteResult.Failure -> {
                    Logger.warn(
                        "peace replay prefetch failed ${prefetchResult.info.logFields()}, " +
                            "queryStart=${eventWindow.startTs}, queryEnd=${eventWindow.endTs}, " +
                            "strictStart=${eventWindow.startTs}, strictEnd=${eventWindow.endTs}"
                    )
                    return PeaceActivityReplayResolveResult.Failure(unavailableError)
                }
            }
        }
        if (playableUrl.isBlank()) {
            return PeaceActivityReplayResolveResult.Failure(unavailableError)
        }

        // The end is chosen in order: the caller's override, then the candidate's end if it is
        // after its start (a missing start counts as 0), then the window end. For example, a start
        // of 5000 and an end of 4000 with no override give the window end.
        val effectiveEnd = effectiveRangeEnd
            ?: candidate.rangeEnd?.takeIf { it > (candidate.rangeStart ?: 0L) }
            ?: eventWindow.endTs
        // A missing candidate start falls back to the window start.
        val clip = PeaceActivityReplayPlayableClip(
            playableUrl = playableUrl,
            sourceVideoUrl = playableSourceUrl,
            videoSignType = candidate.videoSignType,
            rangeStart = candidate.rangeStart ?: eventWindow.startTs,
            rangeEnd = effectiveEnd,
            totalCandidates = totalCandidates
        )
        Logger.info(
            "peace replay selected clip rangeStart=${candidate.rangeStart}, " +
                "rangeEnd=$effectiveEnd, totalCandidates=$totalCandidates"
        )
        return PeaceActivityReplayResolveResult.Success(clip)
    }

    // Converts a match to a row clipped to the window: the later of the raw start and the window
    // start, to the earlier of effectiveRangeEnd and the window end. For example, raw 1000..9000
    // in window 3000..6000 shows 3000..6000 but keeps startTs 1000 and endTs 9000. It returns null
    // for a missing or non-positive start, or for an empty clipped range.
    private fun PeaceActivityReplayCandidateMatch.toListItem(
        friendId: Long,
        rowTitle: String,
        eventWindow: PeaceActivityReplayEventWindow
    ): PeaceActivityReplayListItemArgs? {
        val rawStart = candidate.rangeStart
            ?.takeIf { it > 0L }
            ?: return null
        val visibleStart = rawStart.coerceAtLeast(eventWindow.startTs)
        val visibleEnd = effectiveRangeEnd.coerceAtMost(eventWindow.endTs)
        if (visibleEnd <= visibleStart) return null

        // recordId joins the visible start with a hex hash of identity.stableKey, and category is
        // always env.
        return PeaceActivityReplayListItemArgs(
            friendId = friendId,
            recordId = recordingRecordId(
                displayStartTs = visibleStart,
                identity = identity
            ),
            category = "env",
            type = candidate.type,
            startTs = rawStart,
            endTs = effectiveRangeEnd,
            displayStartTs = visibleStart,
            displayEndTs = visibleEnd,
            activityStrictStartTs = eventWindow.startTs,
            activityStrictEndTs = eventWindow.endTs,
            activityId = null,
            clipId = null,
            sourceTitle = rowTitle,
            candidateVideoUrl = candidate.videoUrl,
            candidateVideoSignType = candidate.videoSignType,
            candidateSourceIndex = candidate.sourceIndex
        )
    }

    // Needs a non-blank URL and a positive start, else null and resolve fetches the history
    // instead; an end that is not after the start becomes null, and a missing source index becomes
    // 0.
    private fun PeaceActivityReplayListItemArgs.toExactCandidate(): PeaceActivityReplayCandidate? {
        val videoUrl = candidateVideoUrl?.takeIf { it.isNotBlank() } ?: return null
        val rawStart = startTs?.takeIf { it > 0L } ?: return null
        return PeaceActivityReplayCandidate(
            type = type,
            rangeStart = rawStart,
            rangeEnd = endTs?.takeIf { it > rawStart },
            videoUrl = videoUrl,
            videoSignType = candidateVideoSignType,
            sourceIndex = candidateSourceIndex ?: 0
        )
    }

    // Checks that the stored item matches the strict window. It needs the same strict bounds, a
    // URL, a positive start and an end after it. Its visible bounds must also equal the raw range
    // clipped to the window, as toListItem and withFreshCandidate compute them, with a non-empty
    // span.
    private fun PeaceActivityReplayListItemArgs.hasFreshRetrySourceFields(
        strictWindow: PeaceActivityReplayEventWindow
    ): Boolean {
        if (activityStrictStartTs != strictWindow.startTs) return false
        if (activityStrictEndTs != strictWindow.endTs) return false
        if (candidateVideoUrl.isNullOrBlank()) return false
        val rawStart = startTs?.takeIf { it > 0L } ?: return false
        val rawEnd = endTs?.takeIf { it > rawStart } ?: return false
        val visibleStart = displayStartTs ?: return false
        val visibleEnd = displayEndTs ?: return false
        val expectedVisibleStart = rawStart.coerceAtLeast(strictWindow.startTs)
        val expectedVisibleEnd = rawEnd.coerceAtMost(strictWindow.endTs)
        return visibleStart == expectedVisibleStart &&
            visibleEnd == expectedVisibleEnd &&
            visibleEnd > visibleStart
    }

    // Copies the original with the match's range, the visible bounds clipped to the strict window
    // and the candidate fields; recordId, sourceTitle and the other fields stay from the original.
    // It returns null under the same conditions as toListItem.
    private fun PeaceActivityReplayListItemArgs.withFreshCandidate(
        match: PeaceActivityReplayCandidateMatch,
        strictWindow: PeaceActivityReplayEventWindow
    ): PeaceActivityReplayListItemArgs? {
        val candidate = match.candidate
        val rawStart = candidate.rangeStart?.takeIf { it > 0L } ?: return null
        val visibleStart = rawStart.coerceAtLeast(strictWindow.startTs)
        val visibleEnd = match.effectiveRangeEnd.coerceAtMost(strictWindow.endTs)
        if (visibleEnd <= visibleStart) return null
        return copy(
            startTs = rawStart,
            endTs = match.effectiveRangeEnd,
            displayStartTs = visibleStart,
            displayEndTs = visibleEnd,
            activityStrictStartTs = strictWindow.startTs,
            activityStrictEndTs = strictWindow.endTs,
            type = candidate.type,
            candidateVideoUrl = candidate.videoUrl,
            candidateVideoSignType = candidate.videoSignType,
            candidateSourceIndex = candidate.sourceIndex
        )
    }

    // For example, a visible start of 3000 and a key hashing to 255 give
    // recording_3000_identity_ff; negative hashes print as eight unsigned hex digits.
    private fun recordingRecordId(
        displayStartTs: Long,
        identity: PeaceActivityReplayRecordingIdentity
    ): String {
        val identitySuffix = Integer.toHexString(identity.stableKey.hashCode())
        return "recording_${displayStartTs}_identity_$identitySuffix"
    }

    private data class ActivityStartDuplicateKey(
        val displayStartSecond: Long,
        val sourceTitle: String
    )
}
