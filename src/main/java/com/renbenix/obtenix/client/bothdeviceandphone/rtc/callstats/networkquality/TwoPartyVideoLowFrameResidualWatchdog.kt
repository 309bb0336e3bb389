/*
 * Watches receive-side video stats in a two-party call and asks for a render recovery when frame
 * rate stays low after the adaptive quality controller is back at L0 and the network looks
 * healthy. process runs once per stats tick through a chain of gates: parser, call identity,
 * eligibility, policy flags, adaptive level, grace period, network metrics, sample validity,
 * decode progress, fps threshold and residual signal. Each gate that stops the tick returns early
 * with a skip or hold result. Cumulative counters from the previous sample live in fields so each
 * tick works on deltas, while the window start, attempt count and last recovery time limit how
 * often recovery fires. Every public method is synchronized, so this shared state is touched by
 * one caller at a time.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.callstats.networkquality

import com.renbenix.obtenix.qmsdk.webrtc.stats.StatsReportParser
import java.util.Locale

internal class TwoPartyVideoLowFrameResidualWatchdog @JvmOverloads constructor(
    private val logManager: TwoPartyVideoLowFrameLogManager = TwoPartyVideoLowFrameLogManager(),
    private val eligibility: TwoPartyVideoQualityEligibility = TwoPartyVideoQualityEligibility(),
) {
    private var callId: String? = null
    private var connectedAtMs: Long = 0L
    /**
     * Once set, this stays true until resetForNewCall, and it is passed into every eligibility
     * evaluation.
     */
    private var everMultipartyInCurrentCall: Boolean = false

    /**
     * Zero means no low-frame window is open; windowSec reports 0 in that state.
     */
    private var lowFrameWindowStartMs: Long = 0L
    /**
     * Null here marks "no baseline": the next valid sample only seeds the counters instead of
     * producing deltas.
     */
    private var lastFramesDecoded: Long? = null
    /**
     * Cumulative values from the last accepted sample; a later sample's missing field keeps the
     * older value (see updateLastSample).
     */
    private var lastFramesDropped: Long? = null
    private var lastFreezeCount: Long? = null
    private var lastProcessingDelay: Double? = null
    private var lastJitterDelay: Double? = null

    /**
     * Compared against policy.lowFrameMaxAttempts; it is only cleared by resetForNewCall, so the
     * cap applies per call.
     */
    private var recoveryAttempts: Int = 0
    /**
     * Zero means no recovery yet in this call, which makes cooldownRemainingSec return 0.
     */
    private var lastRecoveryAtMs: Long = 0L
    /**
     * Stops onCallEnd from logging more than one summary before the state is reset.
     */
    private var summaryLogged: Boolean = false
    /**
     * Set by every context() call, including skip contexts that the log manager may throttle away,
     * so it holds the latest tick's context.
     */
    private var lastContext: TwoPartyVideoLowFrameLogContext? = null

    @Synchronized
    fun resetForNewCall() {
        callId = null
        connectedAtMs = 0L
        everMultipartyInCurrentCall = false
        resetWindow()
        recoveryAttempts = 0
        lastRecoveryAtMs = 0L
        summaryLogged = false
        lastContext = null
        // Per-call state in the log manager is cleared in step with this object.
        logManager.resetForNewCall()
    }

    @Synchronized
    fun onCallConnected(
        nowMs: Long,
        callId: String?,
    ) {
        // The reset must come first because it nulls callId and zeroes connectedAtMs, which are
        // set just after.
        resetForNewCall()
        this.connectedAtMs = nowMs
        this.callId = callId
    }

    @Synchronized
    fun process(
        parser: StatsReportParser?,
        nowMs: Long,
        policy: TwoPartyVideoQualityAdaptivePolicy,
        eligibilitySnapshot: TwoPartyVideoQualityEligibilitySnapshot,
        adaptiveSnapshot: TwoPartyVideoQualityRuntimeSnapshot,
        metrics: CallRouteQualityMetrics,
        callId: String?,
        recoveryAction: TwoPartyVideoLowFrameRecoveryAction,
    ): TwoPartyVideoLowFrameProcessResult {
        // Returns without building a context, so the window, baselines and lastContext are left
        // exactly as they were.
        if (parser == null) {
            return result(
                action = "skip",
                reason = "parser_null",
            )
        }

        // Runs before eligibility so a stale everMultipartyInCurrentCall from an earlier call is
        // cleared before it is passed in.
        resetIfCallChanged(
            newCallId = callId,
            newConnectedAtMs = eligibilitySnapshot.connectedAtMs,
        )

        val eligibilityResult =
            eligibility.evaluate(
                snapshot = eligibilitySnapshot,
                policy = policy,
                everMultipartyInCurrentCall = everMultipartyInCurrentCall,
            )

        // The flag sticks for the rest of the call, and the window and baselines are dropped so no
        // earlier sample carries over.
        if (eligibilityResult.markEverMultiparty) {
            everMultipartyInCurrentCall = true
            resetWindow()
        }

        if (!eligibilityResult.allowed) {
            // For this one reason the window and baseline are kept; every other eligibility
            // failure clears them.
            if (eligibilityResult.reason != "call_age_not_enough") {
                resetWindow()
            }
            return skip(
                nowMs = nowMs,
                policy = policy,
                adaptiveSnapshot = adaptiveSnapshot,
                reason = "eligibility_${eligibilityResult.reason}",
            )
        }

        // These three policy skips leave the window and baseline untouched.
        if (!policy.enabled) {
            return skip(nowMs, policy, adaptiveSnapshot, "policy_disabled")
        }
        if (!policy.lowFrameEnabled) {
            return skip(nowMs, policy, adaptiveSnapshot, "low_frame_disabled")
        }
        if (policy.observeOnly || !policy.enableApply) {
            return skip(nowMs, policy, adaptiveSnapshot, "observe_only_or_apply_disabled")
        }
        // The watchdog only acts at L0 with no held low level; anything else closes the window and
        // drops the baseline.
        if (adaptiveSnapshot.currentLevel != TwoPartyVideoQualityLevel.L0 || adaptiveSnapshot.heldLowLevel) {
            resetWindow()
            return skip(nowMs, policy, adaptiveSnapshot, "adaptive_not_restored_l0")
        }
        // Without a restore time the grace check below cannot be measured, so the tick is skipped
        // without resetting.
        if (adaptiveSnapshot.lastRestoredToL0AtMs <= 0L) {
            return skip(nowMs, policy, adaptiveSnapshot, "restore_l0_time_missing")
        }

        // Negative spans (now before the restore time) clamp to 0, and integer division truncates,
        // e.g. 2,999 ms gives 1 s... 2,999/1000 = 2 s only at 2,000 ms or more, so 1,999 ms gives
        // 1 s.
        val restoredAgoSec = (nowMs - adaptiveSnapshot.lastRestoredToL0AtMs).coerceAtLeast(0L) / 1000L
        if (restoredAgoSec < policy.lowFrameGraceSec) {
            resetWindow()
            return skip(
                nowMs = nowMs,
                policy = policy,
                adaptiveSnapshot = adaptiveSnapshot,
                reason = "restore_grace",
                restoredAgoSec = restoredAgoSec,
            )
        }
        // Low frames are only treated as residual when loss, RTT, bandwidth and quality reason all
        // look recovered.
        if (!isNetworkRecovered(metrics = metrics, policy = policy)) {
            resetWindow()
            return skip(
                nowMs = nowMs,
                policy = policy,
                adaptiveSnapshot = adaptiveSnapshot,
                reason = "network_not_recovered",
                restoredAgoSec = restoredAgoSec,
            )
        }

        val sample = LowFrameSample.from(parser)
        // Invalid means a value was present but not a finite non-negative number, such as "-1" or
        // "abc"; this is kept apart from the missing case below.
        if (sample.fpsInvalid || sample.framesDecodedInvalid) {
            resetWindow()
            return skip(
                nowMs = nowMs,
                policy = policy,
                adaptiveSnapshot = adaptiveSnapshot,
                reason = "recv_stats_invalid",
                sample = sample,
                restoredAgoSec = restoredAgoSec,
            )
        }
        if (sample.fpsRecv == null || sample.framesDecoded == null) {
            resetWindow()
            return skip(
                nowMs = nowMs,
                policy = policy,
                adaptiveSnapshot = adaptiveSnapshot,
                reason = "recv_stats_missing",
                sample = sample,
                restoredAgoSec = restoredAgoSec,
            )
        }

        // Baselines are copied before updateLastSample overwrites them, so the deltas below
        // compare against the previous tick.
        val previticFramesDecoded = lastFramesDecoded
        val previticFramesDropped = lastFramesDropped
        val previticFreezeCount = lastFreezeCount
        val previticProcessingDelay = lastProcessingDelay
        val previticJitterDelay = lastJitterDelay
        // Stored before the remaining gates, so even a skipped tick becomes the baseline for the
        // next one.
        updateLastSample(sample)

        // The first valid sample after a reset only seeds the baseline.
        if (previticFramesDecoded == null) {
            return skip(
                nowMs = nowMs,
                policy = policy,
                adaptiveSnapshot = adaptiveSnapshot,
                reason = "baseline_sample",
                sample = sample,
                restoredAgoSec = restoredAgoSec,
            )
        }

        // A drop in the cumulative decoded count cannot yield a delta; resetWindow clears
        // everything, then the current sample is stored again so the next tick already has a
        // baseline.
        if (sample.framesDecoded < previticFramesDecoded) {
            resetWindow()
            updateLastSample(sample)
            return skip(
                nowMs = nowMs,
                policy = policy,
                adaptiveSnapshot = adaptiveSnapshot,
                reason = "frames_decoded_reset",
                sample = sample,
                restoredAgoSec = restoredAgoSec,
            )
        }

        val decodedDelta = sample.framesDecoded - previticFramesDecoded
        // Only zero can reach here, since a decrease was handled above; zero means no new frames
        // were decoded since the last tick.
        if (decodedDelta <= 0L) {
            resetWindow()
            return skip(
                nowMs = nowMs,
                policy = policy,
                adaptiveSnapshot = adaptiveSnapshot,
                reason = "zero_frame_or_no_decoded_progress",
                sample = sample,
                restoredAgoSec = restoredAgoSec,
                decodedDelta = decodedDelta,
            )
        }

        // The comparison is strict, so an fps equal to lowFrameFps still counts as low.
        if (sample.fpsRecv > policy.lowFrameFps) {
            resetWindow()
            return skip(
                nowMs = nowMs,
                policy = policy,
                adaptiveSnapshot = adaptiveSnapshot,
                reason = "fps_recovered",
                sample = sample,
                restoredAgoSec = restoredAgoSec,
                decodedDelta = decodedDelta,
            )
        }

        // Low fps alone is not enough; a frame drop, freeze or high per-frame delay must accompany
        // it.
        val residual =
            residualSignal(
                sample = sample,
                previousDropped = previticFramesDropped,
                previousFreeze = previticFreezeCount,
                previousProcessingDelay = previticProcessingDelay,
                previousJitterDelay = previticJitterDelay,
                decodedDelta = decodedDelta,
                policy = policy,
            )
        // None of the four deltas could be computed; keepLastSample keeps the baseline stored
        // above while the window closes.
        if (!residual.hasAnyField) {
            resetWindow(keepLastSample = true)
            return skip(
                nowMs = nowMs,
                policy = policy,
                adaptiveSnapshot = adaptiveSnapshot,
                reason = "quality_residual_signal_missing",
                sample = sample,
                restoredAgoSec = restoredAgoSec,
                decodedDelta = decodedDelta,
                residual = residual,
            )
        }
        // Fields exist but none crosses its threshold, so the window closes and the baseline is
        // kept for the next delta.
        if (!residual.hasResidualSignal) {
            resetWindow(keepLastSample = true)
            return skip(
                nowMs = nowMs,
                policy = policy,
                adaptiveSnapshot = adaptiveSnapshot,
                reason = "quality_residual_signal_absent",
                sample = sample,
                restoredAgoSec = restoredAgoSec,
                decodedDelta = decodedDelta,
                residual = residual,
            )
        }

        // The window opens on the first qualifying tick and stays at that start until a reset, so
        // lowFrameSec grows across ticks.
        if (lowFrameWindowStartMs <= 0L) {
            lowFrameWindowStartMs = nowMs
        }
        val lowFrameSec = windowSec(nowMs)
        // Throttled by sampleLogIntervalSec; the context is still built, so lastContext updates on
        // every tick that gets here.
        logManager.logSampleIfNeeded(
            nowMs = nowMs,
            intervalSec = policy.sampleLogIntervalSec,
            event = "sample",
            context =
                context(
                    adaptiveSnapshot = adaptiveSnapshot,
                    reason = "watching",
                    sample = sample,
                    restoredAgoSec = restoredAgoSec,
                    lowFrameSec = lowFrameSec,
                    decodedDelta = decodedDelta,
                    residual = residual,
                ),
        )

        // Example: window of 10 s opened at 100,000 ms and now 109,500 ms gives 9 s, so the tick
        // holds; hold bypasses skip and writes no skip log.
        if (lowFrameSec < policy.lowFrameWindowSec) {
            return result(action = "hold", reason = "low_frame_window_not_enough", lowFrameSec = lowFrameSec)
        }
        // The window stays open once attempts are used up, so later ticks keep reporting this
        // reason.
        if (recoveryAttempts >= policy.lowFrameMaxAttempts) {
            return skip(
                nowMs = nowMs,
                policy = policy,
                adaptiveSnapshot = adaptiveSnapshot,
                reason = "max_attempts_reached",
                sample = sample,
                restoredAgoSec = restoredAgoSec,
                decodedDelta = decodedDelta,
                residual = residual,
                lowFrameSec = lowFrameSec,
            )
        }
        // The remaining seconds round up, so any leftover millisecond still blocks recovery.
        val cooldownRemainingSec = cooldownRemainingSec(nowMs, policy)
        if (cooldownRemainingSec > 0L) {
            return skip(
                nowMs = nowMs,
                policy = policy,
                adaptiveSnapshot = adaptiveSnapshot,
                reason = "cooldown",
                sample = sample,
                restoredAgoSec = restoredAgoSec,
                decodedDelta = decodedDelta,
                residual = residual,
                lowFrameSec = lowFrameSec,
                cooldownSec = cooldownRemainingSec,
            )
        }

        // The detect context is built before the increment, so it carries the prior attempt count
        // while recover and result carry the new one.
        logManager.log(
            event = "detect",
            context = context(
                adaptiveSnapshot = adaptiveSnapshot,
                reason = "low_frame_residual_detected",
                sample = sample,
                restoredAgoSec = restoredAgoSec,
                lowFrameSec = lowFrameSec,
                decodedDelta = decodedDelta,
                residual = residual,
            ),
        )

        // Counted and timestamped before the action runs, so a failed recovery still uses up an
        // attempt and starts the cooldown.
        recoveryAttempts += 1
        lastRecoveryAtMs = nowMs

        logManager.log(
            event = "recover",
            context = context(
                adaptiveSnapshot = adaptiveSnapshot,
                reason = "remote_receive_render_nudge",
                sample = sample,
                restoredAgoSec = restoredAgoSec,
                lowFrameSec = lowFrameSec,
                decodedDelta = decodedDelta,
                residual = residual,
                action = "remote_render_rebind",
            ),
        )

        // Called while the instance lock is held; the window is not reset afterwards, so a
        // persisting low-frame state can fire again once the cooldown ends.
        val recoveryResult = recoveryAction.recover("low_frame_residual")
        logManager.log(
            event = "result",
            context = context(
                adaptiveSnapshot = adaptiveSnapshot,
                reason = recoveryResult.reason,
                sample = sample,
                restoredAgoSec = restoredAgoSec,
                lowFrameSec = lowFrameSec,
                decodedDelta = decodedDelta,
                residual = residual,
                action = recoveryResult.action,
                result = "${recoveryResult.requested}:${recoveryResult.success}",
            ),
        )

        return result(
            action = "recovery",
            reason = recoveryResult.reason,
            lowFrameSec = lowFrameSec,
            recoveryResult = recoveryResult,
        )
    }

    @Synchronized
    fun onCallEnd(endReason: String) {
        // lastContext is null when no context was built this call, and then nothing is logged even
        // on the first end.
        if (!summaryLogged) {
            summaryLogged = true
            lastContext?.let { context ->
                logManager.log(
                    event = "summary",
                    context = context.copy(reason = endReason),
                )
            }
        }
        // The reset clears summaryLogged and lastContext, so a second onCallEnd logs nothing until
        // a new context is built.
        resetForNewCall()
    }

    /**
     * Default arguments are evaluated at call time, after any resetWindow the caller made, so a
     * fresh reset reports lowFrameSec 0.
     */
    private fun skip(
        nowMs: Long,
        policy: TwoPartyVideoQualityAdaptivePolicy,
        adaptiveSnapshot: TwoPartyVideoQualityRuntimeSnapshot,
        reason: String,
        sample: LowFrameSample? = null,
        restoredAgoSec: Long = this.restoredAgoSec(nowMs, adaptiveSnapshot),
        decodedDelta: Long? = null,
        residual: ResidualSignal = ResidualSignal(),
        lowFrameSec: Long = this.windowSec(nowMs),
        cooldownSec: Long = this.cooldownRemainingSec(nowMs, policy),
    ): TwoPartyVideoLowFrameProcessResult {
        logManager.logSampleIfNeeded(
            nowMs = nowMs,
            intervalSec = policy.sampleLogIntervalSec,
            event = "skip",
            context =
                context(
                    adaptiveSnapshot = adaptiveSnapshot,
                    reason = reason,
                    sample = sample,
                    restoredAgoSec = restoredAgoSec,
                    lowFrameSec = lowFrameSec,
                    decodedDelta = decodedDelta,
                    residual = residual,
                    cooldownSec = cooldownSec,
                ),
        )
        // The reported lowFrameSec is the value passed in or the default computed from the current
        // window.
        return result(action = "skip", reason = reason, lowFrameSec = lowFrameSec)
    }

    private fun context(
        adaptiveSnapshot: TwoPartyVideoQualityRuntimeSnapshot,
        reason: String,
        sample: LowFrameSample?,
        restoredAgoSec: Long,
        lowFrameSec: Long,
        decodedDelta: Long?,
        residual: ResidualSignal,
        cooldownSec: Long = 0L,
        action: String? = null,
        result: String? = null,
    ): TwoPartyVideoLowFrameLogContext {
        // callId and recoveryAttempts are read from the fields at build time, not captured
        // earlier.
        return TwoPartyVideoLowFrameLogContext(
            callId = callId,
            level = adaptiveSnapshot.currentLevel,
            heldLowLevel = adaptiveSnapshot.heldLowLevel,
            restoredAgoSec = restoredAgoSec,
            lowFrameSec = lowFrameSec,
            fpsRecv = sample?.fpsRecv,
            framesDecodedDelta = decodedDelta,
            framesDroppedDelta = residual.framesDroppedDelta,
            freezeCountDelta = residual.freezeCountDelta,
            processingDelayMsPerFrame = residual.processingDelayMsPerFrame,
            jitterDelayMsPerFrame = residual.jitterDelayMsPerFrame,
            attempt = recoveryAttempts,
            cooldownSec = cooldownSec,
            action = action,
            result = result,
            reason = reason,
        ).also {
            lastContext = it
        }
    }

    private fun resetIfCallChanged(
        newCallId: String?,
        newConnectedAtMs: Long,
    ) {
        val effectiveCallId = newCallId
        // A non-positive connect time from the snapshot counts as unknown and falls back to the
        // stored one.
        val effectiveConnectedAtMs = if (newConnectedAtMs > 0L) newConnectedAtMs else connectedAtMs
        // Reset only when both ids are known and differ; a null incoming id never triggers a
        // reset. Example: stored "A", incoming "B" resets, then "B" is adopted below.
        if (this.callId != null && effectiveCallId != null && this.callId != effectiveCallId) {
            resetForNewCall()
        }
        // After a reset above, connectedAtMs is 0, so this second check is skipped and the new
        // time is adopted below.
        if (connectedAtMs > 0L &&
            effectiveConnectedAtMs > 0L &&
            connectedAtMs != effectiveConnectedAtMs
        ) {
            resetForNewCall()
        }
        // Fills in the connect time when none is stored, including right after either reset.
        if (connectedAtMs <= 0L) {
            connectedAtMs = effectiveConnectedAtMs
        }
        // A known id is never replaced here, only an empty one filled in.
        if (this.callId == null) {
            this.callId = effectiveCallId
        }
    }

    private fun isNetworkRecovered(
        metrics: CallRouteQualityMetrics,
        policy: TwoPartyVideoQualityAdaptivePolicy,
    ): Boolean {
        // Missing loss or RTT is treated as 0 and passes, while missing bandwidth fails.
        val lossOk =
            (metrics.loss ?: 0.0) < policy.l1Loss
        val rttOk = (metrics.rttMs ?: 0) < policy.l1RttMs
        val bandwidthOk =
            metrics.availableBps?.let { it > policy.l1TargetBps } ?: false
        // The quality reason passes when it is null, blank or "none" in any letter case.
        val qualityReasonOk =
            metrics.qualityReason?.takeIf { it.isNotBlank() }?.lowercase(Locale.US) == "none" ||
                metrics.qualityReason.isNullOrBlank()
        return lossOk && rttOk && bandwidthOk && qualityReasonOk
    }

    private fun residualSignal(
        sample: LowFrameSample,
        previousDropped: Long?,
        previousFreeze: Long?,
        previousProcessingDelay: Double?,
        previousJitterDelay: Double?,
        decodedDelta: Long,
        policy: TwoPartyVideoQualityAdaptivePolicy,
    ): ResidualSignal {
        // Dropped-frame and freeze deltas are null when either side is missing or the counter went
        // back.
        val droppedDelta = delta(sample.framesDropped, previousDropped)
        val freezeDelta = delta(sample.freezeCount, previousFreeze)
        // Delays are cumulative values scaled by 1,000 per decoded frame. Example: 12.0 to 12.5
        // over 25 decoded frames gives 0.5 × 1000 / 25 = 20 ms per frame.
        val processingMsPerFrame =
            delayMsPerFrame(
                current = sample.totalProcessingDelay,
                previous = previousProcessingDelay,
                decodedDelta = decodedDelta,
            )
        val jitterMsPerFrame =
            delayMsPerFrame(
                current = sample.jitterBufferDelay,
                previous = previousJitterDelay,
                decodedDelta = decodedDelta,
            )

        // True if at least one delta could be computed, whatever its value.
        val hasAnyField =
            droppedDelta != null ||
                freezeDelta != null ||
                processingMsPerFrame != null ||
                jitterMsPerFrame != null
        // A single field is enough: any increase in drops or freezes, or a per-frame delay at or
        // above its policy threshold.
        val hasResidualSignal =
            (droppedDelta ?: 0L) > 0L ||
                (freezeDelta ?: 0L) > 0L ||
                (processingMsPerFrame ?: 0.0) >= policy.lowFrameProcessingDelayMs ||
                (jitterMsPerFrame ?: 0.0) >= policy.lowFrameJitterDelayMs
        return ResidualSignal(
            framesDroppedDelta = droppedDelta,
            freezeCountDelta = freezeDelta,
            processingDelayMsPerFrame = processingMsPerFrame,
            jitterDelayMsPerFrame = jitterMsPerFrame,
            hasAnyField = hasAnyField,
            hasResidualSignal = hasResidualSignal,
        )
    }

    /**
     * framesDecoded is always non-null at both call sites, while the other fields keep their old
     * value when the new one is missing.
     */
    private fun updateLastSample(sample: LowFrameSample) {
        lastFramesDecoded = sample.framesDecoded
        lastFramesDropped = sample.framesDropped ?: lastFramesDropped
        lastFreezeCount = sample.freezeCount ?: lastFreezeCount
        lastProcessingDelay = sample.totalProcessingDelay ?: lastProcessingDelay
        lastJitterDelay = sample.jitterBufferDelay ?: lastJitterDelay
    }

    /**
     * keepLastSample closes only the window, leaving the baseline counters for the next delta.
     */
    private fun resetWindow(keepLastSample: Boolean = false) {
        lowFrameWindowStartMs = 0L
        if (!keepLastSample) {
            lastFramesDecoded = null
            lastFramesDropped = null
            lastFreezeCount = null
            lastProcessingDelay = null
            lastJitterDelay = null
        }
    }

    private fun delta(current: Long?, previous: Long?): Long? {
        // Null instead of a negative delta when the counter went back or a side is missing.
        if (current == null || previous == null || current < previous) return null
        return current - previous
    }

    private fun delayMsPerFrame(
        current: Double?,
        previous: Double?,
        decodedDelta: Long,
    ): Double? {
        // decodedDelta of 0 or less yields null, which avoids division by zero.
        if (current == null || previous == null || current < previous || decodedDelta <= 0L) return null
        return ((current - previous) * 1_000.0) / decodedDelta.toDouble()
    }

    private fun restoredAgoSec(
        nowMs: Long,
        adaptiveSnapshot: TwoPartyVideoQualityRuntimeSnapshot,
    ): Long {
        // Zero when no restore time is known, matching the gate in process.
        if (adaptiveSnapshot.lastRestoredToL0AtMs <= 0L) return 0L
        return (nowMs - adaptiveSnapshot.lastRestoredToL0AtMs).coerceAtLeast(0L) / 1000L
    }

    private fun windowSec(nowMs: Long): Long {
        if (lowFrameWindowStartMs <= 0L) return 0L
        // Whole seconds since the window opened, truncated and clamped at 0.
        return (nowMs - lowFrameWindowStartMs).coerceAtLeast(0L) / 1000L
    }

    private fun cooldownRemainingSec(
        nowMs: Long,
        policy: TwoPartyVideoQualityAdaptivePolicy,
    ): Long {
        // No recovery yet means no cooldown.
        if (lastRecoveryAtMs <= 0L) return 0L
        val elapsedMs = (nowMs - lastRecoveryAtMs).coerceAtLeast(0L)
        val cooldownMs = policy.lowFrameCooldownSec * 1_000L
        val remainingMs = (cooldownMs - elapsedMs).coerceAtLeast(0L)
        // Rounds up. Example: a 30 s cooldown with 12,400 ms elapsed leaves 17,600 ms, and (17,600
        // + 999) / 1,000 = 18 s.
        return (remainingMs + 999L) / 1_000L
    }

    /**
     * Only recovery results carry a recoveryResult; skip and hold leave it null.
     */
    private fun result(
        action: String,
        reason: String,
        lowFrameSec: Long = 0L,
        recoveryResult: TwoPartyVideoLowFrameRecoveryResult? = null,
    ): TwoPartyVideoLowFrameProcessResult {
        return TwoPartyVideoLowFrameProcessResult(
            action = action,
            reason = reason,
            lowFrameSec = lowFrameSec,
            recoveryResult = recoveryResult,
        )
    }

    /**
     * The all-default instance stands for "not computed" in skip logs.
     */
    private data class ResidualSignal(
        val framesDroppedDelta: Long? = null,
        val freezeCountDelta: Long? = null,
        val processingDelayMsPerFrame: Double? = null,
        val jitterDelayMsPerFrame: Double? = null,
        val hasAnyField: Boolean = false,
        val hasResidualSignal: Boolean = false,
    )

    /**
     * Parsed receive-side stats for one tick; the invalid flags separate a malformed value from an
     * absent one.
     */
    private data class LowFrameSample(
        val fpsRecv: Double?,
        val fpsInvalid: Boolean,
        val framesDecoded: Long?,
        val framesDecodedInvalid: Boolean,
        val framesDropped: Long?,
        val freezeCount: Long?,
        val totalProcessingDelay: Double?,
        val jitterBufferDelay: Double?,
    ) {
        companion object {
            fun from(parser: StatsReportParser): LowFrameSample {
                // Only fps and framesDecoded get invalid flags, because only they are gated on
                // validity in process.
                val fpsRecv = parser.fpsRecv.parseDouble()
                val framesDecoded = parser.framesDecodedRecv.parseLong()
                return LowFrameSample(
                    fpsRecv = fpsRecv,
                    fpsInvalid = parser.fpsRecv.invalidNonNegativeDouble(fpsRecv),
                    framesDecoded = framesDecoded,
                    framesDecodedInvalid = parser.framesDecodedRecv.invalidNonNegativeLong(framesDecoded),
                    framesDropped = parser.framesDroppedRecv.parseLong(),
                    freezeCount = parser.freezeCountRecv.parseLong(),
                    totalProcessingDelay = parser.totalProcessingDelayRecv.parseDouble(),
                    jitterBufferDelay = parser.jitterBufferDelayRecv.parseDouble(),
                )
            }

            private fun String?.parseDouble(): Double? {
                // Negative, NaN and infinite numbers parse to null.
                return normalize()?.toDoubleOrNull()?.takeIf { it.isFinite() && it >= 0.0 }
            }

            private fun String?.parseLong(): Long? {
                // Truncates fractions, e.g. "12.9" becomes 12; a negative input gives null because
                // parseDouble rejects it.
                return parseDouble()?.toLong()
            }

            private fun String?.invalidNonNegativeDouble(parsed: Double?): Boolean {
                // Example: "-3" is invalid because it normalizes but fails to parse, while "" or
                // "null" are only missing.
                return normalize() != null && parsed == null
            }

            private fun String?.invalidNonNegativeLong(parsed: Long?): Boolean {
                return normalize() != null && parsed == null
            }

            private fun String?.normalize(): String? {
                val value = this?.trim()
                if (value.isNullOrEmpty()) return null
                // These tokens count as absent rather than invalid, so they lead to
                // recv_stats_missing instead of recv_stats_invalid.
                if (value.lowercase(Locale.US) in setOf("nan", "null", "infinity", "-infinity")) return null
                return value
            }
        }
    }
}
