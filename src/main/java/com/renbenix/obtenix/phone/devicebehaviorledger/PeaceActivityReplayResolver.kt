/*
 * Chooses which recorded video clips to replay for an activity event, given time bounds from
 * navigation arguments and a list of candidate recordings. eventWindow and strictEventWindow turn
 * the arguments into a time window, and queryDuration sizes how far back candidates should be
 * fetched. Candidates are filtered and ranked against the window by rankCandidates. Sensor-video
 * types are tried first, and device-sensor types are used only when no sensor-video candidate
 * qualifies. selectBest, listRecordings and findStrictFreshRetryMatch each read that ranking in
 * their own way. The object holds no mutable state, so calls can come in any order.
 */
package com.renbenix.obtenix.phone.devicebehaviorledger

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

object PeaceActivityReplayResolver {
    const val SENSOR_VIDEO_RECORDING_TYPE = "17"
    const val DEVICE_SENSOR_TYPE = "13"
    const val VIDEO_SIGN_TYPE_CLIENT_DYNAMIC = "clientdynamic"

    /**
     * Added to each span computed in queryDuration so the fetched range reaches a little beyond
     * the event.
     */
    private const val QUERY_PADDING_MS = 10 * 60 * 1000L
    private const val DEFAULT_QUERY_DURATION_MS = 24 * 60 * 60 * 1000L
    /**
     * Length given to an event window whose end is missing or not after its start.
     */
    private const val DEFAULT_EVENT_WINDOW_MS = 60 * 1000L
    /**
     * Minimum length assumed for a candidate with no usable end; effectiveRangeEnd takes the
     * larger of this and the event window's length.
     */
    private const val DEFAULT_CANDIDATE_DURATION_MS = 60 * 1000L
    /**
     * A candidate that does not overlap the window is still kept if its gap to the window is at
     * most this, but only when allowCloseEnough is set.
     */
    private const val CLOSE_ENOUGH_MS = 5 * 60 * 1000L
    // 回放可查询的最长时间范围（48 小时）。
    const val REPLAY_RETENTION_WINDOW_MS: Long = 48 * 60 * 60 * 1000L

    /**
     * Start falls back to endTs when startTs is missing or not positive, and null is returned only
     * if both are unusable. Example: startTs null, endTs 1000 gives start 1000; end 1000 is not
     * after start, so the window is 1000 to 61000.
     */
    fun eventWindow(args: PeaceActivityReplayNavigationArgs): PeaceActivityReplayEventWindow? {
        val start = args.startTs?.takeIf { it > 0 } ?: args.endTs?.takeIf { it > 0 } ?: return null
        val end = args.endTs?.takeIf { it > start } ?: (start + DEFAULT_EVENT_WINDOW_MS)
        return PeaceActivityReplayEventWindow(startTs = start, endTs = end)
    }

    /**
     * Unlike eventWindow, nothing is defaulted: both bounds are required and the end must be
     * strictly after the start.
     */
    fun strictEventWindow(args: PeaceActivityReplayNavigationArgs): PeaceActivityReplayEventWindow? {
        val start = args.activityStrictStartTs?.takeIf { it > 0 } ?: return null
        val end = args.activityStrictEndTs?.takeIf { it > start } ?: return null
        return PeaceActivityReplayEventWindow(startTs = start, endTs = end)
    }

    /**
     * Example: start 30 hours before nowMs with a 1-hour event gives sinceStart 30h10m and
     * eventSpan 1h10m, so 30h10m is returned. A start 60 hours back is capped at 48 hours, and a
     * missing start yields the 24-hour floor.
     */
    fun queryDuration(
        args: PeaceActivityReplayNavigationArgs,
        nowMs: Long,
    ): Long {
        val start = args.startTs?.takeIf { it > 0 }
        val end = args.endTs?.takeIf { it > 0 }
        val sinceStart = if (start != null && nowMs > start) nowMs - start + QUERY_PADDING_MS else 0L
        val eventSpan = if (start != null && end != null && end > start) end - start + QUERY_PADDING_MS else 0L
        // 至少查询 24 小时，最多不超过回放保留窗口。
        return max(DEFAULT_QUERY_DURATION_MS, max(sinceStart, eventSpan))
            .coerceAtMost(REPLAY_RETENTION_WINDOW_MS)
    }

    /**
     * A start later than nowMs gives a negative difference and counts as within the window.
     */
    fun isWithinRetentionWindow(startTs: Long, nowMs: Long): Boolean {
        return startTs > 0 && (nowMs - startTs) < REPLAY_RETENTION_WINDOW_MS
    }

