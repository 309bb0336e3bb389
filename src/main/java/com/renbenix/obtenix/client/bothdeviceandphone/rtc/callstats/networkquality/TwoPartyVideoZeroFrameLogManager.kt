/*
 * Builds prefixed zero-frame log lines, masks them and hands them to a replaceable sink, which
 * defaults to Logger.info. logSampleIfNeeded throttles on the time of the last sample it emitted,
 * while log always writes. resetForNewCall clears that time, so the next sample after it is not
 * suppressed.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.callstats.networkquality

import com.renbenix.obtenix.log.Logger

internal class TwoPartyVideoZeroFrameLogManager(
    private val sink: (String) -> Unit = { message -> Logger.info(message) },
) {
    // Zero means nothing has been sampled since construction or the last reset.
    private var lastSampleAtMs: Long = 0L

    fun resetForNewCall() {
        lastSampleAtMs = 0L
    }

    fun logSampleIfNeeded(
        nowMs: Long,
        intervalSec: Int,
        event: String,
        context: TwoPartyVideoZeroFrameLogContext,
    ) {
        val intervalMs = intervalSec * 1000L
        // With intervalSec 5 and a sample at 10000 ms, a call at 14999 is skipped and a call at
        // 15000 logs.
        if (lastSampleAtMs > 0L && nowMs - lastSampleAtMs < intervalMs) {
            return
        }
        lastSampleAtMs = nowMs
        log(event, context)
    }

    fun log(event: String, context: TwoPartyVideoZeroFrameLogContext) {
        // Masking runs on the whole line, so values from compact are masked too.
        sink(sanitize("$PREFIX event=$event ${context.compact()}"))
    }

    // Masks IP addresses, credentials and TURN/STUN URLs before the line is logged.
    private fun sanitize(raw: String): String {
        return raw
            .replace(Regex("\\b\\d{1,3}(?:\\.\\d{1,3}){3}\\b"), "[ip]")
            .replace(Regex("(?i)(username|password|credential|token)=\\S+"), "$1=[redacted]")
            .replace(Regex("(?i)turns?:\\S+"), "turn:[redacted]")
            .replace(Regex("(?i)stuns?:\\S+"), "stun:[redacted]")
    }

    companion object {
        const val PREFIX: String = "two_party_video_zero_frame"
    }
}
