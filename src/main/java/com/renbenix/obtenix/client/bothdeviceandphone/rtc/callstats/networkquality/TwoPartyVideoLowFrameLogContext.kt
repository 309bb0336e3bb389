/*
 * Carries low-frame-rate diagnostics for a two-party video call and renders them as one
 * space-separated key=value line through compact(). Nullable metrics print as "-", and doubles
 * print with one decimal place. Free-text tokens are trimmed and have their inner whitespace
 * replaced, so each value stays a single token.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.callstats.networkquality

import java.util.Locale

data class TwoPartyVideoLowFrameLogContext(
    val callId: String?,
    val level: TwoPartyVideoQualityLevel,
    val heldLowLevel: Boolean,
    val restoredAgoSec: Long,
    val lowFrameSec: Long,
    val fpsRecv: Double?,
    val framesDecodedDelta: Long?,
    val framesDroppedDelta: Long?,
    val freezeCountDelta: Long?,
    val processingDelayMsPerFrame: Double?,
    val jitterDelayMsPerFrame: Double?,
    val attempt: Int,
    val cooldownSec: Long,
    val action: String?,
    val result: String?,
    val reason: String
) {
    fun compact(): String {
        return buildString {
            // The callId field is written under the key callGroupId.
            append("callGroupId=").append(sanitizeToken(callId))
            append(" level=").append(level)
            append(" heldLowLevel=").append(heldLowLevel)
            append(" restoredAgoSec=").append(restoredAgoSec)
            append(" lowFrameSec=").append(lowFrameSec)
            append(" fpsRecv=").append(formatDouble(fpsRecv))
            append(" framesDecodedDelta=").append(framesDecodedDelta ?: "-")
            append(" framesDroppedDelta=").append(framesDroppedDelta ?: "-")
            append(" freezeCountDelta=").append(freezeCountDelta ?: "-")
            append(" processingDelayMsPerFrame=").append(formatDouble(processingDelayMsPerFrame))
            append(" jitterDelayMsPerFrame=").append(formatDouble(jitterDelayMsPerFrame))
            append(" attempt=").append(attempt)
            append(" cooldownSec=").append(cooldownSec)
            append(" action=").append(sanitizeToken(action))
            append(" result=").append(sanitizeToken(result))
            // Unlike action and result, reason is appended raw, so any spaces in it pass through.
            append(" reason=").append(reason)
        }
    }

    private fun sanitizeToken(raw: String?): String {
        // For example, "  low  fps " becomes "low_fps", and null or blank input becomes "-".
        return raw?.trim()?.takeIf { it.isNotEmpty() }?.replace("\\s+".toRegex(), "_") ?: "-"
    }

    private fun formatDouble(value: Double?): String {
        // Locale.US fixes the decimal point, so 12.34 prints as "12.3".
        return value?.let { String.format(Locale.US, "%.1f", it) } ?: "-"
    }
}