    fun selectBest(
        candidates: List<PeaceActivityReplayCandidate>,
        eventWindow: PeaceActivityReplayEventWindow,
    ): PeaceActivityReplaySelection? {
        // The device-sensor tier is ranked only when the sensor-video tier is empty, so
        // totalCandidates counts just the tier that was used.
        val ranked = rankCandidates(
            candidates = candidates,
            eventWindow = eventWindow,
            typeFilter = { type -> isSensorVideoRecordingType(type) },
        ).ifEmpty {
            rankCandidates(
                candidates = candidates,
                eventWindow = eventWindow,
                typeFilter = { type -> isDeviceSensorType(type) },
            )
        }
        val selected = ranked.firstOrNull() ?: return null
        return PeaceActivityReplaySelection(
            candidate = selected.candidate,
            effectiveRangeEnd = selected.effectiveRangeEnd,
            totalCandidates = ranked.size,
        )
    }

    fun listRecordings(
        candidates: List<PeaceActivityReplayCandidate>,
        eventWindow: PeaceActivityReplayEventWindow,
    ): List<PeaceActivityReplayCandidateMatch> {
        // Ranking is strict, so close-but-disjoint clips are excluded. distinctBy keeps the first,
        // best-ranked entry of each identity before the list is reordered newest start first, with
        // ties broken by sourceIndex.
        return rankStrictRecordingCandidates(candidates, eventWindow)
            .distinctBy(::recordingIdentity)
            .sortedWith(
                compareByDescending<RankedCandidate> { it.candidate.rangeStart ?: Long.MIN_VALUE }
                    .thenBy { it.candidate.sourceIndex },
            )
            .map { ranked ->
                PeaceActivityReplayCandidateMatch(
                    candidate = ranked.candidate,
                    effectiveRangeEnd = ranked.effectiveRangeEnd,
                    identity = recordingIdentity(ranked),
                )
            }
    }

    /**
     * Finds an item the user already saw again in freshly fetched candidates. It compares the
     * stored range and displayed bounds with each candidate's range clipped to the strict window.
     */
    fun findStrictFreshRetryMatch(
        originalItem: PeaceActivityReplayListItemArgs,
        candidates: List<PeaceActivityReplayCandidate>,
        strictWindow: PeaceActivityReplayEventWindow,
    ): PeaceActivityReplayCandidateMatch? {
        if (
            strictWindow.startTs <= 0 ||
            strictWindow.endTs <= strictWindow.startTs ||
            originalItem.candidateVideoUrl.isNullOrBlank()
        ) {
            return null
        }
        // The original must carry both display timestamps, and they must equal its range clipped
        // to the window, or there is nothing to match against.
        val originalFingerprint = freshRetryFingerprint(
            type = originalItem.type,
            rangeStart = originalItem.startTs,
            rangeEnd = originalItem.endTs,
            displayStartTs = originalItem.displayStartTs,
            displayEndTs = originalItem.displayEndTs,
            strictWindow = strictWindow,
            requireDisplayedFingerprint = true,
        ) ?: return null

        // Candidate fingerprints are built without display values, so their display fields come
        // only from the clipped overlap and the effective end, which may be defaulted.
        val matches = rankStrictRecordingCandidates(candidates, strictWindow).filter { ranked ->
            freshRetryFingerprint(
                type = ranked.candidate.type,
                rangeStart = ranked.candidate.rangeStart,
                rangeEnd = ranked.effectiveRangeEnd,
                displayStartTs = null,
                displayEndTs = null,
                strictWindow = strictWindow,
                requireDisplayedFingerprint = false,
            ) == originalFingerprint
        }
        // No match and several matches both return null, so an ambiguous retry never picks a clip.
        val selected = matches.singleOrNull() ?: return null
        return PeaceActivityReplayCandidateMatch(
            candidate = selected.candidate,
            effectiveRangeEnd = selected.effectiveRangeEnd,
            identity = recordingIdentity(selected),
        )
    }

    /**
     * Builds a diagnostic string. A candidate may be counted in several totals, and the near
     * counts use the lenient close-enough ranking.
     */
    fun candidateSummary(
        candidates: List<PeaceActivityReplayCandidate>,
        eventWindow: PeaceActivityReplayEventWindow? = null,
    ): String {
        val withVideo = candidates.count { !it.videoUrl.isNullOrBlank() }
        val sensorVideo = candidates.count { isSensorVideoRecordingType(it.type) }
        val deviceSensor = candidates.count { isDeviceSensorType(it.type) }
        val withRange = candidates.count { it.rangeStart != null }
        return buildString {
            append("total=")
            append(candidates.size)
            append(", withVideo=")
            append(withVideo)
            append(", sensorVideo=")
            append(sensorVideo)
            append(", deviceSensor=")
            append(deviceSensor)
            append(", withRange=")
            append(withRange)
            if (eventWindow != null) {
                append(", nearSensorVideo=")
                append(rankCandidates(candidates, eventWindow) { isSensorVideoRecordingType(it) }.size)
                append(", fallbackDeviceSensorNearWindow=")
                append(rankCandidates(candidates, eventWindow) { isDeviceSensorType(it) }.size)
            }
        }
    }

