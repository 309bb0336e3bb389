/*
 * Writes prefixed, sanitized low-frame video log lines to a sink that defaults to Logger.info.
 * logSampleIfNeeded allows at most one line per interval, timed from the last line it let through.
 * log always writes. resetForNewCall clears that time, so the first sample of the next call always
 * logs.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.callstats.networkquality

import com.renbenix.obtenix.log.Logger

internal class TwoPartyVideoLowFrameLogManager(
    private val sink: (String) -> Unit = { Logger.info(it) }
) {

    companion object {
        const val PREFIX = "two_party_video_low_frame"
    }

    private var lastSampleAtMs = 0L

    fun resetForNewCall() {
        lastSampleAtMs = 0L
    }

    fun logSampleIfNeeded(
        nowMs: Long,
        intervalSec: Int,
        event: String,
        context: TwoPartyVideoLowFrameLogContext
    ) {
        val intervalMs = intervalSec * 1000L
        // A zero timestamp means nothing has been sampled yet, so that sample passes. For example,
        // with last=10000 and a 5 s interval, now=14999 is dropped and now=15000 logs.
        if (lastSampleAtMs > 0L && nowMs - lastSampleAtMs < intervalMs) {
            return
        }
        lastSampleAtMs = nowMs
        log(event, context)
    }

    fun log(
        event: String,
        context: TwoPartyVideoLowFrameLogContext
    ) {
        sink(sanitize("$PREFIX event=$event ${context.compact()}"))
    }

    // Masks IP addresses, credentials and TURN/STUN URLs before the line is logged.
    private fun sanitize(raw: String): String {
        return raw
            .replace(Regex("\\b\\d{1,3}(?:\\.\\d{1,3}){3}\\b"), "[ip]")
            .replace(Regex("""(?i)(username|password|credential|token)=\S+"""), "$1=[redacted]")
            .replace(Regex("""(?i)turns?:\S+"""), "turn:[redacted]")
            .replace(Regex("""(?i)stuns?:\S+"""), "stun:[redacted]")
    }
}
