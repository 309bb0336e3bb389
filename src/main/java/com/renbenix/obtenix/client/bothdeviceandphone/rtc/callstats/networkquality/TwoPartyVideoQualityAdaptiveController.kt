/*
 * Adjusts the local video sender's maximum bitrate and frame rate for a two-party call based on
 * per-sample network stats. Each `process` call builds a policy, an eligibility verdict and a
 * resolved baseline. It turns the metrics into L1, L2 and stable signals, each timed by a window
 * start stamp, and picks a target level that `senderAction` applies. `heldLowLevel` becomes true
 * only after a lowered cap is actually applied, and false only after the baseline cap is
 * reapplied; every restore path checks it first. `onCallConnected` supplies the connect time that
 * eligibility needs, while `resetForNewCall` and `onCallEnd` try to lift any held cap before
 * wiping per-call state.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.callstats.networkquality

import com.renbenix.obtenix.client.bothdeviceandphone.rtc.call.XjbCallManager
import com.renbenix.obtenix.kmp.client.common.config.IAppConfigCallNetworkQuality
import com.renbenix.obtenix.qmsdk.webrtc.stats.StatsReportParser
import com.renbenix.obtenix.rtc.callstats.networkquality.TwoPartyVideoQualityProtectionLocalSwitch
import kotlin.math.min

/**
 * 双方通话视频质量自适应控制器：根据网络信号临时降低本机视频发送上限（L1/L2），
 * 网络稳定后恢复到基线（L0）。
 */