    fun isSensorVideoRecordingType(type: String?): Boolean {
        return type.isRecordingTypeMatch(SENSOR_VIDEO_RECORDING_TYPE, "SENSOR_VIDEO_RECORDING")
    }

    fun isDeviceSensorType(type: String?): Boolean {
        return type.isRecordingTypeMatch(DEVICE_SENSOR_TYPE, "DEVICE_SENSOR")
    }

    /**
     * Example: " 17.0 " trims to "17.0", which fails the string check, but parses to 17.0 and
     * equals the numeric type. Names match ignoring case, and blank or null input never matches.
     */
    private fun String?.isRecordingTypeMatch(numericType: String, namedType: String): Boolean {
        val trimmed = this?.trim()?.takeIf { it.isNotEmpty() } ?: return false
        return trimmed == numericType ||
            trimmed.equals(namedType, ignoreCase = true) ||
            trimmed.toDoubleOrNull() == numericType.toDouble()
    }

    /**
     * Drops candidates with no start, a blank video URL or a rejected type. Survivors are sorted
     * by larger overlap, then smaller gap, then start nearer the window start, then sourceIndex.
     */
    private fun rankCandidates(
        candidates: List<PeaceActivityReplayCandidate>,
        eventWindow: PeaceActivityReplayEventWindow,
        allowCloseEnough: Boolean = true,
        typeFilter: (String?) -> Boolean,
    ): List<RankedCandidate> {
        return candidates.mapNotNull { candidate ->
            val rangeStart = candidate.rangeStart ?: return@mapNotNull null
            if (candidate.videoUrl.isNullOrBlank() || !typeFilter(candidate.type)) {
                return@mapNotNull null
            }
            val rangeEnd = effectiveRangeEnd(candidate, eventWindow) ?: return@mapNotNull null
            val overlap = overlapMs(
                startA = rangeStart,
                endA = rangeEnd,
                startB = eventWindow.startTs,
                endB = eventWindow.endTs,
            )
            val distance = intervalDistanceMs(
                startA = rangeStart,
                endA = rangeEnd,
                startB = eventWindow.startTs,
                endB = eventWindow.endTs,
            )
            // Example: window 10:00–10:05 and clip 9:53–9:56 give overlap 0 and a gap of 4
            // minutes, so the clip is kept only when allowCloseEnough is true.
            if (overlap <= 0L && (!allowCloseEnough || distance > CLOSE_ENOUGH_MS)) {
                return@mapNotNull null
            }
            RankedCandidate(
                candidate = candidate,
                effectiveRangeEnd = rangeEnd,
                overlapMs = overlap,
                distanceMs = distance,
            )
        }.sortedWith(
            compareByDescending<RankedCandidate> { isSensorVideoRecordingType(it.candidate.type) }
                .thenByDescending { it.overlapMs }
                .thenBy { it.distanceMs }
                .thenBy { kotlin.math.abs((it.candidate.rangeStart ?: Long.MAX_VALUE) - eventWindow.startTs) }
                .thenBy { it.candidate.sourceIndex },
        )
    }

    private fun rankStrictRecordingCandidates(
        candidates: List<PeaceActivityReplayCandidate>,
        eventWindow: PeaceActivityReplayEventWindow,
    ): List<RankedCandidate> {
        // Same two-tier fallback as selectBest, but with close-enough clips turned off.
        return rankCandidates(
            candidates = candidates,
            eventWindow = eventWindow,
            allowCloseEnough = false,
            typeFilter = { type -> isSensorVideoRecordingType(type) },
        ).ifEmpty {
            rankCandidates(
                candidates = candidates,
                eventWindow = eventWindow,
                allowCloseEnough = false,
                typeFilter = { type -> isDeviceSensorType(type) },
            )
        }
    }

    /**
     * Trims the URL, maps numeric and named forms of one type to the same code, and turns a blank
     * sign type into null, so duplicates written differently compare equal.
     */
    private fun recordingIdentity(ranked: RankedCandidate): PeaceActivityReplayRecordingIdentity {
        val candidate = ranked.candidate
        return PeaceActivityReplayRecordingIdentity(
            videoUrl = candidate.videoUrl.orEmpty().trim(),
            rangeStart = candidate.rangeStart ?: 0L,
            rangeEnd = ranked.effectiveRangeEnd,
            type = candidate.type.normalizedRecordingType(),
            videoSignType = candidate.videoSignType?.trim()?.takeIf { it.isNotEmpty() },
        )
    }

