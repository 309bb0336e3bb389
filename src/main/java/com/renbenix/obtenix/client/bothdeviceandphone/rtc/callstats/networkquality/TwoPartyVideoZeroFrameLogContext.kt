/*
 * Gathers the figures of one zero-frame observation and renders them as a single space-separated
 * key=value line. Every key is always written, and null values print as a dash so the line keeps a
 * fixed shape.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.callstats.networkquality

import java.util.Locale

internal data class TwoPartyVideoZeroFrameLogContext(
    val callId: String?,
    val callAgeSec: Long,
    val zeroSec: Long,
    val framesDecodedRecv: String?,
    val fpsRecv: String?,
    val videoBytesRecv: Double?,
    val reason: String,
    val observeOnly: Boolean,
    val enableApply: Boolean,
    val recoveryAttempted: Boolean,
    val recoveryResult: String?,
) {
    /**
     * Key order is fixed. reason is appended as given, and recoveryResult is appended as given
     * unless null, so any whitespace in them stays.
     */
    fun compact(): String = buildString {
        append("callId=").append(callId.sanitizeToken())
        append(" callAgeSec=").append(callAgeSec)
        append(" zeroSec=").append(zeroSec)
        append(" framesDecodedRecv=").append(framesDecodedRecv.sanitizeToken())
        append(" fpsRecv=").append(fpsRecv.sanitizeToken())
        append(" videoBytesRecv=").append(videoBytesRecv.formatDouble())
        append(" reason=").append(reason)
        append(" observeOnly=").append(observeOnly)
        append(" enableApply=").append(enableApply)
        append(" recoveryAttempted=").append(recoveryAttempted)
        append(" recoveryResult=").append(recoveryResult ?: "-")
    }

    /**
     * Null, empty or all-whitespace input gives a dash. Otherwise each whitespace run becomes one
     * underscore, so " 12 fps " becomes "12_fps".
     */
    private fun String?.sanitizeToken(): String {
        return this?.trim()
            ?.takeIf { it.isNotEmpty() }
            ?.replace(Regex("\\s+"), "_")
            ?: "-"
    }

    /**
     * Locale.US keeps the decimal separator a dot, so 1234.56 prints as 1234.6.
     */
    private fun Double?.formatDouble(): String {
        return this?.let { String.format(Locale.US, "%.1f", it) } ?: "-"
    }
}