internal class TwoPartyVideoQualityAdaptiveController(
    private val senderAction: TwoPartyVideoQualitySenderAction,
    private val localSwitchReader: () -> Boolean = { TwoPartyVideoQualityProtectionLocalSwitch.getInstance().isEnabled },
    private val eligibility: TwoPartyVideoQualityEligibility = TwoPartyVideoQualityEligibility(),
    private val baselineResolver: TwoPartyVideoQualityBaselineResolver = TwoPartyVideoQualityBaselineResolver(),
    private val logManager: TwoPartyVideoQualityLogManager = TwoPartyVideoQualityLogManager()
) {

    // Read again on each pass through `fromConfig`, together with the local switch, so a new
    // config takes effect on the next sample.
    private var appConfig: IAppConfigCallNetworkQuality? = null
    // Stays 0 until `onCallConnected`; it is passed into every eligibility snapshot.
    private var connectedAtMs: Long = 0L
    private var callId: String? = null
    // Last resolved baseline; downgrades clamp against it, and restores reapply its target.
    private var baseline: TwoPartyVideoQualityBaseline? = null
    // Only becomes L1 or L2 together with `heldLowLevel` = true, and returns to L0 when that is
    // cleared.
    private var currentLevel: TwoPartyVideoQualityLevel = TwoPartyVideoQualityLevel.L0
    private var heldLowLevel = false
    // Sticky for the rest of the call once eligibility reports `markEverMultiparty`; it is fed
    // back into every later `evaluate` call.
    private var everMultipartyInCurrentCall = false
    // Drives `inCooldown`; 0 means no action yet, so there is no cooldown.
    private var lastActionAtMs = 0L
    private var lastDowngradeAtMs = 0L
    // Set on each successful restore and zeroed on each successful downgrade; read through the
    // low-frame runtime snapshot.
    private var lastRestoredToL0AtMs = 0L
    private var lastL2ApplyDisabledFallbackLogAtMs = 0L
    // Blocks only the stable-recovery path in `restoreToBaseline`; forced restores ignore it.
    private var routeFreezeUntilMs = 0L
    // 0 means the condition is not active; otherwise it holds the time the condition first held in
    // an unbroken run of samples.
    private var l1WindowStartMs = 0L
    private var l2WindowStartMs = 0L
    private var stableWindowStartMs = 0L
    // Compared with each newly resolved baseline's route to detect a route change.
    private var lastRoute: CallRouteType? = null
    private var configLogged = false
    private var conclusionLogged = false

    // Not synchronized; the new value is only picked up at the next policy build.
    fun updateConfig(config: IAppConfigCallNetworkQuality?) {
        appConfig = config
    }

    @Synchronized
    fun resetForNewCall() {
        // If a held cap cannot be lifted, state is kept so that `heldLowLevel` and the baseline
        // remain for a later restore attempt.
        if (!restoreBeforeReset("reset_for_new_call")) return
        clearStateForNewCall()
    }

    // Also resets `logManager`, so one-shot config and summary logging start afresh for the next
    // call.
    private fun clearStateForNewCall() {
        connectedAtMs = 0L
        callId = null
        currentLevel = TwoPartyVideoQualityLevel.L0
        baseline = null
        lastRoute = null
        heldLowLevel = false
        everMultipartyInCurrentCall = false
        lastActionAtMs = 0L
        lastDowngradeAtMs = 0L
        lastRestoredToL0AtMs = 0L
        lastL2ApplyDisabledFallbackLogAtMs = 0L
        routeFreezeUntilMs = 0L
        clearWindows()
        configLogged = false
        conclusionLogged = false
        logManager.resetForNewCall()
    }

    // `callId` is only used in the L2-fallback log.
    fun onCallConnected(nowMs: Long, callId: String?) {
        connectedAtMs = nowMs
        this.callId = callId
    }

    // Builds the same policy that `process` builds, so zero-frame callers can hand it to
    // `releaseHeldVideoLimitForZeroFrame`.
    fun currentPolicyForZeroFrame(): TwoPartyVideoQualityAdaptivePolicy {
        return TwoPartyVideoQualityAdaptivePolicy.fromConfig(appConfig, localSwitchReader())
    }

    fun captureEligibilitySnapshotForZeroFrame(nowMs: Long): TwoPartyVideoQualityEligibilitySnapshot {
        return eligibility.captureRuntimeSnapshot(connectedAtMs, nowMs)
    }

    // Gives low-frame logic a consistent view of level and timing under the same lock that
    // `process` uses.
    @Synchronized
    fun captureRuntimeSnapshotForLowFrame(): TwoPartyVideoQualityRuntimeSnapshot {
        return TwoPartyVideoQualityRuntimeSnapshot(
            currentLevel = currentLevel,
            heldLowLevel = heldLowLevel,
            lastRestoredToL0AtMs = lastRestoredToL0AtMs,
            lastDowngradeAtMs = lastDowngradeAtMs,
            lastActionAtMs = lastActionAtMs
        )
    }

    // Convenience entry for live stats: a null parser is ignored, and the inputs are gathered from
    // live sources. The result is discarded.
    @Synchronized
    fun process(parser: StatsReportParser?, nowMs: Long) {
        parser ?: return
        process(
            metrics = CallRouteQualityMetrics.from(parser),
            nowMs = nowMs,
            policy = TwoPartyVideoQualityAdaptivePolicy.fromConfig(appConfig, localSwitchReader()),
            eligibilitySnapshot = eligibility.captureRuntimeSnapshot(connectedAtMs, nowMs),
            baselineInput = baselineResolver.captureRuntimeInput()
        )
    }

    // Gates are checked in this order: policy enabled, eligibility, config changes while holding a
    // cap, then baseline. Only after all of them does signal evaluation run, so a held cap is
    // released before any new downgrade is considered.
    @Synchronized
    fun process(
        metrics: CallRouteQualityMetrics,
        nowMs: Long,
        policy: TwoPartyVideoQualityAdaptivePolicy,
        eligibilitySnapshot: TwoPartyVideoQualityEligibilitySnapshot,
        baselineInput: TwoPartyVideoQualityBaselineInput
    ): TwoPartyVideoQualityProcessResult {
        // Logged on the first sample even when the policy is disabled.
        logConfigOnce(policy)
        val eligibilityResult = eligibility.evaluate(
            snapshot = eligibilitySnapshot,
            policy = policy,
            everMultipartyInCurrentCall = everMultipartyInCurrentCall
        )

        if (!policy.enabled) {
            val result = handleDisabledPolicy(eligibilityResult, nowMs, policy)
            // Marked after the disabled handling, so windows cleared by a multiparty mark stay
            // cleared.
            markEverMultipartyIfNeeded(eligibilityResult)
            return result
        }

        // When ineligible, a held cap is lifted first; otherwise the sample is only logged as a
        // skip with the eligibility reason.
        if (!eligibilityResult.allowed) {
            if (heldLowLevel) {
                return forceRestoreHeldLimit(nowMs, eligibilityResult.reason, policy).also {
                    markEverMultipartyIfNeeded(eligibilityResult)
                }
            }
            markEverMultipartyIfNeeded(eligibilityResult)
            logManager.logSkip(eligibilityResult.reason, metrics)
            return result("skip", eligibilityResult.reason)
        }

        if (heldLowLevel && (policy.observeOnly || !policy.enableApply)) {
            return forceRestoreHeldLimit(nowMs, "config_observe_or_apply_disabled", policy)
        }
        // An L2 cap left in place after L2 apply is switched off is lifted straight to the
        // baseline, not stepped down to L1.
        if (heldLowLevel && currentLevel == TwoPartyVideoQualityLevel.L2 && !policy.enableL2Apply) {
            return forceRestoreHeldLimit(nowMs, "config_l2_apply_disabled", policy)
        }

        val resolvedBaseline = baselineResolver.resolve(metrics, baselineInput)
        // Windows are cleared so that time spent without a baseline never counts toward a level
        // change.
        if (resolvedBaseline == null) {
            clearWindows()
            logManager.logSkip("baseline_unknown", metrics)
            return result("skip", "baseline_unknown")
        }
        // A route change here clears the windows and starts a freeze before this sample's signal
        // refreshes them.
        updateBaselineIfNeeded(resolvedBaseline, nowMs, policy)

        val signal = evaluateNetworkSignal(metrics, policy)
        updateWindows(signal, nowMs)
        logManager.logSampleIfNeeded(nowMs, policy, metrics, signal, currentLevel)

        val targetLevel = chooseTargetLevel(policy, nowMs)
        if (targetLevel == currentLevel) return result("hold", "same_level")

        // Only L0 goes through `restoreToBaseline`. A step from L2 to L1 is handled as a
        // downgrade, so it gets clamping, the below-baseline check and cooldown.
        return if (targetLevel == TwoPartyVideoQualityLevel.L0) {
            restoreToBaseline(nowMs, "stable_recovery", policy)
        } else {
            downgradeToLevel(targetLevel, nowMs, policy)
        }
    }

    // `conclusionLogged` blocks a second summary. If the restore fails, the summary is still
    // logged but state is kept and the flag stays false, so a later call retries and logs again.
    @Synchronized
    fun onCallEnd(endReason: String) {
        if (conclusionLogged) return
        if (!restoreBeforeReset("call_end")) {
            logManager.logSummary(currentLevel, everMultipartyInCurrentCall, heldLowLevel, baseline, endReason)
            return
        }
        conclusionLogged = true
        logManager.logSummary(currentLevel, everMultipartyInCurrentCall, heldLowLevel, baseline, endReason)
        clearStateForNewCall()
    }

    @Synchronized
    fun releaseHeldVideoLimitForZeroFrame(
        nowMs: Long,
        policy: TwoPartyVideoQualityAdaptivePolicy
    ): TwoPartyVideoQualityZeroFrameRecoveryResult {
        // Without a held cap nothing is sent, and `requested` keeps its default.
        if (!heldLowLevel) {
            return TwoPartyVideoQualityZeroFrameRecoveryResult(
                action = "skip",
                reason = "skipped_no_held_limit"
            )
        }
        val applyResult = forceRestoreHeldLimit(nowMs, "zero_frame_recovery", policy)
        // `requested` is true only when the baseline cap was actually reapplied.
        return TwoPartyVideoQualityZeroFrameRecoveryResult(
            action = applyResult.action,
            reason = applyResult.reason,
            requested = applyResult.action == "restore"
        )
    }

    // A held cap is lifted with the disabled reason; otherwise windows are cleared and the skip
    // reason joins both causes when ineligible, e.g. "remote_config_disabled_" followed by the
    // eligibility reason.
    private fun handleDisabledPolicy(
        eligibilityResult: TwoPartyVideoQualityEligibilityResult,
        nowMs: Long,
        policy: TwoPartyVideoQualityAdaptivePolicy
    ): TwoPartyVideoQualityProcessResult {
        val disabledReason = disabledReason(policy)
        if (heldLowLevel) return forceRestoreHeldLimit(nowMs, disabledReason, policy)
        clearWindows()
        val reason = if (eligibilityResult.allowed) disabledReason else "${disabledReason}_${eligibilityResult.reason}"
        logManager.logSkip(reason)
        return result("skip", reason)
    }

    private fun disabledReason(policy: TwoPartyVideoQualityAdaptivePolicy): String {
        // Priority order: the local switch is reported before remote config, and the generic
        // reason is used only when both are on.
        return when {
            !policy.localSwitchEnabled -> "local_switch_disabled"
            !policy.remoteEnabled -> "remote_config_disabled"
            else -> "config_disabled"
        }
    }

    private fun updateBaselineIfNeeded(
        resolved: TwoPartyVideoQualityBaseline,
        nowMs: Long,
        policy: TwoPartyVideoQualityAdaptivePolicy
    ) {
        // Baselines are compared with `==`, so only a changed value logs and checks the route.
        if (baseline == resolved) return
        baseline = resolved
        logManager.logBaseline(resolved)

        val previousRoute = lastRoute
        // The first baseline only records its route. On a later route change with
        // `routeChangeFreezeSec` 5 at 10_000 ms, stable recovery is frozen until 15_000 ms.
        if (previousRoute != null && previousRoute != resolved.route) {
            clearWindows()
            routeFreezeUntilMs = nowMs + policy.routeChangeFreezeSec * 1000L
            logManager.logRouteChange(previousRoute, resolved, routeFreezeUntilMs)
        }
        lastRoute = resolved.route
    }

    private fun evaluateNetworkSignal(
        metrics: CallRouteQualityMetrics,
        policy: TwoPartyVideoQualityAdaptivePolicy
    ): TwoPartyVideoQualityNetworkSignal {
        val cpuLimited = metrics.qualityReason.equals("cpu", ignoreCase = true)
        // A missing source fps defaults to `Double.MAX_VALUE`, so it never counts as low.
        val sourceLow = (metrics.sourceFps ?: Double.MAX_VALUE) < 8.0
        val sourceOrCpuLimited = cpuLimited || sourceLow
        // For example, target 0 and available 300_000 gives 300_000; null when neither value is
        // positive.
        val availableMinBps = minPositive(metrics.targetBps, metrics.availableBps)
        // A missing source fps defaults to 0.0, so the outbound-fps check below cannot hit.
        val currentNetworkCanSupportNormalVideo = (metrics.sourceFps ?: 0.0) >= policy.sourceNormalFps

        // Missing loss or RTT becomes -1, so it hits only when the threshold is at or below -1.
        // The fourth check also needs the bandwidth condition, so low bandwidth plus low outbound
        // fps counts twice. For example, loss 0.05 ≥ 0.03 plus 300_000 ≤ 400_000 bps gives 2 hits
        // and an L1 candidate.
        val l1Hits = listOf(
            (metrics.loss ?: -1.0) >= policy.l1Loss,
            (metrics.rttMs ?: -1) >= policy.l1RttMs,
            availableMinBps != null && availableMinBps <= policy.l1TargetBps,
            !sourceOrCpuLimited
                && currentNetworkCanSupportNormalVideo
                && (metrics.outboundFps ?: Double.MAX_VALUE) <= policy.l1OutFps
                && availableMinBps != null
                && availableMinBps <= policy.l1TargetBps
        ).count { it }

        val l2Hits = listOf(
            (metrics.loss ?: -1.0) >= policy.l2Loss,
            (metrics.rttMs ?: -1) >= policy.l2RttMs,
            availableMinBps != null && availableMinBps <= policy.l2TargetBps,
            !sourceOrCpuLimited
                && currentNetworkCanSupportNormalVideo
                && (metrics.outboundFps ?: Double.MAX_VALUE) <= policy.l2OutFps
                && availableMinBps != null
                && availableMinBps <= policy.l2TargetBps
        ).count { it }

        // 严重的丢包、延迟或带宽不足单独即可触发 L2 候选
        val isLightSignal = (metrics.loss ?: -1.0) >= 0.15 ||
            (metrics.rttMs ?: -1) >= 1000 ||
            (availableMinBps != null && availableMinBps <= 250_000L)
        // The L1 hit count is what decides stability when no cap is held.
        val stable = isStableForRecovery(metrics, policy, sourceOrCpuLimited, lightSignals = l1Hits)

        // Each level needs at least two of its hits, but L2 can also come from `isLightSignal`
        // alone.
        return TwoPartyVideoQualityNetworkSignal(
            lightCount = l1Hits,
            severeCount = l2Hits,
            l1Candidate = l1Hits >= 2,
            l2Candidate = l2Hits >= 2 || isLightSignal,
            stable = stable,
            sourceOrCpuLimited = sourceOrCpuLimited
        )
    }

    private fun isStableForRecovery(
        metrics: CallRouteQualityMetrics,
        policy: TwoPartyVideoQualityAdaptivePolicy,
        sourceOrCpuLimited: Boolean,
        lightSignals: Int
    ): Boolean {
        // Without a held cap, stable means zero L1 hits. With a held cap, the stricter checks
        // below apply.
        if (!heldLowLevel) return lightSignals == 0
        if (sourceOrCpuLimited) return false
        // Missing loss or RTT counts as low, and missing `availableBps` counts as enough. Only
        // `availableBps` is checked here, not the target rate.
        val lowLoss = (metrics.loss ?: 0.0) < policy.l1Loss
        val lowRtt = (metrics.rttMs ?: 0) < policy.l1RttMs
        val enoughBitrate = (metrics.availableBps ?: Long.MAX_VALUE) > policy.l1TargetBps
        // Any `qualityReason` other than blank or "none" blocks recovery.
        val hasLevelSignal = !metrics.qualityReason.isNullOrBlank() &&
            !metrics.qualityReason.equals("none", ignoreCase = true)
        return lowLoss && lowRtt && enoughBitrate && !hasLevelSignal
    }

    // Each window keeps its start while its condition holds and drops to 0 on the first sample
    // where it does not.
    private fun updateWindows(signal: TwoPartyVideoQualityNetworkSignal, nowMs: Long) {
        l1WindowStartMs = updateWindowStart(l1WindowStartMs, signal.l1Candidate, nowMs)
        l2WindowStartMs = updateWindowStart(l2WindowStartMs, signal.l2Candidate, nowMs)
        stableWindowStartMs = updateWindowStart(stableWindowStartMs, signal.stable, nowMs)
    }

    private fun chooseTargetLevel(
        policy: TwoPartyVideoQualityAdaptivePolicy,
        nowMs: Long
    ): TwoPartyVideoQualityLevel {
        // While a cap is held, the step-down checks run before the degrade windows, so enough
        // stable time wins even if a degrade window is also running.
        val stableSec = windowSec(stableWindowStartMs, nowMs)
        if (heldLowLevel) {
            if (currentLevel == TwoPartyVideoQualityLevel.L2 && stableSec >= policy.l2ToL1StableSec) {
                return TwoPartyVideoQualityLevel.L1
            }
            if (currentLevel == TwoPartyVideoQualityLevel.L1 && stableSec >= policy.l1ToL0StableSec) {
                return TwoPartyVideoQualityLevel.L0
            }
        }

        val l2Sec = windowSec(l2WindowStartMs, nowMs)
        // L2 is checked first, so a sustained severe window wins over L1. Seconds are whole: a
        // start of 1_000 ms at now 6_999 ms gives 5.
        if (l2Sec >= policy.l2WindowSec) return TwoPartyVideoQualityLevel.L2
        val l1Sec = windowSec(l1WindowStartMs, nowMs)
        if (l1Sec >= policy.l1WindowSec) return TwoPartyVideoQualityLevel.L1

        if (currentLevel == TwoPartyVideoQualityLevel.L2 && stableSec >= policy.l2ToL1StableSec) {
            return TwoPartyVideoQualityLevel.L1
        }
        if (currentLevel == TwoPartyVideoQualityLevel.L1 && stableSec >= policy.l1ToL0StableSec) {
            return TwoPartyVideoQualityLevel.L0
        }

        // No change when no window has run long enough.
        return currentLevel
    }

    private fun downgradeToLevel(
        targetLevel: TwoPartyVideoQualityLevel,
        nowMs: Long,
        policy: TwoPartyVideoQualityAdaptivePolicy
    ): TwoPartyVideoQualityProcessResult {
        // When only L2 apply is off while applying is enabled, L2 falls back to L1. In observe
        // mode it stays L2 so the decision is logged as L2.
        val finalTargetLevel = if (
            targetLevel == TwoPartyVideoQualityLevel.L2 &&
            !policy.enableL2Apply &&
            !policy.observeOnly &&
            policy.enableApply
        ) {
            TwoPartyVideoQualityLevel.L1
        } else {
            targetLevel
        }
        // The fallback log is throttled by `shouldLogL2ApplyDisabledFallback`.
        if (
            targetLevel == TwoPartyVideoQualityLevel.L2 &&
            finalTargetLevel == TwoPartyVideoQualityLevel.L1 &&
            shouldLogL2ApplyDisabledFallback(nowMs, policy)
        ) {
            logManager.logL2ApplyDisabledFallback(targetLevel, finalTargetLevel, policy, callId)
        }
        if (finalTargetLevel == currentLevel) {
            return result("hold", "same_level")
        }

        val currentBaseline = baseline ?: return result("skip", "baseline_unknown")
        // A missing target for the level in policy skips the sample with no state change.
        val rawTarget = policy.targetFor(finalTargetLevel) ?: return result("skip", "invalid_target")
        val target = clampToBaseline(rawTarget, currentBaseline)
        // The clamp means a target can only tighten limits. With baseline 1200 kbps/30 fps and raw
        // 1500/15 the target becomes 1200/15, and because the fps is lower it proceeds.
        if (target.maxKbps >= currentBaseline.maxKbps && target.maxFps >= currentBaseline.maxFps) {
            logManager.logDecision(currentLevel, finalTargetLevel, "target_not_below_baseline", policy, target)
            return result("skip", "target_not_below_baseline")
        }

        val canApply = !policy.observeOnly &&
            policy.enableApply &&
            (finalTargetLevel != TwoPartyVideoQualityLevel.L2 || policy.enableL2Apply)
        val reason = if (canApply) "network_degrade" else "observe_only_or_apply_disabled"
        logManager.logDecision(currentLevel, finalTargetLevel, reason, policy, target)
        // An observe result leaves the level unchanged, so the next qualifying sample decides and
        // logs again.
        if (!canApply) return result("observe", reason)
        // Cooldown is checked after the decision log, so skipped decisions are still recorded.
        if (inCooldown(nowMs, policy)) {
            logManager.logSkip("cooldown")
            return result("skip", "cooldown")
        }

        logManager.logApply(target, reason)
        val applied = senderAction.applyMaxOnly(
            target.maxKbps,
            target.maxFps,
            "two_party_video_adaptive_${finalTargetLevel.name.lowercase()}_$reason"
        )
        logManager.logApplyResult(target, applied, reason)
        // State changes only on success; a failed apply keeps the old level, so the next sample
        // retries.
        if (applied) {
            currentLevel = finalTargetLevel
            heldLowLevel = true
            lastActionAtMs = nowMs
            lastDowngradeAtMs = nowMs
            lastRestoredToL0AtMs = 0L
        }
        return result(if (applied) "apply" else "apply_failed", reason)
    }

    private fun restoreToBaseline(
        nowMs: Long,
        reason: String,
        policy: TwoPartyVideoQualityAdaptivePolicy
    ): TwoPartyVideoQualityProcessResult {
        // Also returns hold whenever no cap is held, such as a stable run while already at L0.
        if (!heldLowLevel) return result("hold", "no_v1_low_level")
        if (nowMs < routeFreezeUntilMs) {
            logManager.logSkip("route_freeze")
            return result("skip", "route_freeze")
        }
        // A baseline whose `target()` is null also counts as unknown.
        val safeBaseline = baseline ?: return result("skip", "baseline_unknown")
        val target = safeBaseline.target() ?: return result("skip", "baseline_unknown")
        if (inCooldown(nowMs, policy)) {
            logManager.logSkip("cooldown")
            return result("skip", "cooldown")
        }

        logManager.logDecision(currentLevel, TwoPartyVideoQualityLevel.L0, reason, policy, target)
        logManager.logRestore(target, reason)
        val applied = senderAction.applyMaxOnly(
            target.maxKbps,
            target.maxFps,
            "two_party_video_adaptive_restore_$reason"
        )
        logManager.logApplyResult(target, applied, reason)
        if (applied) {
            currentLevel = TwoPartyVideoQualityLevel.L0
            heldLowLevel = false
            lastActionAtMs = nowMs
            lastRestoredToL0AtMs = nowMs
            clearWindows()
        }
        return result(if (applied) "restore" else "restore_failed", reason)
    }

    // Unlike `restoreToBaseline`, this skips the route freeze and cooldown and uses the stored
    // baseline rather than a freshly resolved one.
    private fun forceRestoreHeldLimit(
        nowMs: Long,
        reason: String,
        policy: TwoPartyVideoQualityAdaptivePolicy
    ): TwoPartyVideoQualityProcessResult {
        if (!heldLowLevel) return result("hold", "no_v1_low_level")
        val safeBaseline = baseline
        val target = safeBaseline?.target()
        if (target == null) {
            logManager.logSkip("baseline_unknown")
            return result("skip", "baseline_unknown")
        }

        logManager.logDecision(currentLevel, TwoPartyVideoQualityLevel.L0, reason, policy, target)
        logManager.logRestore(target, reason)
        val applied = senderAction.applyMaxOnly(
            target.maxKbps,
            target.maxFps,
            "two_party_video_adaptive_restore_$reason"
        )
        logManager.logApplyResult(target, applied, reason)
        // Clearing windows here means the next downgrade needs a fresh full window.
        if (applied) {
            currentLevel = TwoPartyVideoQualityLevel.L0
            heldLowLevel = false
            lastActionAtMs = nowMs
            lastRestoredToL0AtMs = nowMs
            clearWindows()
        }
        return result(if (applied) "restore" else "restore_failed", reason)
    }

    // Uses the wall clock because reset paths have no sample time; "hold" (nothing held) counts as
    // success.
    private fun restoreBeforeReset(reason: String): Boolean {
        if (!heldLowLevel) return true
        val restoreResult = forceRestoreHeldLimit(
            nowMs = System.currentTimeMillis(),
            reason = reason,
            policy = TwoPartyVideoQualityAdaptivePolicy.fromConfig(appConfig, localSwitchReader())
        )
        return restoreResult.action == "restore" || restoreResult.action == "hold"
    }

    private fun clampToBaseline(
        target: TwoPartyVideoQualityTarget,
        baseline: TwoPartyVideoQualityBaseline
    ): TwoPartyVideoQualityTarget {
        // Takes each limit's minimum independently, so a target never exceeds the baseline in
        // either bitrate or fps.
        return target.copy(
            maxKbps = min(target.maxKbps, baseline.maxKbps),
            maxFps = min(target.maxFps, baseline.maxFps)
        )
    }

    private fun inCooldown(nowMs: Long, policy: TwoPartyVideoQualityAdaptivePolicy): Boolean {
        // For example, `cooldownSec` 10 with last action at 50_000 ms and now 58_000 ms gives
        // 8_000 < 10_000, so it is in cooldown.
        return lastActionAtMs > 0L && nowMs - lastActionAtMs < policy.cooldownSec * 1000L
    }

    private fun windowSec(startMs: Long, nowMs: Long): Long {
        // A start of 0 means inactive; a clock going backwards gives 0 rather than a negative
        // length.
        if (startMs <= 0L) return 0L
        return (nowMs - startMs).coerceAtLeast(0L) / 1000L
    }

    private fun shouldLogL2ApplyDisabledFallback(
        nowMs: Long,
        policy: TwoPartyVideoQualityAdaptivePolicy
    ): Boolean {
        val last = lastL2ApplyDisabledFallbackLogAtMs
        // The first fallback always logs; after that, at most one log per `sampleLogIntervalSec`.
        if (last <= 0L || nowMs - last >= policy.sampleLogIntervalSec * 1000L) {
            lastL2ApplyDisabledFallbackLogAtMs = nowMs
            return true
        }
        return false
    }

    private fun clearWindows() {
        l1WindowStartMs = 0L
        l2WindowStartMs = 0L
        stableWindowStartMs = 0L
    }

    private fun markEverMultipartyIfNeeded(result: TwoPartyVideoQualityEligibilityResult) {
        // Clearing windows makes time counted before the multiparty mark not carry over.
        if (result.markEverMultiparty) {
            everMultipartyInCurrentCall = true
            clearWindows()
        }
    }

    private fun logConfigOnce(policy: TwoPartyVideoQualityAdaptivePolicy) {
        if (configLogged) return
        configLogged = true
        logManager.logConfig(policy)
    }

    private fun minPositive(first: Long?, second: Long?): Long? {
        return listOfNotNull(first, second)
            .filter { it > 0L }
            .minOrNull()
    }

    // Reports `currentLevel` at the moment it is called, so after a successful apply it carries
    // the new level.
    private fun result(action: String, reason: String): TwoPartyVideoQualityProcessResult {
        return TwoPartyVideoQualityProcessResult(
            level = currentLevel,
            action = action,
            reason = reason
        )
    }

    private fun updateWindowStart(current: Long, active: Boolean, nowMs: Long): Long {
        if (!active) return 0L
        return if (current > 0L) current else nowMs
    }

    // The sender action passed here returns true unconditionally, so every requested limit change
    // updates the level state.
    companion object {
        @JvmStatic
        fun createDefault(): TwoPartyVideoQualityAdaptiveController {
            return TwoPartyVideoQualityAdaptiveController(
                senderAction = TwoPartyVideoQualitySenderAction { maxKbps, maxFps, reason ->
                    XjbCallManager.updateLocalVideoSenderMaxLimitsOnly(maxKbps, maxFps, reason)
                    true
                }
            )
        }
    }
}