    /**
     * Example: start 1000 with no end and a 30-second window gives 61000; a 2-minute window gives
     * 121000. An end not after the start is treated as missing.
     */
    private fun effectiveRangeEnd(
        candidate: PeaceActivityReplayCandidate,
        eventWindow: PeaceActivityReplayEventWindow,
    ): Long? {
        val rangeStart = candidate.rangeStart ?: return null
        val rangeEnd = candidate.rangeEnd?.takeIf { it > rangeStart }
            ?: (rangeStart + maxOf(DEFAULT_CANDIDATE_DURATION_MS, eventWindow.durationMs))
        return rangeEnd
    }

    /**
     * Intervals that only touch at an endpoint yield 0.
     */
    private fun overlapMs(startA: Long, endA: Long, startB: Long, endB: Long): Long {
        return max(0L, min(endA, endB) - max(startA, startB))
    }

    /**
     * Returns the gap between disjoint intervals. The last branch is reached only when an interval
     * has zero or reversed length. Example: A 10–10 and B 5–20 give min(5, 10) = 5.
     */
    private fun intervalDistanceMs(startA: Long, endA: Long, startB: Long, endB: Long): Long {
        if (overlapMs(startA, endA, startB, endB) > 0L) return 0L
        return when {
            endA <= startB -> startB - endA
            endB <= startA -> startA - endB
            else -> minOf(abs(startA - startB), abs(endA - endB))
        }
    }

    /**
     * Types other than the two known ones are kept as trimmed text, and null becomes an empty
     * string.
     */
    private fun String?.normalizedRecordingType(): String {
        return when {
            isSensorVideoRecordingType(this) -> SENSOR_VIDEO_RECORDING_TYPE
            isDeviceSensorType(this) -> DEVICE_SENSOR_TYPE
            else -> this?.trim().orEmpty()
        }
    }

    /**
     * Falls back to a double parse so values such as "1.5E3" become 1500; a fractional part is
     * truncated toward zero.
     */
    fun parseLongSafely(value: String?): Long? {
        val trimmed = value?.trim()?.takeIf { it.isNotEmpty() } ?: return null
        return trimmed.toLongOrNull() ?: trimmed.toDoubleOrNull()?.toLong()
    }

    /**
     * Example: range 100–500 and window 200–400 give display bounds 200–400. If display bounds are
     * passed and differ from these, or the range misses the window, null is returned.
     */
    private fun freshRetryFingerprint(
        type: String?,
        rangeStart: Long?,
        rangeEnd: Long?,
        displayStartTs: Long?,
        displayEndTs: Long?,
        strictWindow: PeaceActivityReplayEventWindow,
        requireDisplayedFingerprint: Boolean,
    ): FreshRetryFingerprint? {
        val parsedRangeStart = rangeStart?.takeIf { it > 0L } ?: return null
        val parsedRangeEnd = rangeEnd?.takeIf { it > parsedRangeStart } ?: return null
        if (requireDisplayedFingerprint && (displayStartTs == null || displayEndTs == null)) {
            return null
        }
        val overlapStart = max(parsedRangeStart, strictWindow.startTs)
        val overlapEnd = min(parsedRangeEnd, strictWindow.endTs)
        if (overlapEnd <= overlapStart) {
            return null
        }
        if (displayStartTs != null && displayStartTs != overlapStart) {
            return null
        }
        if (displayEndTs != null && displayEndTs != overlapEnd) {
            return null
        }
        return FreshRetryFingerprint(
            type = type.normalizedRecordingType(),
            rangeStart = parsedRangeStart,
            effectiveRangeEnd = parsedRangeEnd,
            displayStartTs = overlapStart,
            displayEndTs = overlapEnd,
        )
    }

    /**
     * Carries the values used for sorting together with the end computed by effectiveRangeEnd.
     */
    private data class RankedCandidate(
        val candidate: PeaceActivityReplayCandidate,
        val effectiveRangeEnd: Long,
        val overlapMs: Long,
        val distanceMs: Long,
    )

    /**
     * Data-class equality over all five fields is what findStrictFreshRetryMatch compares.
     */
    private data class FreshRetryFingerprint(
        val type: String,
        val rangeStart: Long,
        val effectiveRangeEnd: Long,
        val displayStartTs: Long,
        val displayEndTs: Long,
    )
}
