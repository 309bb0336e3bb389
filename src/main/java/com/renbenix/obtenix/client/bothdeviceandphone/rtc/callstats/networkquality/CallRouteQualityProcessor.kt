/*
 * Turns each WebRTC stats sample of a call into a route-quality decision and, when the direct
 * route is judged bad and the call passes every eligibility check, asks the controller to run the
 * relay fallback action. Per-call state is shared across samples: the worst pre-fallback state,
 * the latest fallback result, the metrics before and after it, and the computed effect. Later
 * samples and the call end reconcile a REQUESTED result against whether a relay candidate is now
 * selected. Each change to that result rebuilds the record note stored in CallSessionManager. The
 * expected order is resetForNewCall, onCallConnected, repeated process calls, then onCallEnd.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.callstats.networkquality

import com.renbenix.obtenix.client.bothdeviceandphone.rtc.CallSessionManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.call.CallPeerListManager
import com.renbenix.obtenix.config.GlobalMapContainer
import com.renbenix.obtenix.kmp.client.common.config.IAppConfigCallNetworkQuality
import com.renbenix.obtenix.qmsdk.webrtc.stats.StatsReportParser
import com.obtenix.qmsdk.apprtc.PeerConnectionClient
import java.util.Locale

internal class CallRouteQualityProcessor @JvmOverloads constructor(
    private val action: RelayFallbackAction,
    private val evaluator: CallRouteQualityEvaluator = CallRouteQualityEvaluator(),
    private val controller: CallRouteQualityRelayFallbackController = CallRouteQualityRelayFallbackController(),
    private val logManager: CallQualityLogManager = CallQualityLogManager()
) {

    /**
     * Null is passed straight to CallRouteQualityConfig, which decides whether evaluation and
     * fallback are enabled and which policy applies.
     */
    private var appConfig: IAppConfigCallNetworkQuality? = null
    /**
     * Zero means no connect time is known, so callAgeSec returns 0 and resolveSkipReason reports
     * call_age_not_enough.
     */
    private var connectedAtMs: Long = 0L
    private var callId: String? = null
    private var everP2pBad: Boolean = false
    private var fallbackResult: RelayFallbackResult = RelayFallbackResult.none("not_started")
    /**
     * Non-zero only while the result is REQUESTED, and it marks the start of the post-check
     * window.
     */
    private var fallbackRequestedAtMs: Long = 0L
    private var fallbackCallAgeSec: Long? = null
    private var preFallbackMetrics: CallRouteQualityMetrics? = null
    private var postFallbackMetrics: CallRouteQualityMetrics? = null
    private var postEffect: CallRouteQualityPostEffect? = null
    private var lastMetrics: CallRouteQualityMetrics? = null
    /**
     * P2P_BAD always overwrites this, while P2P_SUSPECT is only written when it is still null, so
     * the value never drops from bad back to suspect.
     */
    private var worstPreState: CallRouteQualityState? = null
    /**
     * Makes onCallEnd log its conclusion at most once until resetForNewCall clears it.
     */
    private var conclusionLogged: Boolean = false

    fun updateConfig(config: IAppConfigCallNetworkQuality?) {
        appConfig = config
    }

    @Synchronized
    fun resetForNewCall() {
        // Clears the collaborators along with the local fields so no evaluator, controller or log
        // state from the previous call carries over.
        evaluator.reset()
        controller.reset()
        logManager.resetForNewCall()
        connectedAtMs = 0L
        callId = null
        everP2pBad = false
        fallbackResult = RelayFallbackResult.none("not_started")
        fallbackRequestedAtMs = 0L
        fallbackCallAgeSec = null
        preFallbackMetrics = null
        postFallbackMetrics = null
        postEffect = null
        lastMetrics = null
        worstPreState = null
        conclusionLogged = false
    }

    fun onCallConnected(nowMs: Long, callId: String?) {
        // Baseline for callAgeSec, which feeds both the minimum-age skip check and the call age
        // recorded with a fallback.
        this.connectedAtMs = nowMs
        this.callId = callId
    }

    @Synchronized
    fun process(parser: StatsReportParser?, nowMs: Long) {
        if (parser == null || !CallRouteQualityConfig.isEvaluateEnabled(appConfig)) {
            return
        }

        val policy = CallRouteQualityConfig.policy(appConfig)
        // lastMetrics keeps the latest sample so onCallEnd can reconcile without a fresh stats
        // report.
        val metrics = CallRouteQualityMetrics.from(parser)
        lastMetrics = metrics
        val decision = evaluator.evaluate(metrics, policy)
        logManager.logStatsSnapshotIfNeeded(metrics, decision.state)
        logManager.logRouteDecision(decision)

        when (decision.state) {
            CallRouteQualityState.P2P_BAD -> {
                everP2pBad = true
                worstPreState = CallRouteQualityState.P2P_BAD
            }
            CallRouteQualityState.P2P_SUSPECT -> {
                if (worstPreState == null) {
                    worstPreState = CallRouteQualityState.P2P_SUSPECT
                }
            }
            else -> {}
        }

        // Runs on every sample before the P2P_BAD gate, so a pending REQUESTED result can resolve
        // even after quality has recovered.
        reconcileFallbackResult(nowMs, policy, metrics)

        if (decision.state != CallRouteQualityState.P2P_BAD) {
            // An existing relay route is logged as a skip reason, but no action is attempted.
            if (decision.state == CallRouteQualityState.NOT_P2P && decision.reason == "already_relay") {
                logManager.logFallbackSkip("already_relay", decision)
            }
            return
        }

        val skipReason = resolveSkipReason(policy, nowMs)
        if (skipReason != null) {
            logManager.logFallbackSkip(skipReason, decision)
            return
        }

        if (!CallRouteQualityConfig.isFallbackEnabled(appConfig)) {
            logManager.logFallbackSkip("remote_config_disabled", decision)
            return
        }

        // The trailing true records a second snapshot right before the fallback action is
        // attempted.
        logManager.logStatsSnapshotIfNeeded(metrics, decision.state, true)
        val result = controller.onDecision(decision, action)
        when (result.outcome) {
            RelayFallbackOutcome.SKIPPED,
            RelayFallbackOutcome.REQUESTED,
            RelayFallbackOutcome.FAILED -> {
                recordFallbackActionResult(result, nowMs, metrics)
                // Outcome names are logged in lower case, for example REQUESTED becomes requested.
                logManager.logFallbackResult(result.outcome.name.lowercase(Locale.ROOT), result.reason)
            }
            RelayFallbackOutcome.ALREADY_HANDLED -> {
                logManager.logFallbackSkip(result.reason, decision)
            }
            RelayFallbackOutcome.SUCCEEDED -> {
                // SUCCEEDED is only produced by reconciliation against the selected candidate,
                // never by the controller path here.
                throw IllegalStateException("Relay fallback action cannot return SUCCEEDED")
            }
            RelayFallbackOutcome.NONE -> {}
        }
    }

    @Synchronized
    fun onCallEnd(endReason: String, nowMs: Long) {
        if (conclusionLogged) return
        conclusionLogged = true

        val policy = CallRouteQualityConfig.policy(appConfig)
        // There is no new sample at call end, so reconciliation relies on the last stored metrics.
        reconcileFinalRelayRoute(nowMs, policy)
        // A result still pending after final reconciliation gets its note rebuilt and logged once
        // more.
        if (fallbackResult.outcome == RelayFallbackOutcome.REQUESTED) {
            updateRecordNote()
        }

        // True for SKIPPED, REQUESTED, SUCCEEDED and FAILED; false for NONE and ALREADY_HANDLED.
        val fallbackTriggered = wasFallbackHandled()
        val relaySucceeded = fallbackResult.outcome == RelayFallbackOutcome.SUCCEEDED
        logManager.logCallConclusion(
            everP2pBad = everP2pBad,
            fallbackTriggered = fallbackTriggered,
            fallbackCompleted = relaySucceeded,
            fallbackOutcome = fallbackResult.outcome.name.lowercase(Locale.ROOT),
            fallbackReason = fallbackResult.reason,
            postEffect = postEffect?.name?.lowercase(Locale.ROOT),
            worstPreState = worstPreState,
            lastRoute = lastMetrics?.routeLabel,
            endReason = endReason
        )
    }

    /**
     * Checks run in a fixed order and the first matching reason is returned; null means the
     * fallback may proceed.
     */
    private fun resolveSkipReason(policy: CallRouteQualityPolicy, nowMs: Long): String? {
        if (!CallSessionManager.isCallConnected) {
            return "call_not_connected"
        }
        // With minAgeSec 10, a call connected at 1000 ms and sampled at 8000 ms is 7 s old, so it
        // is skipped.
        if (connectedAtMs <= 0 || callAgeSec(nowMs) < policy.minAgeSec) {
            return "call_age_not_enough"
        }
        if (CallSessionManager.isHungUp) {
            return "hanging_up"
        }
        if (CallSessionManager.isMonitoringCall()) {
            return "monitor_call"
        }
        if (CallSessionManager.isAudioCall()) {
            return "audio_call"
        }
        if (CallSessionManager.isScreenSharingCall()) {
            return "screen_sharing_call"
        }
        if (CallSessionManager.isCurrentCallEmergencyCall()) {
            return "emergency_call"
        }
        // Either global-map flag set to "1" marks a service call.
        if (GlobalMapContainer.getInstance().globalMap["agencyCall"] == "1" ||
            GlobalMapContainer.getInstance().globalMap["isserivcecall"] == "1"
        ) {
            return "service_call"
        }
        // More than one peer entry counts as multiparty even when the call type says otherwise.
        if (CallSessionManager.isMultipartyCall() || CallSessionManager.getPeerInfoCount() > 1) {
            return "multiparty_call"
        }
        if (!PeerConnectionClient.getInstance().isVideoCallEnabled ||
            !PeerConnectionClient.getInstance().isLocalCameraCaptureEnabled
        ) {
            return "no_local_video_send"
        }
        if (CallPeerListManager.getFirstMainPeerInfo() == null) {
            return "peer_not_found"
        }
        return null
    }

    private fun recordFallbackActionResult(
        result: RelayFallbackResult,
        nowMs: Long,
        metrics: CallRouteQualityMetrics
    ) {
        fallbackResult = result
        // Only REQUESTED starts a post-check window; other outcomes store 0, so postCheckDue stays
        // false for them.
        fallbackRequestedAtMs = if (result.outcome == RelayFallbackOutcome.REQUESTED) nowMs else 0L
        fallbackCallAgeSec = callAgeSec(nowMs)
        preFallbackMetrics = metrics
        // Clears after-metrics and effect from any earlier attempt so the new result is compared
        // fresh.
        postFallbackMetrics = null
        postEffect = null
        updateRecordNote()
    }

    private fun reconcileFallbackResult(
        nowMs: Long,
        policy: CallRouteQualityPolicy,
        metrics: CallRouteQualityMetrics
    ) {
        // With postCheckSec 5 and a request at 20000 ms, a sample at 25000 ms makes the check due.
        val postCheckDue = fallbackResult.outcome == RelayFallbackOutcome.REQUESTED &&
            fallbackRequestedAtMs > 0 &&
            nowMs - fallbackRequestedAtMs >= policy.postCheckSec * 1000L
        applyResolvedFallbackResult(metrics, postCheckDue, logPostCheck = true)
    }

    /**
     * Without a stored sample, relaySelected is false and the post metrics and effect are left
     * unchanged, though the result and note may still change.
     */
    private fun reconcileFinalRelayRoute(nowMs: Long, policy: CallRouteQualityPolicy) {
        val postCheckDue = fallbackResult.outcome == RelayFallbackOutcome.REQUESTED &&
            fallbackRequestedAtMs > 0 &&
            nowMs - fallbackRequestedAtMs >= policy.postCheckSec * 1000L
        val metrics = lastMetrics
        val decision = RelayFallbackResultResolver.reconcile(
            current = fallbackResult,
            relaySelected = metrics != null && isRelaySelected(metrics),
            postCheckDue = postCheckDue
        )
        // Identical results mean nothing changed, so no note is rebuilt.
        if (decision == fallbackResult) {
            return
        }

        fallbackResult = decision
        if (metrics != null) {
            postFallbackMetrics = metrics
            postEffect = calculatePostEffect(preFallbackMetrics, metrics, decision.outcome == RelayFallbackOutcome.SUCCEEDED)
        }
        updateRecordNote()
    }

    private fun applyResolvedFallbackResult(
        metrics: CallRouteQualityMetrics,
        postCheckDue: Boolean,
        logPostCheck: Boolean
    ) {
        val decision = RelayFallbackResultResolver.reconcile(
            current = fallbackResult,
            relaySelected = isRelaySelected(metrics),
            postCheckDue = postCheckDue
        )
        if (decision == fallbackResult) {
            return
        }

        fallbackResult = decision
        postFallbackMetrics = metrics
        // The effect is TURN_UNKNOWN unless the new outcome is SUCCEEDED.
        postEffect = calculatePostEffect(preFallbackMetrics, metrics, decision.outcome == RelayFallbackOutcome.SUCCEEDED)
        // reconcileFallbackResult always passes true, so each resolved change during the call logs
        // a before and after comparison.
        if (logPostCheck) {
            logManager.logPostCheck(
                before = preFallbackMetrics,
                after = metrics,
                effect = postEffect?.name?.lowercase(Locale.ROOT) ?: "turn_unknown"
            )
        }
        updateRecordNote()
    }

    private fun isRelaySelected(metrics: CallRouteQualityMetrics): Boolean {
        // A relay candidate on either side counts as a relay route.
        return metrics.localCandidateType.equals("relay", ignoreCase = true) ||
            metrics.remoteCandidateType.equals("relay", ignoreCase = true)
    }

    private fun calculatePostEffect(
        before: CallRouteQualityMetrics?,
        after: CallRouteQualityMetrics?,
        turnRelaySelected: Boolean
    ): CallRouteQualityPostEffect {
        // An effect is only measured when both metric sets exist and the relay was confirmed.
        if (before == null || after == null || !turnRelaySelected) {
            return CallRouteQualityPostEffect.TURN_UNKNOWN
        }

        var effective = 0
        var ineffective = 0
        // Each of loss, rtt and outbound fps casts one vote; a metric missing on either side casts
        // none, and equal values vote ineffective because comparisons are strict.
        compareLowerBetter(before.loss, after.loss)?.let { improved -> if (improved) effective++ else ineffective++ }
        compareLowerBetter(before.rttMs?.toDouble(), after.rttMs?.toDouble())?.let { improved -> if (improved) effective++ else ineffective++ }
        compareHigherBetter(before.outboundFps, after.outboundFps)?.let { improved -> if (improved) effective++ else ineffective++ }

        return when {
            // For example, loss 0.10 to 0.05 and fps 15 to 24 improve while rtt 200 to 250
            // worsens, giving 2 effective votes and TURN_EFFECTIVE; with only one comparable
            // metric, neither count reaches 2, so the result is TURN_INEFFECTIVE.
            effective >= 2 -> CallRouteQualityPostEffect.TURN_EFFECTIVE
            ineffective >= 2 -> CallRouteQualityPostEffect.TURN_WORSE
            else -> CallRouteQualityPostEffect.TURN_INEFFECTIVE
        }
    }

    private fun compareLowerBetter(before: Double?, after: Double?): Boolean? {
        if (before == null || after == null) {
            return null
        }
        return after < before
    }

    private fun compareHigherBetter(before: Double?, after: Double?): Boolean? {
        if (before == null || after == null) {
            return null
        }
        return after > before
    }

    private fun updateRecordNote() {
        val note = CallRouteQualityRecordNoteBuilder.build(
            result = fallbackResult,
            callAgeSec = fallbackCallAgeSec,
            pre = preFallbackMetrics,
            post = postFallbackMetrics,
            effect = postEffect
        )
        // The note may be null for NONE or ALREADY_HANDLED, and a null note is logged with length
        // 0.
        CallSessionManager.latestCallRouteQualityRecordNote = note
        logManager.logRecordNote(
            note = note,
            fallbackTriggered = wasFallbackHandled(),
            fallbackCompleted = fallbackResult.outcome == RelayFallbackOutcome.SUCCEEDED,
            fallbackOutcome = fallbackResult.outcome.name.lowercase(Locale.ROOT),
            length = note?.length ?: 0
        )
    }

    private fun callAgeSec(nowMs: Long): Long {
        if (connectedAtMs <= 0) {
            return 0L
        }
        // Integer division truncates, so 1999 ms of call time counts as 1 s.
        return (nowMs - connectedAtMs) / 1000L
    }

    private fun wasFallbackHandled(): Boolean {
        return fallbackResult.outcome != RelayFallbackOutcome.NONE &&
            fallbackResult.outcome != RelayFallbackOutcome.ALREADY_HANDLED
    }
}
