/*
 * Turns call-route quality metrics, route decisions and relay-fallback events into single-line
 * key=value strings and passes each one to a string sink, which writes through Logger.info by
 * default. Missing values print as "-", and numbers are formatted with Locale.US. Group and peer
 * identifiers appear only as hex hashes, and sanitize masks dotted IPv4 addresses, credential
 * fields and STUN/TURN URIs. The only state is the last snapshot key and its repeat count, which
 * throttle snapshot lines; resetForNewCall clears them, so the first snapshot of a new call is
 * always logged.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.callstats.networkquality

import com.renbenix.obtenix.log.Logger
import java.util.Locale

/**
 * Session-scoped call quality logger.
 *
 * The sink defaults to [com.renbenix.obtenix.log.Logger].
 */
internal class CallQualityLogManager(
    private val sink: (String) -> Unit = { Logger.info(it) },
) {
    // Route label and state of the previous snapshot, joined with "|"; null until the first
    // snapshot after construction or reset.
    private var lastSnapshotKey: String? = null
    // Number of consecutive snapshots that have repeated lastSnapshotKey; set back to 0 whenever
    // the key changes.
    private var unchangedSnapshotCount: Int = 0

    fun resetForNewCall() {
        lastSnapshotKey = null
        unchangedSnapshotCount = 0
    }

    // Only the route label and state form the change key, so a change in loss, RTT or fps alone
    // does not produce a line. Example: a new key logs (count 0), the next four identical calls
    // are skipped (counts 1–4), and the fifth repeat logs (count 5). force bypasses the skip but
    // still advances the counter.
    fun logStatsSnapshotIfNeeded(
        metrics: CallRouteQualityMetrics,
        state: CallRouteQualityState,
        force: Boolean = false
    ) {
        val key = "${metrics.routeLabel}|$state"
        if (key == lastSnapshotKey) {
            unchangedSnapshotCount += 1
        } else {
            unchangedSnapshotCount = 0
            lastSnapshotKey = key
        }
        // Unchanged snapshots are only logged every fifth time unless forced
        if (!force && unchangedSnapshotCount % 5 != 0) return

        sink(
            sanitize(
                buildString {
                    // A blank route label is printed as "unknown" rather than left empty.
                    append("call_route_quality_snapshot route=").append(metrics.routeLabel.ifBlank { "unknown" })
                    append(" localType=").append(metrics.localCandidateType ?: "-")
                    append(" remoteType=").append(metrics.remoteCandidateType ?: "-")
                    append(" pairId=").append(metrics.pairId ?: "-")
                    append(" rtt=").append(metrics.rttMs ?: "-")
                    append(" loss=").append(formatPercent(metrics.loss))
                    append(" sourceFps=").append(formatDouble(metrics.sourceFps))
                    append(" outFps=").append(formatDouble(metrics.outboundFps))
                    append(" target=").append(metrics.targetBps ?: "-")
                    append(" available=").append(metrics.availableBps ?: "-")
                    append(" qualityReason=").append(metrics.qualityReason ?: "-")
                    append(" selectedTurn=").append(metrics.selectedTurn ?: "-")
                    append(" state=").append(state)
                }
            )
        )
    }

    fun logRouteDecision(decision: CallRouteQualityEvaluator.Decision) {
        sink(
            sanitize(
                "call_route_quality_decision state=${decision.state} reason=${decision.reason} " +
                    "suggestion=${decision.suggestion} badCount=${decision.consecutiveBadCount} " +
                    "suspectCount=${decision.consecutiveSuspectCount} badInSuspectCount=${decision.badInSuspectCount} " +
                    "policyVersion=${decision.policy.version} policyHash=${decision.policy.policyHash}"
            )
        )
    }

    // decision is optional; without it, state, route and metrics all print as "-".
    fun logFallbackSkip(
        skipReason: String,
        decision: CallRouteQualityEvaluator.Decision? = null
    ) {
        sink(
            sanitize(
                "relay_fallback_skip skipReason=$skipReason state=${decision?.state ?: "-"} route=${decision?.route ?: "-"} " +
                    "metrics=${decision?.metrics?.let { compact(it) } ?: "-"}"
            )
        )
    }

    fun logFallbackRequest(
        decision: CallRouteQualityEvaluator.Decision,
        anchorSource: String,
        selectedTurn: String?,
        iceCount: Int,
        groupId: String?,
        peerId: Long?
    ) {
        // groupId is logged only as a hash plus a flag for null or blank, and peerId only as a
        // hash.
        sink(
            sanitize(
                "relay_fallback_request reason=${decision.reason} metrics=${compact(decision.metrics)} " +
                    "anchorSource=$anchorSource selectedTurn=${selectedTurn ?: "-"} iceCount=$iceCount " +
                    "groupTraceId=${traceId(groupId)} groupIdMissing=${groupId.isNullOrBlank()} peerHash=${peerHash(peerId)}"
            )
        )
    }

    fun logIceRestartSignal(
        direction: String,
        type: String,
        peerId: Long?,
        groupId: String?,
        value: String?
    ) {
        // value is reduced to its length and hash, so its content does not reach the sink.
        sink(
            sanitize(
                "ice_restart_signal direction=$direction type=$type peerHash=${peerHash(peerId)} " +
                    "groupTraceId=${traceId(groupId)} groupIdMissing=${groupId.isNullOrBlank()} valueSummary=${valueSummary(value)}"
            )
        )
    }

    fun logFallbackResult(
        result: String,
        reason: String
    ) {
        sink("relay_fallback_result result=$result reason=$reason")
    }

    fun logPostCheck(
        before: CallRouteQualityMetrics?,
        after: CallRouteQualityMetrics?,
        effect: String
    ) {
        sink(
            sanitize(
                "relay_fallback_postcheck routeBefore=${before?.routeLabel ?: "-"} routeAfter=${after?.routeLabel ?: "-"} " +
                    "lossBefore=${formatPercent(before?.loss)} lossAfter=${formatPercent(after?.loss)} " +
                    "rttBefore=${before?.rttMs ?: "-"} rttAfter=${after?.rttMs ?: "-"} " +
                    "outFpsBefore=${formatDouble(before?.outboundFps)} outFpsAfter=${formatDouble(after?.outboundFps)} " +
                    "effect=$effect"
            )
        )
    }

    fun logCallConclusion(
        everP2pBad: Boolean,
        fallbackTriggered: Boolean,
        fallbackCompleted: Boolean,
        fallbackOutcome: String,
        fallbackReason: String,
        postEffect: String?,
        worstPreState: CallRouteQualityState?,
        lastRoute: String?,
        endReason: String
    ) {
        sink(
            sanitize(
                "call_route_quality_conclusion everP2pBad=$everP2pBad fallbackTriggered=$fallbackTriggered " +
                    "fallbackCompleted=$fallbackCompleted fallbackOutcome=$fallbackOutcome fallbackReason=$fallbackReason " +
                    "postEffect=${postEffect ?: "-"} worstPreState=${worstPreState ?: "-"} lastRoute=${lastRoute ?: "-"} " +
                    "endReason=$endReason"
            )
        )
    }

    fun logRecordNote(
        note: String?,
        fallbackTriggered: Boolean,
        fallbackCompleted: Boolean,
        fallbackOutcome: String,
        length: Int
    ) {
        sink(
            sanitize(
                "call_route_record_note note=${note ?: "-"} fallbackTriggered=$fallbackTriggered " +
                    "fallbackCompleted=$fallbackCompleted fallbackOutcome=$fallbackOutcome length=$length"
            )
        )
    }

    // Comma-joined subset of the metrics, embedded as the metrics= field of fallback lines.
    private fun compact(metrics: CallRouteQualityMetrics): String =
        "route=${metrics.routeLabel},loss=${formatPercent(metrics.loss)},rtt=${metrics.rttMs ?: "-"},outFps=${formatDouble(metrics.outboundFps)}"

    // Treats value as a fraction and rounds it to a whole percent, e.g. 0.034 becomes "3".
    // Locale.US keeps the output the same regardless of device locale.
    private fun formatPercent(value: Double?): String {
        if (value == null) return "-"
        return String.format(Locale.US, "%.0f", value * 100.0)
    }

    // One decimal place with a dot separator, e.g. 29.96 becomes "30.0".
    private fun formatDouble(value: Double?): String {
        if (value == null) return "-"
        return String.format(Locale.US, "%.1f", value)
    }

    // Null or whitespace-only ids log as "missing"; otherwise the trimmed id is hashed, so " g1 "
    // and "g1" give the same trace id.
    private fun traceId(groupId: String?): String {
        val value = groupId?.trim()
        if (value.isNullOrBlank()) return "missing"
        return hashValue(value)
    }

    private fun peerHash(peerId: Long?): String =
        peerId?.let { hashValue(it.toString()) } ?: "-"

    private fun valueSummary(value: String?): String {
        if (value.isNullOrBlank()) return "length=0,hash=blank"
        return "length=${value.length},hash=${hashValue(value)}"
    }

    // Reinterprets the 32-bit String.hashCode as unsigned and prints it in hex, e.g. -1 becomes
    // ffffffff; equal inputs give equal ids across lines.
    private fun hashValue(value: String): String =
        value.hashCode().toUInt().toString(16)

    private fun sanitize(raw: String): String {
        var sanitized = raw
        sanitized = sanitized.replace(Regex("\\b\\d{1,3}(?:\\.\\d{1,3}){3}\\b"), "[ip]")
        // $1 keeps the key in its original case, while the value up to the next whitespace is
        // replaced.
        sanitized = sanitized.replace(Regex("(?i)(username|password|credential|token)=\\S+"), "$1=[redacted]")
        // Both turn: and turns:, in any case, collapse to turn:[redacted], consuming everything up
        // to the next whitespace.
        sanitized = sanitized.replace(Regex("(?i)turns?:\\S+"), "turn:[redacted]")
        sanitized = sanitized.replace(Regex("(?i)stuns?:\\S+"), "stun:[redacted]")
        return sanitized
    }
}
