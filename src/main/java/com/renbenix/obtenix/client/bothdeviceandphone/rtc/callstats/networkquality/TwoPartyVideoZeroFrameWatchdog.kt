/*
 * Watches the receive side of a two-party video call for remote video that stops decoding frames,
 * and starts one recovery attempt per call once the stall has lasted long enough. Each process
 * call first clears per-call state if the call changed and asks the eligibility checker whether to
 * watch at all. It then feeds the parsed frame counter into the progress tracker and passes three
 * guards before detecting: call age, at least one healthy frame, and stall length. Lifecycle calls
 * (onCallConnected, onCallEnd, resetForNewCall) clear the shared per-call fields, and all four
 * public methods are synchronized on the instance.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.callstats.networkquality

import com.renbenix.obtenix.qmsdk.webrtc.stats.StatsReportParser

internal class TwoPartyVideoZeroFrameWatchdog @JvmOverloads constructor(
    private val logManager: TwoPartyVideoZeroFrameLogManager = TwoPartyVideoZeroFrameLogManager(),
    private val eligibility: TwoPartyVideoQualityEligibility = TwoPartyVideoQualityEligibility(),
) {

    /**
     * Adopted from the first non-null id seen; a later, different non-null id resets all per-call
     * state.
     */
    private var callId: String? = null
    /**
     * Zero means no connect time is known yet; onCallEnd writes a summary only when this is
     * positive.
     */
    private var connectedAtMs: Long = 0L
    /**
     * Set only by markHealthy, and detection requires it, so remote video that never decoded a
     * frame is never reported as stalled.
     */
    private var everHealthyRemoteFrame: Boolean = false
    /**
     * Baseline for the next counter comparison; null until the first valid framesDecoded value
     * arrives.
     */
    private var lastFramesDecoded: Long? = null
    private var lastVideoBytesRecv: Double? = null
    /**
     * Time of the last observed progress; zeroSec measures the stall from here, and zero means
     * none yet.
     */
    private var lastFrameProgressAtMs: Long = 0L
    /**
     * Sticky for the call once eligibility reports multiparty, and passed back into every later
     * evaluation.
     */
    private var everMultipartyInCurrentCall: Boolean = false
    /**
     * Unlike the frame fields, this survives resetRemoteFrameState, so a counter reset cannot
     * re-arm recovery within one call.
     */
    private var recoveryAttempted: Boolean = false
    /**
     * Kept only so onCallEnd can fill the summary after the per-sample values are gone.
     */
    private var lastPolicy: TwoPartyVideoQualityAdaptivePolicy? = null
    private var lastCallAgeSec: Long = 0L
    private var summaryLogged: Boolean = false
    /**
     * Both once-flags are re-armed by markHealthy, so each new stall logs detection and a policy
     * skip at most once.
     */
    private var detectedLogged: Boolean = false
    private var detectionSkipLogged: Boolean = false

    @Synchronized
    fun resetForNewCall() {
        callId = null
        connectedAtMs = 0L
        // This also clears detectedLogged and detectionSkipLogged.
        resetRemoteFrameState()
        everMultipartyInCurrentCall = false
        recoveryAttempted = false
        summaryLogged = false
        lastPolicy = null
        lastCallAgeSec = 0L
        logManager.resetForNewCall()
    }

    @Synchronized
    fun onCallConnected(nowMs: Long, callId: String?) {
        // Resets first so fields from an earlier call cannot leak, then records the new connect
        // time and id.
        resetForNewCall()
        connectedAtMs = nowMs
        this.callId = callId
    }

    @Synchronized
    fun process(
        parser: StatsReportParser?,
        nowMs: Long,
        policy: TwoPartyVideoQualityAdaptivePolicy,
        eligibilitySnapshot: TwoPartyVideoQualityEligibilitySnapshot,
        callId: String?,
        recoveryAction: TwoPartyVideoZeroFrameRecoveryAction,
    ): TwoPartyVideoZeroFrameProcessResult {
        // Returns before any state is touched, so a null parser neither adopts a call id nor ages
        // the call.
        if (parser == null) {
            return result(action = "skip", reason = "parser_null")
        }

        // Must run before evaluation so everMultipartyInCurrentCall and recoveryAttempted from a
        // previous call do not carry over.
        resetIfCallChanged(callId, eligibilitySnapshot.connectedAtMs)
        lastPolicy = policy
        // For example, a snapshot with nowMs 95_500 and connectedAtMs 50_000 gives 45 seconds.
        lastCallAgeSec = (eligibilitySnapshot.nowMs - eligibilitySnapshot.connectedAtMs).coerceAtLeast(0L) / 1000L

        val eligibilityResult = eligibility.evaluate(
            snapshot = eligibilitySnapshot,
            policy = policy,
            everMultipartyInCurrentCall = everMultipartyInCurrentCall,
        )
        // Dropping the frame baseline means counters seen while the call was multiparty never
        // count as progress or stall.
        if (eligibilityResult.markEverMultiparty) {
            everMultipartyInCurrentCall = true
            resetRemoteFrameState()
        }

        if (!eligibilityResult.allowed) {
            // On "call_age_not_enough" the frame state is kept; on any other refusal it is
            // cleared, so watching restarts from a fresh baseline once eligible again.
            if (eligibilityResult.reason != "call_age_not_enough") {
                resetRemoteFrameState()
            }
            val context = context(
                parser = parser,
                eligibilitySnapshot = eligibilitySnapshot,
                policy = policy,
                reason = eligibilityResult.reason,
            )
            logManager.logSampleIfNeeded(
                nowMs = nowMs,
                intervalSec = policy.sampleLogIntervalSec,
                event = "skip",
                context = context,
            )
            return result(action = "skip", reason = eligibilityResult.reason)
        }

        // Progress is tracked before the age guard, so a baseline and healthy status can build up
        // during the first 30 seconds.
        val frameUpdate = updateRemoteFrameProgress(
            sample = RemoteVideoFrameSample.from(parser),
            nowMs = nowMs,
        )
        // Healthy progress goes through log rather than the interval-sampled logger.
        if (frameUpdate.healthy) {
            logManager.log(
                event = "healthy",
                context = context(
                    parser = parser,
                    eligibilitySnapshot = eligibilitySnapshot,
                    policy = policy,
                    reason = frameUpdate.healthyReason,
                ),
            )
        }
        // Set for invalid, unavailable or backwards counters; such samples never reach detection,
        // even when auxiliary stats marked the video healthy.
        frameUpdate.skipReason?.let { reason ->
            logManager.logSampleIfNeeded(
                nowMs = nowMs,
                intervalSec = policy.sampleLogIntervalSec,
                event = "skip",
                context = context(
                    parser = parser,
                    eligibilitySnapshot = eligibilitySnapshot,
                    policy = policy,
                    reason = reason,
                    zeroSec = zeroSec(nowMs),
                ),
            )
            return result(
                action = "skip",
                reason = reason,
                zeroSec = zeroSec(nowMs),
            )
        }

        // Uses this call's nowMs against the snapshot's connect time: connected at 10_000 and now
        // 35_000 gives 25_000, below 30_000, so the sample is skipped.
        val callAgeMs = (nowMs - eligibilitySnapshot.connectedAtMs).coerceAtLeast(0L)
        if (callAgeMs < MIN_CALL_AGE_MS) {
            logManager.logSampleIfNeeded(
                nowMs = nowMs,
                intervalSec = policy.sampleLogIntervalSec,
                event = "sample",
                context = context(
                    parser = parser,
                    eligibilitySnapshot = eligibilitySnapshot,
                    policy = policy,
                    reason = "call_age_guard",
                    zeroSec = zeroSec(nowMs),
                ),
            )
            return result(
                action = "skip",
                reason = "call_age_guard",
                zeroSec = zeroSec(nowMs),
            )
        }

        // Detection needs at least one observed frame progress to measure a stall from.
        if (!everHealthyRemoteFrame || lastFrameProgressAtMs <= 0L) {
            logManager.logSampleIfNeeded(
                nowMs = nowMs,
                intervalSec = policy.sampleLogIntervalSec,
                event = "sample",
                context = context(
                    parser = parser,
                    eligibilitySnapshot = eligibilitySnapshot,
                    policy = policy,
                    reason = "remote_frame_not_yet_healthy",
                ),
            )
            return result(action = "skip", reason = "remote_frame_not_yet_healthy")
        }

        // Example: last progress at 100_000 and now 116_900 gives 16 seconds, enough to detect;
        // now 114_999 gives 14 and holds.
        val zeroSec = zeroSec(nowMs)
        logManager.logSampleIfNeeded(
            nowMs = nowMs,
            intervalSec = policy.sampleLogIntervalSec,
            event = "sample",
            context = context(
                parser = parser,
                eligibilitySnapshot = eligibilitySnapshot,
                policy = policy,
                reason = "watching",
                zeroSec = zeroSec,
            ),
        )
        if (zeroSec < DETECT_WINDOW_SEC) {
            return result(
                action = "hold",
                reason = "zero_window_not_enough",
                zeroSec = zeroSec,
            )
        }

        return handleDetectedZeroFrame(
            parser = parser,
            eligibilitySnapshot = eligibilitySnapshot,
            policy = policy,
            zeroSec = zeroSec,
            recoveryAction = recoveryAction,
            nowMs = nowMs,
        )
    }

    /**
     * Runs only after a stall of at least DETECT_WINDOW_SEC. It logs detection, applies the policy
     * switches and then at most one recovery per call, in that order.
     */
    private fun handleDetectedZeroFrame(
        parser: StatsReportParser,
        eligibilitySnapshot: TwoPartyVideoQualityEligibilitySnapshot,
        policy: TwoPartyVideoQualityAdaptivePolicy,
        zeroSec: Long,
        recoveryAction: TwoPartyVideoZeroFrameRecoveryAction,
        nowMs: Long,
    ): TwoPartyVideoZeroFrameProcessResult {
        // Logged once per stall; markHealthy clears the flag when frames move again.
        if (!detectedLogged) {
            detectedLogged = true
            logManager.log(
                event = "detected",
                context = context(
                    parser = parser,
                    eligibilitySnapshot = eligibilitySnapshot,
                    policy = policy,
                    reason = "zero_frame_detected",
                    zeroSec = zeroSec,
                ),
            )
        }

        // Disabled or observe-only policies still report "detected" but never reach the recovery
        // action.
        if (!policy.enabled) {
            logDetectionSkipOnce(parser, eligibilitySnapshot, policy, "policy_disabled", zeroSec)
            return result(action = "detected", reason = "policy_disabled", zeroSec = zeroSec)
        }

        if (policy.observeOnly || !policy.enableApply) {
            logDetectionSkipOnce(parser, eligibilitySnapshot, policy, "observe_only_or_apply_disabled", zeroSec)
            return result(action = "detected", reason = "observe_only_or_apply_disabled", zeroSec = zeroSec)
        }

        // Recovery is attempted at most once per call.
        if (recoveryAttempted) {
            return result(
                action = "detected",
                reason = "recovery_already_attempted",
                zeroSec = zeroSec,
            )
        }

        // Set before calling recover, so even if recover throws, no second attempt is made in this
        // call.
        recoveryAttempted = true
        logManager.log(
            event = "recovery_start",
            context = context(
                parser = parser,
                eligibilitySnapshot = eligibilitySnapshot,
                policy = policy,
                reason = "zero_frame_recovery",
                zeroSec = zeroSec,
            ),
        )
        val recoveryResult = recoveryAction.recover(nowMs, policy)
        // A null result from the action is logged and returned under a fixed reason instead of
        // being dropped.
        val recoveryReason = recoveryResult?.reason ?: "recovery_result_null"
        logManager.log(
            event = "recovery_result",
            context = context(
                parser = parser,
                eligibilitySnapshot = eligibilitySnapshot,
                policy = policy,
                reason = recoveryReason,
                zeroSec = zeroSec,
                recoveryResult = recoveryResult,
            ),
        )
        return result(
            action = "recovery",
            reason = recoveryReason,
            zeroSec = zeroSec,
            recoveryResult = recoveryResult,
        )
    }

    @Synchronized
    fun onCallEnd(endReason: String) {
        // Written once, and only when a connect time was known. Fields with no sample use
        // defaults: zeroSec 0, fps null, observeOnly true and enableApply false if no policy was
        // seen.
        if (!summaryLogged && connectedAtMs > 0L) {
            summaryLogged = true
            logManager.log(
                event = "summary",
                context = TwoPartyVideoZeroFrameLogContext(
                    callId = callId,
                    callAgeSec = lastCallAgeSec,
                    zeroSec = 0L,
                    framesDecodedRecv = lastFramesDecoded?.toString(),
                    fpsRecv = null,
                    videoBytesRecv = lastVideoBytesRecv,
                    reason = endReason,
                    observeOnly = lastPolicy?.observeOnly ?: true,
                    enableApply = lastPolicy?.enableApply ?: false,
                    recoveryAttempted = recoveryAttempted,
                    recoveryResult = null,
                ),
            )
        }
        // Resets even when no summary was written, so the next call starts clean.
        resetForNewCall()
    }

    // Resets the per-call state when the call id or connect time differs from the tracked call.
    private fun resetIfCallChanged(newCallId: String?, newConnectedAtMs: Long) {
        // A non-positive connect time in the snapshot falls back to the stored one instead of
        // counting as a change.
        val resolvedConnectedAtMs = newConnectedAtMs.takeIf { it > 0L } ?: connectedAtMs
        // A missing id on either side is never treated as a different call.
        if (this.callId != null && newCallId != null && this.callId != newCallId) {
            resetForNewCall()
        }
        // For example, stored 50_000 against 80_000 resets; the reset zeroes connectedAtMs, so the
        // block below then adopts 80_000.
        if (connectedAtMs > 0L && resolvedConnectedAtMs > 0L && connectedAtMs != resolvedConnectedAtMs) {
            resetForNewCall()
        }
        if (connectedAtMs <= 0L) {
            connectedAtMs = resolvedConnectedAtMs
        }
        if (this.callId == null) {
            this.callId = newCallId
        }
    }

    /**
     * Compares the sample's decoded-frame counter with the stored baseline and reports health or a
     * skip reason. When only bytes or fps are available, it falls back to auxiliary signals.
     */
    private fun updateRemoteFrameProgress(
        sample: RemoteVideoFrameSample,
        nowMs: Long,
    ): FrameUpdateResult {
        if (sample.framesInvalid) {
            return FrameUpdateResult(skipReason = "frames_decoded_invalid")
        }

        val framesDecoded = sample.framesDecoded
        // Without a counter, positive fps or growing byte counts can mark progress, but the sample
        // still skips with "frames_decoded_unavailable".
        if (framesDecoded == null) {
            val auxiliaryHealthy = sample.auxiliaryHealthy(previousVideoBytesRecv = lastVideoBytesRecv)
            if (auxiliaryHealthy) {
                markHealthy(nowMs)
            }
            // Bytes are stored after the check, so the comparison is always against the previous
            // sample.
            lastVideoBytesRecv = sample.videoBytesRecv ?: lastVideoBytesRecv
            return FrameUpdateResult(
                skipReason = "frames_decoded_unavailable",
                healthy = auxiliaryHealthy,
                healthyReason = "auxiliary_remote_video_health",
            )
        }

        val previousFrames = lastFramesDecoded
        lastFramesDecoded = framesDecoded
        lastVideoBytesRecv = sample.videoBytesRecv ?: lastVideoBytesRecv

        // The first valid counter only sets the baseline and counts as neither progress nor a
        // stall.
        if (previousFrames == null) {
            return FrameUpdateResult()
        }
        // A decrease (for example 500 to 20) clears health and restarts from the new value, so
        // detection waits for fresh progress.
        if (framesDecoded < previousFrames) {
            resetRemoteFrameState()
            lastFramesDecoded = framesDecoded
            lastVideoBytesRecv = sample.videoBytesRecv
            return FrameUpdateResult(skipReason = "frames_decoded_reset")
        }
        if (framesDecoded > previousFrames) {
            markHealthy(nowMs)
            return FrameUpdateResult(
                healthy = true,
                healthyReason = "frames_decoded_progress",
            )
        }
        // An unchanged counter is not progress; zeroSec keeps growing from lastFrameProgressAtMs.
        return FrameUpdateResult()
    }

    /**
     * Besides recording progress, re-arms both once-flags so a later stall logs again.
     */
    private fun markHealthy(nowMs: Long) {
        everHealthyRemoteFrame = true
        lastFrameProgressAtMs = nowMs
        detectedLogged = false
        detectionSkipLogged = false
    }

    /**
     * Leaves recoveryAttempted and everMultipartyInCurrentCall untouched; those persist for the
     * whole call.
     */
    private fun resetRemoteFrameState() {
        everHealthyRemoteFrame = false
        lastFramesDecoded = null
        lastVideoBytesRecv = null
        lastFrameProgressAtMs = 0L
        detectedLogged = false
        detectionSkipLogged = false
    }

    /**
     * Whole seconds, floored by integer division; zero while no progress has been seen.
     */
    private fun zeroSec(nowMs: Long): Long {
        if (lastFrameProgressAtMs <= 0L) {
            return 0L
        }
        return (nowMs - lastFrameProgressAtMs).coerceAtLeast(0L) / 1000L
    }

    /**
     * The log carries the parser's raw strings and the snapshot's call age, not the normalized
     * sample. A recovery result is flattened to "action:reason".
     */
    private fun context(
        parser: StatsReportParser,
        eligibilitySnapshot: TwoPartyVideoQualityEligibilitySnapshot,
        policy: TwoPartyVideoQualityAdaptivePolicy,
        reason: String,
        zeroSec: Long = 0L,
        recoveryResult: TwoPartyVideoQualityZeroFrameRecoveryResult? = null,
    ): TwoPartyVideoZeroFrameLogContext {
        return TwoPartyVideoZeroFrameLogContext(
            callId = callId,
            callAgeSec = (eligibilitySnapshot.nowMs - eligibilitySnapshot.connectedAtMs).coerceAtLeast(0L) / 1000L,
            zeroSec = zeroSec,
            framesDecodedRecv = parser.framesDecodedRecv,
            fpsRecv = parser.fpsRecv,
            videoBytesRecv = parser.videoBytesRecv,
            reason = reason,
            observeOnly = policy.observeOnly,
            enableApply = policy.enableApply,
            recoveryAttempted = recoveryAttempted,
            recoveryResult = recoveryResult?.let { "${it.action}:${it.reason}" },
        )
    }

    /**
     * Repeated samples during one stall with a disabled or observe-only policy produce one skip
     * log until markHealthy re-arms it.
     */
    private fun logDetectionSkipOnce(
        parser: StatsReportParser,
        eligibilitySnapshot: TwoPartyVideoQualityEligibilitySnapshot,
        policy: TwoPartyVideoQualityAdaptivePolicy,
        reason: String,
        zeroSec: Long,
    ) {
        if (detectionSkipLogged) {
            return
        }
        detectionSkipLogged = true
        logManager.log(
            event = "skip",
            context = context(
                parser = parser,
                eligibilitySnapshot = eligibilitySnapshot,
                policy = policy,
                reason = reason,
                zeroSec = zeroSec,
            ),
        )
    }

    private fun result(
        action: String,
        reason: String,
        zeroSec: Long = 0L,
        recoveryResult: TwoPartyVideoQualityZeroFrameRecoveryResult? = null,
    ): TwoPartyVideoZeroFrameProcessResult {
        return TwoPartyVideoZeroFrameProcessResult(
            action = action,
            reason = reason,
            zeroSec = zeroSec,
            recoveryResult = recoveryResult,
        )
    }

    /**
     * Default values mean "no progress, no skip", as for a first baseline or an unchanged counter.
     */
    private data class FrameUpdateResult(
        val skipReason: String? = null,
        val healthy: Boolean = false,
        val healthyReason: String = "none",
    )

    private data class RemoteVideoFrameSample(
        val framesDecoded: Long?,
        val framesInvalid: Boolean,
        val fpsRecv: Double?,
        val videoBytesRecv: Double?,
    ) {
        /**
         * Positive fps counts as healthy on its own. Otherwise the bytes must grow over a known
         * previous value: 1000.0 to 1500.0 is healthy, and a null current value is not.
         */
        fun auxiliaryHealthy(previousVideoBytesRecv: Double?): Boolean {
            if ((fpsRecv ?: 0.0) > 0.0) {
                return true
            }
            return previousVideoBytesRecv != null && (videoBytesRecv ?: return false) > previousVideoBytesRecv
        }

        companion object {
            /**
             * Parses the counter as a double and truncates it, so "1234.7" gives 1234. "-3", "NaN"
             * or "abc" are flagged invalid, while null or blank text only means unavailable.
             */
            fun from(parser: StatsReportParser): RemoteVideoFrameSample {
                val raw = parser.framesDecodedRecv?.trim()
                val parsed = raw?.toDoubleOrNull()
                val normalized = parsed
                    ?.takeIf { it.isFinite() }
                    ?.toLong()
                    ?.takeIf { it >= 0L }
                return RemoteVideoFrameSample(
                    framesDecoded = normalized,
                    // A non-empty value that is not a finite, non-negative number is invalid.
                    framesInvalid = raw?.isNotEmpty() == true &&
                        (parsed == null || normalized == null),
                    fpsRecv = parser.fpsRecv?.trim()?.toDoubleOrNull(),
                    videoBytesRecv = parser.videoBytesRecv,
                )
            }
        }
    }

    companion object {
        /**
         * Stall detection starts no earlier than 30 seconds after connect.
         */
        const val MIN_CALL_AGE_MS = 30_000L
        /**
         * Seconds without frame progress needed before a stall counts as detected.
         */
        const val DETECT_WINDOW_SEC = 15L
    }
}
