/*
 * Classifies each call-stats sample by its ICE candidate route and, for P2P routes, counts streaks
 * of bad and suspect samples against a policy to decide whether to suggest falling back to relay.
 * evaluate is the only entry point and updates the four counters on every call, so one instance
 * should follow one stream of samples in order. Relay and source- or CPU-limited samples clear all
 * counters. A run of up to three unknown-route samples leaves the counters in place. Each Decision
 * copies the counter values as they stand after that sample.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.callstats.networkquality

import java.util.Locale

class CallRouteQualityEvaluator {
    data class Decision(
        val state: CallRouteQualityState,
        val route: CallRouteType,
        val reason: String,
        val suggestion: String,
        val metrics: CallRouteQualityMetrics,
        val consecutiveBadCount: Int,
        val consecutiveSuspectCount: Int,
        val badInSuspectCount: Int,
        val policy: CallRouteQualityPolicy
    )

    /**
     * Strong-bad samples in a row; any sample that is not strong-bad sets it back to zero.
     */
    private var consecutiveBadCount = 0
    private var consecutiveSuspectCount = 0
    /**
     * Strong-bad samples since the current suspect run began; suspect-only samples keep it, and
     * only a clean sample, a reset or a reset path clears it.
     */
    private var badInSuspectCount = 0
    /**
     * Unknown-route samples in a row; reset() also clears it, so after the fourth such sample the
     * count starts again at one.
     */
    private var unknownRouteCount = 0

    fun reset() {
        consecutiveBadCount = 0
        consecutiveSuspectCount = 0
        badInSuspectCount = 0
        unknownRouteCount = 0
    }

    fun evaluate(
        metrics: CallRouteQualityMetrics,
        policy: CallRouteQualityPolicy = CallRouteQualityPolicy()
    ): Decision {
        val route = classifyRoute(metrics)
        // Relay is already in use, so the streaks are dropped and a later P2P sample starts from
        // zero.
        if (route == CallRouteType.RELAY) {
            reset()
            return decision(
                state = CallRouteQualityState.NOT_P2P,
                route = route,
                reason = "already_relay",
                suggestion = "skip",
                metrics = metrics,
                policy = policy
            )
        }

        if (route == CallRouteType.UNKNOWN) {
            // Keep the P2P good/bad counters on a short gap of unknown samples;
            // only reset after more than three in a row.
            unknownRouteCount += 1
            if (unknownRouteCount > 3) {
                reset()
            }
            return decision(
                state = CallRouteQualityState.UNKNOWN,
                route = route,
                reason = "candidate_unknown",
                suggestion = "wait_more_stats",
                metrics = metrics,
                policy = policy
            )
        }
        unknownRouteCount = 0

        // Checked before the network signals so that a slow source or a busy CPU is not counted as
        // a bad route.
        if (isSourceOrCpuLimited(metrics, policy)) {
            reset()
            return decision(
                state = CallRouteQualityState.SOURCE_OR_CPU_LIMITED,
                route = route,
                reason = "source_or_cpu_limited",
                suggestion = "skip",
                metrics = metrics,
                policy = policy
            )
        }

        val strongBadSignal = hasStrongBadSignal(metrics, policy)
        // A strong-bad sample also counts as suspect, so both streaks grow together.
        val suspectSignal = strongBadSignal || hasSuspectSignal(metrics, policy)
        var windowReason = "normal"
        if (strongBadSignal) {
            consecutiveBadCount += 1
            consecutiveSuspectCount += 1
            badInSuspectCount += 1
        } else if (suspectSignal) {
            consecutiveBadCount = 0
            consecutiveSuspectCount += 1
        } else {
            consecutiveBadCount = 0
            consecutiveSuspectCount = 0
            badInSuspectCount = 0
        }

        // The plain bad run is checked first. Example with suspectCount 5 and badInSuspectCount 2:
        // the samples suspect, bad, suspect, bad, suspect give a suspect run of 5 with 2 bad
        // samples, so the result is P2P_BAD even though consecutiveBadCount never went above 1.
        val state = when {
            consecutiveBadCount >= policy.badCount -> {
                windowReason = "bad_window"
                CallRouteQualityState.P2P_BAD
            }

            consecutiveSuspectCount >= policy.suspectCount &&
                    badInSuspectCount >= policy.badInSuspectCount -> {
                windowReason = "suspect_window_with_bad"
                CallRouteQualityState.P2P_BAD
            }

            suspectSignal -> {
                windowReason = "suspect_signal"
                CallRouteQualityState.P2P_SUSPECT
            }

            else -> CallRouteQualityState.P2P_GOOD
        }

        val suggestion = when (state) {
            CallRouteQualityState.P2P_BAD -> "request_relay_fallback"
            else -> "keep_p2p"
        }
        return decision(state, route, windowReason, suggestion, metrics, policy)
    }

    private fun decision(
        state: CallRouteQualityState,
        route: CallRouteType,
        reason: String,
        suggestion: String,
        metrics: CallRouteQualityMetrics,
        policy: CallRouteQualityPolicy
    ): Decision {
        // The counters come from the fields, so the snapshot holds their values after this
        // sample's update or reset.
        return Decision(
            state = state,
            route = route,
            reason = reason,
            suggestion = suggestion,
            metrics = metrics,
            consecutiveBadCount = consecutiveBadCount,
            consecutiveSuspectCount = consecutiveSuspectCount,
            badInSuspectCount = badInSuspectCount,
            policy = policy
        )
    }

    private fun classifyRoute(metrics: CallRouteQualityMetrics): CallRouteType {
        val localType = metrics.localCandidateType?.lowercase(Locale.US)
        val remoteType = metrics.remoteCandidateType?.lowercase(Locale.US)
        return when {
            // Relay on either side wins even if the other side's type is missing, and the match
            // ignores case.
            localType == "relay" || remoteType == "relay" -> CallRouteType.RELAY
            // Both sides need a non-blank, non-relay type, for example host and srflx; otherwise
            // the route is unknown.
            !localType.isNullOrBlank() && !remoteType.isNullOrBlank() -> CallRouteType.P2P
            else -> CallRouteType.UNKNOWN
        }
    }

    private fun isSourceOrCpuLimited(
        metrics: CallRouteQualityMetrics,
        policy: CallRouteQualityPolicy
    ): Boolean {
        if (metrics.qualityReason.equals("cpu", ignoreCase = true)) {
            return true
        }
        val sourceFps = metrics.sourceFps ?: return false
        // A fixed floor of 8 fps that does not depend on the policy. If sourceFps is missing, the
        // sample is not treated as limited.
        if (sourceFps < 8.0) {
            return true
        }
        val outFps = metrics.outboundFps ?: return false
        // Low outbound fps together with a source below normal fps points to the sender rather
        // than the network.
        if (outFps < policy.badOutFps && sourceFps < policy.sourceNormalFps) {
            return true
        }
        return false
    }

    private fun hasStrongBadSignal(
        metrics: CallRouteQualityMetrics,
        policy: CallRouteQualityPolicy
    ): Boolean {
        // A missing loss or RTT becomes -1, which fails any threshold of zero or more.
        if ((metrics.loss ?: -1.0) >= policy.badLoss) {
            return true
        }
        if ((metrics.rttMs ?: -1) >= policy.badRttMs) {
            return true
        }
        val sourceFps = metrics.sourceFps
        val outFps = metrics.outboundFps
        // A missing bitrate is taken as Long.MAX_VALUE, so it never counts as low. The fps rule
        // needs both fps values, outbound fps below the bad level, a normal source and low
        // bandwidth all at once.
        val target = metrics.targetBps ?: Long.MAX_VALUE
        val available = metrics.availableBps ?: Long.MAX_VALUE
        val bandwidthBad = target <= policy.badTargetBps || available <= policy.badTargetBps
        return sourceFps != null &&
                outFps != null &&
                outFps < policy.badOutFps &&
                sourceFps >= policy.sourceNormalFps &&
                bandwidthBad
    }

    private fun hasSuspectSignal(
        metrics: CallRouteQualityMetrics,
        policy: CallRouteQualityPolicy
    ): Boolean {
        if ((metrics.loss ?: -1.0) >= policy.suspectLoss) {
            return true
        }
        if ((metrics.rttMs ?: -1) >= policy.suspectRttMs) {
            return true
        }
        val sourceFps = metrics.sourceFps
        val outFps = metrics.outboundFps
        val target = metrics.targetBps ?: Long.MAX_VALUE
        val available = metrics.availableBps ?: Long.MAX_VALUE
        // Uses the same rule shape as the strong check, but with the looser suspect thresholds.
        val bandwidthSuspect = target <= policy.suspectTargetBps || available <= policy.suspectTargetBps
        return sourceFps != null &&
                outFps != null &&
                outFps < policy.suspectOutFps &&
                sourceFps >= policy.sourceNormalFps &&
                bandwidthSuspect
    }
}
