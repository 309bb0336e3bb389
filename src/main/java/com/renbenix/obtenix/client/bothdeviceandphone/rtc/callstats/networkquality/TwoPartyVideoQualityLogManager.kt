/*
 * Turns adaptive-quality events for a two-party video call into single-line key=value log messages
 * and passes each one to an injectable sink. Every message starts with a fixed prefix and an event
 * word, and runs through a redaction step before it is emitted. Most methods build and send one
 * line per call. The only state is the time of the last sample line, which throttles sample
 * logging and is cleared by the per-call reset. Resetting before a new call makes that call's
 * first sample log at once.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.callstats.networkquality

import com.renbenix.obtenix.log.Logger
import java.util.Locale

// 文件说明：两人视频单人通话画质自适应日志管理器。负责输出低频结构化和状态摘要日志。
class TwoPartyVideoQualityLogManager(
    private val sink: (String) -> Unit = { message -> Logger.info(message) }
) {
    // Time of the last emitted sample line; zero means no sample has been logged yet, so the next
    // sample passes the throttle.
    private var lastSampleAtMs: Long = 0L

    // 函数说明：方法logConfig，记录配置日志。
    fun logConfig(policy: TwoPartyVideoQualityAdaptivePolicy) {
        sink(
            sanitize(
                "$PREFIX config " +
                    "enabled=${policy.enabled} " +
                    "localSwitch=${policy.localSwitchEnabled} " +
                    "remoteEnabled=${policy.remoteEnabled} " +
                    "finalAllowed=${policy.enabled} " +
                    "observeOnly=${policy.observeOnly} " +
                    "enableApply=${policy.enableApply} " +
                    "enableL2Apply=${policy.enableL2Apply} " +
                    "policyVersion=${policy.version} " +
                    "policyHash=${policy.policyHash} " +
                    "l1=${policy.l1MaxKbps}K/${policy.l1MaxFps}fps " +
                    "l2=${policy.l2MaxKbps}K/${policy.l2MaxFps}fps"
            )
        )
    }

    // 函数说明：方法logSkip，记录跳过日志。
    fun logSkip(reason: String, metrics: CallRouteQualityMetrics? = null) {
        sink(sanitize("$PREFIX skip reason=$reason metrics=${metrics?.compact() ?: "-"}"))
    }

    // 函数说明：方法resetForNewCall，为新通话重置采样日志计时。
    fun resetForNewCall() {
        lastSampleAtMs = 0L
    }

    // 函数说明：方法logBaseline，记录基线日志。
    fun logBaseline(baseline: TwoPartyVideoQualityBaseline) {
        sink(
            sanitize(
                "$PREFIX baseline route=${baseline.route} source=${baseline.source} " +
                    "maxKbps=${baseline.maxKbps} maxFps=${baseline.maxFps}"
            )
        )
    }

    // 函数说明：方法logRouteChange，记录路由变化日志。
    fun logRouteChange(
        oldRoute: CallRouteType?,
        baseline: TwoPartyVideoQualityBaseline,
        freezeUntilMs: Long
    ) {
        sink(
            sanitize(
                "$PREFIX route_change from=${oldRoute ?: "-"} to=${baseline.route} " +
                    "baseline=${baseline.maxKbps}K/${baseline.maxFps}fps freezeUntilMs=$freezeUntilMs"
            )
        )
    }

    // 函数说明：方法logSampleIfNeeded，按采样日志间隔记录样本日志。
    fun logSampleIfNeeded(
        nowMs: Long,
        policy: TwoPartyVideoQualityAdaptivePolicy,
        metrics: CallRouteQualityMetrics,
        signal: TwoPartyVideoQualityNetworkSignal,
        currentLevel: TwoPartyVideoQualityLevel
    ) {
        // Example: with sampleLogIntervalSec 10 and a last sample at 5_000 ms, a call at 14_999 ms
        // returns early and a call at 15_000 ms logs. A nowMs of zero is stored as zero, so the
        // call after it also logs.
        if (lastSampleAtMs > 0L && nowMs - lastSampleAtMs < policy.sampleLogIntervalSec * 1_000L) {
            return
        }
        // Updated before emitting, so the interval counts from this logged sample and not from
        // skipped ones.
        lastSampleAtMs = nowMs
        sink(
            sanitize(
                "$PREFIX sample level=$currentLevel l1Candidate=${signal.l1Candidate} " +
                    "l2Candidate=${signal.l2Candidate} stable=${signal.stable} " +
                    "lightCount=${signal.lightCount} severeCount=${signal.severeCount} " +
                    "sourceOrCpuLimited=${signal.sourceOrCpuLimited} metrics=${metrics.compact()}"
            )
        )
    }

    // 函数说明：方法logDecision，记录决策日志。
    fun logDecision(
        from: TwoPartyVideoQualityLevel,
        to: TwoPartyVideoQualityLevel,
        reason: String,
        policy: TwoPartyVideoQualityAdaptivePolicy,
        target: TwoPartyVideoQualityTarget?
    ) {
        sink(
            sanitize(
                "$PREFIX decision from=$from to=$to reason=$reason " +
                    "observeOnly=${policy.observeOnly} enableApply=${policy.enableApply} " +
                    "enableL2Apply=${policy.enableL2Apply} " +
                    "target=${target?.maxKbps ?: "-"}K/${target?.maxFps ?: "-"}fps"
            )
        )
    }

    // 函数说明：方法logL2ApplyDisabledFallback，记录L2ApplyDisabled兜底日志。
    fun logL2ApplyDisabledFallback(
        targetLevel: TwoPartyVideoQualityLevel,
        effectiveTargetLevel: TwoPartyVideoQualityLevel,
        policy: TwoPartyVideoQualityAdaptivePolicy,
        callId: String?
    ) {
        // callId goes through sanitizeToken, so a null or blank id prints as "-" and inner
        // whitespace cannot split the key=value fields.
        sink(
            sanitize(
                "$PREFIX l2_fallback targetLevel=$targetLevel " +
                    "effectiveTargetLevel=$effectiveTargetLevel " +
                    "enableL2Apply=${policy.enableL2Apply} " +
                    "reason=l2_apply_disabled fallback=$effectiveTargetLevel " +
                    "policyHash=${policy.policyHash} " +
                    "callGroupId=${callId.sanitizeToken()}"
            )
        )
    }

    // 函数说明：方法logApply，记录apply日志。
    fun logApply(target: TwoPartyVideoQualityTarget, reason: String) {
        sink(
            sanitize(
                "$PREFIX apply level=${target.level} maxKbps=${target.maxKbps} " +
                    "maxFps=${target.maxFps} reason=$reason"
            )
        )
    }

    // Unlike logApply, this line also records whether the change was requested.
    fun logApplyResult(target: TwoPartyVideoQualityTarget, requested: Boolean, reason: String) {
        sink(
            sanitize(
                "$PREFIX apply_result level=${target.level} requested=$requested " +
                    "maxKbps=${target.maxKbps} maxFps=${target.maxFps} reason=$reason"
            )
        )
    }

    // 函数说明：方法logRestore，记录恢复日志。
    fun logRestore(target: TwoPartyVideoQualityTarget, reason: String) {
        sink(
            sanitize(
                "$PREFIX restore maxKbps=${target.maxKbps} " +
                    "maxFps=${target.maxFps} reason=$reason"
            )
        )
    }

    // 函数说明：方法logSummary，记录摘要日志。
    fun logSummary(
        currentLevel: TwoPartyVideoQualityLevel,
        everMultiparty: Boolean,
        heldLowLevel: Boolean,
        baseline: TwoPartyVideoQualityBaseline?,
        endReason: String
    ) {
        // With no baseline, the field reads "-K/-fps" rather than being left out.
        sink(
            sanitize(
                "$PREFIX summary level=$currentLevel everMultiparty=$everMultiparty " +
                    "heldLowLevel=$heldLowLevel baseline=${baseline?.maxKbps ?: "-"}K/" +
                    "${baseline?.maxFps ?: "-"}fps endReason=$endReason"
            )
        )
    }

    // 函数说明：方法compact，把质量指标压缩成单行文本。
    private fun CallRouteQualityMetrics.compact(): String {
        // Null fields print as "-", so every key keeps a value. Loss is shown as a whole percent
        // and outbound fps to one decimal place.
        return "route=${routeLabel},loss=${loss.formatPercent()},rtt=${rttMs ?: "-"}," +
            "outFps=${outboundFps.formatDouble()},target=${targetBps ?: "-"}," +
            "available=${availableBps ?: "-"},quality=${qualityReason ?: "-"}"
    }

    // 函数说明：方法formatPercent，把比例格式化为整数百分比。
    private fun Double?.formatPercent(): String {
        // Treats the value as a fraction, so 0.034 becomes "3". Locale.US keeps the decimal point
        // the same whatever the device locale.
        return this?.let { String.format(Locale.US, "%.0f", it * 100) } ?: "-"
    }

    // 函数说明：方法formatDouble，保留一位小数格式化。
    private fun Double?.formatDouble(): String {
        // For example, 29.96 formats as "30.0"; null gives "-".
        return this?.let { String.format(Locale.US, "%.1f", it) } ?: "-"
    }

    // 函数说明：方法sanitizeToken，清理token，空白替换为下划线。
    private fun String?.sanitizeToken(): String {
        // Example: " a b\tc " trims to "a b\tc" and becomes "a_b_c". Null or all-blank input
        // becomes "-".
        return this.orEmpty().trim().ifBlank { "-" }.replace(Regex("\\s+"), "_")
    }

    // 函数说明：方法sanitize，脱敏IP、凭据和TURN/STUN地址。
    private fun sanitize(raw: String): String {
        var sanitized = Regex("\\b\\d{1,3}(?:\\.\\d{1,3}){3}\\b")
            .replace(raw, "[ip]")
        // Matches the key case-insensitively, writes it back through $1 and masks everything up to
        // the next whitespace.
        sanitized = Regex("(?i)(username|password|credential|token)=\\S+")
            .replace(sanitized, "$1=[redacted]")
        // Both turn: and turns: collapse to turn:[redacted], and the rest of that token is
        // dropped.
        sanitized = Regex("(?i)turns?:\\S+")
            .replace(sanitized, "turn:[redacted]")
        // Runs on the text left after the turn pass. stun: and stuns: likewise become
        // stun:[redacted].
        sanitized = Regex("(?i)stuns?:\\S+")
            .replace(sanitized, "stun:[redacted]")
        return sanitized
    }

    companion object {
        /**
         * First word of every emitted line, so all of this class's output can be filtered by it.
         */
        const val PREFIX = "two_party_video_adaptive"
    }
}
