/*
 * Holds the tunable limits, thresholds and switches for adapting two-party video quality, and
 * builds them from app config. A raw policy string is parsed into an immutable policy, one
 * comma-separated token at a time, and each accepted override is applied through a copy.
 * `fromConfig` then layers the separate on/off switches from config over the parsed values.
 * Callers ask `targetFor` for the bitrate and frame-rate cap of a quality level. Rejected tokens
 * go to a pluggable logger, and the previous value is kept.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.callstats.networkquality

import com.renbenix.obtenix.kmp.client.common.config.IAppConfigCallNetworkQuality
import com.renbenix.obtenix.log.Logger

/**
 * Fields ending in Sec are seconds, Ms milliseconds, Kbps kilobits and Bps bits per second. The
 * defaults make L2 the stricter level: loss 0.10 against 0.05 and RTT 650 against 350 ms. `raw`
 * keeps the exact string the policy was parsed from.
 */
data class TwoPartyVideoQualityAdaptivePolicy(
    val version: String = DEFAULT_VERSION,
    val enabled: Boolean = true,
    val localSwitchEnabled: Boolean = true,
    val remoteEnabled: Boolean = true,
    val observeOnly: Boolean = false,
    val enableApply: Boolean = true,
    val enableL2Apply: Boolean = false,
    val minAgeSec: Int = 15,
    val l1MaxKbps: Int = 800,
    val l1MaxFps: Int = 12,
    val l2MaxKbps: Int = 600,
    val l2MaxFps: Int = 10,
    val l1WindowSec: Int = 10,
    val l2WindowSec: Int = 8,
    val l2ToL1StableSec: Int = 20,
    val l1ToL0StableSec: Int = 30,
    val cooldownSec: Int = 10,
    val routeChangeFreezeSec: Int = 20,
    val sampleLogIntervalSec: Int = 8,
    val l1Loss: Double = 0.05,
    val l2Loss: Double = 0.10,
    val l1RttMs: Int = 350,
    val l2RttMs: Int = 650,
    val l1TargetBps: Int = 800_000,
    val l2TargetBps: Int = 450_000,
    val l1OutFps: Int = 12,
    val l2OutFps: Int = 8,
    val sourceNormalFps: Int = 12,
    val lowFrameEnabled: Boolean = true,
    val lowFrameFps: Int = 6,
    val lowFrameWindowSec: Int = 12,
    val lowFrameGraceSec: Int = 10,
    val lowFrameCooldownSec: Int = 120,
    val lowFrameMaxAttempts: Int = 1,
    val lowFrameProcessingDelayMs: Int = 200,
    val lowFrameJitterDelayMs: Int = 200,
    val raw: String? = null,
) {
    /**
     * When `raw` is set, the hash depends only on that string, so switches later changed by `copy`
     * in `fromConfig` leave it unchanged. A default policy hashes its `toString`, so every field
     * counts there.
     */
    val policyHash: String
        get() = kotlin.math.abs((raw ?: toString()).hashCode()).toString(16)

    /**
     * L0 means no cap, so it returns null. The cap uses the max kbps and fps fields, not the
     * target bps or out fps fields.
     */
    fun targetFor(level: TwoPartyVideoQualityLevel): TwoPartyVideoQualityTarget? {
        return when (level) {
            TwoPartyVideoQualityLevel.L0 -> null
            TwoPartyVideoQualityLevel.L1 -> TwoPartyVideoQualityTarget(level, l1MaxKbps, l1MaxFps)
            TwoPartyVideoQualityLevel.L2 -> TwoPartyVideoQualityTarget(level, l2MaxKbps, l2MaxFps)
        }
    }

    companion object {
        const val DEFAULT_VERSION = "two_party_video_adaptive_v1"

        /**
         * Adaptation is enabled only when both the local switch and the remote config switch are
         * on.
         */
        fun fromConfig(
            config: IAppConfigCallNetworkQuality?,
            localSwitchEnabled: Boolean = true,
        ): TwoPartyVideoQualityAdaptivePolicy {
            // A null config gives a null string here, which `parse` turns into all defaults.
            val parsed = parse(config?.callTwoPartyVideoAdaptivePolicy)
            val remoteEnabled = switchDefaultOn(config?.callTwoPartyVideoAdaptiveEnabled)
            // These switches always replace whatever the policy string set, because they are
            // applied after parsing.
            return parsed.copy(
                enabled = localSwitchEnabled && remoteEnabled,
                localSwitchEnabled = localSwitchEnabled,
                remoteEnabled = remoteEnabled,
                observeOnly = switchDefaultOff(config?.callTwoPartyVideoAdaptiveObserveOnly),
                enableApply = switchDefaultOn(config?.callTwoPartyVideoAdaptiveApplyEnabled),
                enableL2Apply = switchDefaultOff(config?.callTwoPartyVideoAdaptiveL2ApplyEnabled),
            )
        }

        // Comma-separated tokens: "key=value" overrides, or a bare version label.
        fun parse(
            raw: String?,
            invalidLogger: (String, String) -> Unit = { key, value ->
                Logger.warn("two_party_video_adaptive policy_invalid key=$key value=$value")
            },
        ): TwoPartyVideoQualityAdaptivePolicy {
            // A blank input returns the defaults with `raw` left null, so `policyHash` falls back
            // to `toString`.
            if (raw.isNullOrBlank()) return TwoPartyVideoQualityAdaptivePolicy()
            var policy = TwoPartyVideoQualityAdaptivePolicy(raw = raw)
            // Tokens apply left to right, so a later duplicate key overrides an earlier one. For
            // example, "l1_kbps=700,l1_kbps=-5" ends at 700: the -5 is logged and rejected, and
            // the fallback is the 700 already set.
            raw.split(",")
                .map { it.trim() }
                .filter { it.isNotEmpty() }
                .forEach { token ->
                    if (token.contains("=")) {
                        // Only the first '=' splits the token, so "a=b=c" gives key "a" and value
                        // "b=c". Keys are matched case-sensitively.
                        val key = token.substringBefore("=").trim()
                        val value = token.substringAfter("=").trim()
                        policy = policy.applyToken(key, value, invalidLogger)
                    } else if (token.startsWith("two_party_video_adaptive", ignoreCase = true)) {
                        // The prefix check ignores case, but the token is stored as written. Any
                        // other bare token is dropped without a log.
                        policy = policy.copy(version = token)
                    }
                }
            return policy
        }

        private fun switchDefaultOn(raw: String?): Boolean =
            CallRouteQualityConfig.isSwitchEnabledByDefault(raw)

        /**
         * Null or blank means off, and the shared switch check is never reached.
         */
        private fun switchDefaultOff(raw: String?): Boolean =
            !raw.isNullOrBlank() && CallRouteQualityConfig.isSwitchEnabledByDefault(raw)

        /**
         * Each recognised key replaces one field. The current value of that field is the fallback,
         * so a bad value never undoes an earlier override.
         */
        private fun TwoPartyVideoQualityAdaptivePolicy.applyToken(
            key: String,
            value: String,
            invalidLogger: (String, String) -> Unit,
        ): TwoPartyVideoQualityAdaptivePolicy =
            when (key) {
                "min_age_s" -> copy(minAgeSec = value.positiveInt(invalidLogger, key, minAgeSec))
                "l1_kbps" -> copy(l1MaxKbps = value.positiveInt(invalidLogger, key, l1MaxKbps))
                "l2_kbps" -> copy(l2MaxKbps = value.positiveInt(invalidLogger, key, l2MaxKbps))
                "l1_fps" -> copy(l1MaxFps = value.positiveInt(invalidLogger, key, l1MaxFps))
                "l2_fps" -> copy(l2MaxFps = value.positiveInt(invalidLogger, key, l2MaxFps))
                "l1_window_s" -> copy(l1WindowSec = value.positiveInt(invalidLogger, key, l1WindowSec))
                "l2_window_s" -> copy(l2WindowSec = value.positiveInt(invalidLogger, key, l2WindowSec))
                "l2_to_l1_stable_s" -> copy(l2ToL1StableSec = value.positiveInt(invalidLogger, key, l2ToL1StableSec))
                "l1_to_l0_stable_s" -> copy(l1ToL0StableSec = value.positiveInt(invalidLogger, key, l1ToL0StableSec))
                "cooldown_s" -> copy(cooldownSec = value.positiveInt(invalidLogger, key, cooldownSec))
                "route_freeze_s" -> copy(routeChangeFreezeSec = value.positiveInt(invalidLogger, key, routeChangeFreezeSec))
                "sample_log_s" -> copy(sampleLogIntervalSec = value.positiveInt(invalidLogger, key, sampleLogIntervalSec))
                "l1_loss" -> copy(l1Loss = value.nonNegativeDouble(invalidLogger, key, l1Loss))
                "l2_loss" -> copy(l2Loss = value.nonNegativeDouble(invalidLogger, key, l2Loss))
                "l1_rtt_ms" -> copy(l1RttMs = value.positiveInt(invalidLogger, key, l1RttMs))
                "l2_rtt_ms" -> copy(l2RttMs = value.positiveInt(invalidLogger, key, l2RttMs))
                "l1_target_bps" -> copy(l1TargetBps = value.positiveInt(invalidLogger, key, l1TargetBps))
                "l2_target_bps" -> copy(l2TargetBps = value.positiveInt(invalidLogger, key, l2TargetBps))
                "l1_out_fps" -> copy(l1OutFps = value.positiveInt(invalidLogger, key, l1OutFps))
                "l2_out_fps" -> copy(l2OutFps = value.positiveInt(invalidLogger, key, l2OutFps))
                "source_normal_fps" -> copy(sourceNormalFps = value.positiveInt(invalidLogger, key, sourceNormalFps))
                "low_frame_enabled" -> copy(lowFrameEnabled = value.boolValue(invalidLogger, key, lowFrameEnabled))
                "low_frame_fps" -> copy(lowFrameFps = value.positiveInt(invalidLogger, key, lowFrameFps))
                "low_frame_window_s" -> copy(lowFrameWindowSec = value.positiveInt(invalidLogger, key, lowFrameWindowSec))
                "low_frame_grace_s" -> copy(lowFrameGraceSec = value.positiveInt(invalidLogger, key, lowFrameGraceSec))
                "low_frame_cooldown_s" -> copy(lowFrameCooldownSec = value.positiveInt(invalidLogger, key, lowFrameCooldownSec))
                "low_frame_max_attempts" -> copy(lowFrameMaxAttempts = value.positiveInt(invalidLogger, key, lowFrameMaxAttempts))
                "low_frame_processing_delay_ms" -> copy(lowFrameProcessingDelayMs = value.positiveInt(invalidLogger, key, lowFrameProcessingDelayMs))
                "low_frame_jitter_delay_ms" -> copy(lowFrameJitterDelayMs = value.positiveInt(invalidLogger, key, lowFrameJitterDelayMs))
                else -> {
                    // An unknown key is reported, and the policy is returned unchanged.
                    invalidLogger(key, value)
                    this
                }
            }

        /**
         * Zero, negative and non-numeric values are rejected. For example, "0" logs and returns
         * the fallback.
         */
        private fun String.positiveInt(
            invalidLogger: (String, String) -> Unit,
            key: String,
            fallback: Int,
        ): Int = toIntOrNull()?.takeIf { it > 0 } ?: run {
            invalidLogger(key, this)
            fallback
        }

        /**
         * Zero is accepted here, unlike in `positiveInt`. Only a negative or unparseable value
         * falls back.
         */
        private fun String.nonNegativeDouble(
            invalidLogger: (String, String) -> Unit,
            key: String,
            fallback: Double,
        ): Double = toDoubleOrNull()?.takeIf { !(it < 0.0) } ?: run {
            invalidLogger(key, this)
            fallback
        }

        /**
         * Matching ignores case, so "TRUE" and "Off" are accepted. Surrounding whitespace was
         * already trimmed in `parse`.
         */
        private fun String.boolValue(
            invalidLogger: (String, String) -> Unit,
            key: String,
            fallback: Boolean,
        ): Boolean = when (lowercase()) {
            "1", "true", "on", "yes" -> true
            "0", "false", "off", "no" -> false
            else -> {
                invalidLogger(key, this)
                fallback
            }
        }
    }
}
