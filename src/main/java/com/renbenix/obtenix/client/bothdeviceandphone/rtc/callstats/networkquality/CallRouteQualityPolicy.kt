/*
 * Holds the thresholds, counts and timings used to judge call route quality, and builds them from
 * a comma-separated config string. parse starts from the defaults and applies each token in order
 * through applyToken. applyToken returns a copy with one field replaced, or the same policy when
 * the key is unknown or the value is rejected, and reports each rejection through invalidLogger.
 * Tokens without "=" change only version, and only when they start with "p2p_relay". policyHash
 * gives a short hex fingerprint of the source string.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.callstats.networkquality

import com.renbenix.obtenix.log.Logger

data class CallRouteQualityPolicy(
    val version: String = DEFAULT_VERSION,
    val minAgeSec: Int = 15,
    val badLoss: Double = 0.08,
    val suspectLoss: Double = 0.03,
    val badRttMs: Int = 500,
    val suspectRttMs: Int = 250,
    val badOutFps: Int = 8,
    val suspectOutFps: Int = 12,
    val sourceNormalFps: Int = 12,
    val badTargetBps: Int = 300_000,
    val suspectTargetBps: Int = 500_000,
    val badCount: Int = 3,
    val suspectCount: Int = 5,
    val badInSuspectCount: Int = 2,
    val postCheckSec: Int = 20,
    val raw: String? = null
) {
    /**
     * Hashes raw when present, so policies parsed from the same string match. Default policies
     * hash their data-class toString instead.
     */
    val policyHash: String
        get() = Math.abs((raw ?: toString()).hashCode()).toString(16)

    companion object {
        const val DEFAULT_VERSION = "p2p_relay_v1"

        // Tokens are comma-separated: either key=value overrides or a version name starting with "p2p_relay".
        fun parse(
            raw: String?,
            invalidLogger: (key: String, value: String) -> Unit = { key, value ->
                Logger.warn("call_route_quality_policy_invalid key=$key value=$value")
            }
        ): CallRouteQualityPolicy {
            // Null or blank input gives pure defaults with raw null.
            if (raw.isNullOrBlank()) return CallRouteQualityPolicy()
            // raw is stored before any token is checked, so it is kept even when every token is
            // rejected.
            var policy = CallRouteQualityPolicy(raw = raw)
            raw.split(",")
                .map { it.trim() }
                .filter { it.isNotEmpty() }
                .forEach { token ->
                    if (token.contains("=")) {
                        // Splits at the first "=", so "bad_count=2=3" gives the value "2=3", which
                        // fails parsing and is logged.
                        val key = token.substringBefore("=").trim()
                        val value = token.substringAfter("=").trim()
                        // Tokens apply left to right, so a repeated key takes its last valid
                        // value: "bad_rtt_ms=400,bad_rtt_ms=600" gives 600.
                        policy = policy.applyToken(key, value, invalidLogger)
                    } else if (token.startsWith("p2p_relay", ignoreCase = true)) {
                        // The version keeps the token's own casing.
                        policy = policy.copy(version = token)
                    }
                }
            return policy
        }
    }

    private fun applyToken(
        key: String,
        value: String,
        invalidLogger: (key: String, value: String) -> Unit
    ): CallRouteQualityPolicy {
        // Zero, negative or unparsable integers keep the current value and are logged.
        fun Int?.positiveOr(current: Int): Int {
            return if (this != null && this > 0) this else {
                invalidLogger(key, value)
                current
            }
        }

        // Unlike the integer fields, a loss of 0.0 is accepted.
        fun Double?.nonNegativeOr(current: Double): Double {
            return if (this != null && !(this < 0.0)) this else {
                invalidLogger(key, value)
                current
            }
        }

        return when (key) {
            "min_age_s" -> copy(minAgeSec = value.toIntOrNull().positiveOr(minAgeSec))
            "post_check_s" -> copy(postCheckSec = value.toIntOrNull().positiveOr(postCheckSec))
            "bad_loss" -> copy(badLoss = value.toDoubleOrNull().nonNegativeOr(badLoss))
            "suspect_loss" -> copy(suspectLoss = value.toDoubleOrNull().nonNegativeOr(suspectLoss))
            "bad_rtt_ms" -> copy(badRttMs = value.toIntOrNull().positiveOr(badRttMs))
            "suspect_rtt_ms" -> copy(suspectRttMs = value.toIntOrNull().positiveOr(suspectRttMs))
            "bad_out_fps" -> copy(badOutFps = value.toIntOrNull().positiveOr(badOutFps))
            "suspect_out_fps" -> copy(suspectOutFps = value.toIntOrNull().positiveOr(suspectOutFps))
            "source_normal_fps" -> copy(sourceNormalFps = value.toIntOrNull().positiveOr(sourceNormalFps))
            "bad_target_bps" -> copy(badTargetBps = value.toIntOrNull().positiveOr(badTargetBps))
            "suspect_target_bps" -> copy(suspectTargetBps = value.toIntOrNull().positiveOr(suspectTargetBps))
            "bad_count" -> copy(badCount = value.toIntOrNull().positiveOr(badCount))
            "suspect_count" -> copy(suspectCount = value.toIntOrNull().positiveOr(suspectCount))
            "bad_in_suspect_count" -> copy(badInSuspectCount = value.toIntOrNull().positiveOr(badInSuspectCount))
            else -> {
                // Unknown keys are logged and leave the policy unchanged.
                invalidLogger(key, value)
                this
            }
        }
    }
}
