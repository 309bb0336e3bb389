/*
 * Builds a one-line record note that summarises a relay fallback attempt. A fixed prefix chosen by
 * outcome comes first, followed by semicolon-joined key=value fields: route tag, reason, route
 * labels before and after, effect, call age, loss and rtt. The joined text is then sanitized and
 * truncated to 255 characters. NONE and ALREADY_HANDLED produce no note.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.callstats.networkquality

import java.util.Locale

object CallRouteQualityRecordNoteBuilder {

    private const val MAX_LENGTH = 255

    internal fun build(
        result: RelayFallbackResult,
        callAgeSec: Long?,
        pre: CallRouteQualityMetrics?,
        post: CallRouteQualityMetrics?,
        effect: CallRouteQualityPostEffect?
    ): String? {
        // The early null return for NONE and ALREADY_HANDLED is why those branches in the route
        // tag below can never run.
        val prefix = when (result.outcome) {
            RelayFallbackOutcome.NONE,
            RelayFallbackOutcome.ALREADY_HANDLED -> return null
            RelayFallbackOutcome.SKIPPED -> "P2P转Relay未执行;"
            RelayFallbackOutcome.REQUESTED -> "P2P转Relay待确认;"
            RelayFallbackOutcome.SUCCEEDED -> "P2P转Relay;"
            RelayFallbackOutcome.FAILED -> "P2P转Relay失败;"
        }

        val fields = mutableListOf<String>()
        val routePrefix = when (result.outcome) {
            RelayFallbackOutcome.SUCCEEDED -> "p2p2relay"
            RelayFallbackOutcome.FAILED -> "p2p2relay_fail"
            RelayFallbackOutcome.SKIPPED -> "p2p2relay_skip"
            RelayFallbackOutcome.REQUESTED -> "p2p2relay_unknown"
            RelayFallbackOutcome.NONE,
            RelayFallbackOutcome.ALREADY_HANDLED -> error("unreachable")
        }
        fields.add("route=$routePrefix")
        // The reason and route labels go through safeToken, so they hold only lower-case letters,
        // digits, underscores and hyphens.
        fields.add("reason=${safeToken(result.reason)}")
        fields.add("pre=${safeRoute(pre?.routeLabel)}")
        if (post != null) {
            fields.add("post=${safeRoute(post.routeLabel)}")
        } else if (result.outcome == RelayFallbackOutcome.REQUESTED) {
            fields.add("post=unknown")
        }
        effect?.let { fields.add("effect=${it.name.lowercase(Locale.US)}") }
        // The age is left out when it is null or negative.
        if (callAgeSec != null && callAgeSec >= 0) {
            fields.add("t=${callAgeSec}s")
        }
        // Loss is scaled to a whole percent by truncation, so 0.057 becomes 5.
        val preLossPercent = pre?.loss?.let { (it * 100).toInt() }
        val postLossPercent = post?.loss?.let { (it * 100).toInt() }
        appendMetric(fields, "loss", preLossPercent, postLossPercent)
        appendMetric(fields, "rtt", pre?.rttMs, post?.rttMs)

        // For example, the fields can join to
        // route=p2p2relay;reason=x;pre=host;post=relay;effect=turn_effective;t=42s;loss=5>2;rtt=180>120
        // after the prefix.
        val note = sanitize(prefix + fields.joinToString(";"))
        // Truncation happens after sanitization and counts UTF-16 code units.
        return note.take(MAX_LENGTH)
    }

    /**
     * A metric without a before value is omitted even when an after value exists; otherwise it is
     * written as name=before or name=before>after.
     */
    private fun appendMetric(fields: MutableList<String>, name: String, before: Int?, after: Int?) {
        if (before == null) {
            return
        }
        fields.add(
            if (after == null) {
                "$name=$before"
            } else {
                "$name=$before>$after"
            }
        )
    }

    private fun safeRoute(route: String?): String {
        return safeToken(route)
    }

    /**
     * Lower-cases and strips other characters, so "Relay Host" becomes "relayhost"; null or fully
     * stripped input becomes "unknown".
     */
    private fun safeToken(value: String?): String {
        val normalized = value
            ?.lowercase(Locale.US)
            ?.replace(Regex("[^a-z0-9_-]"), "")
            ?: ""
        return normalized.ifBlank { "unknown" }
    }

    // Strips IP addresses, credentials and STUN/TURN server URIs from the note.
    private fun sanitize(raw: String): String {
        return raw
            .replace(Regex("\\b\\d{1,3}(?:\\.\\d{1,3}){3}\\b"), "")
            .replace(Regex("(?i)(username|password|credential|token)=\\S+"), "$1=redacted")
            .replace(Regex("(?i)turns?:\\S+"), "turn:redacted")
            .replace(Regex("(?i)stuns?:\\S+"), "stun:redacted")
    }
}
