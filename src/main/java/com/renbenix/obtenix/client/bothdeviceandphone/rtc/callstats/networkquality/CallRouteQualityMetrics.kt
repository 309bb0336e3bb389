/*
 * Turns the string values of a WebRTC stats parser into a typed snapshot of the active
 * connection's route and video quality. The factory reads each parser field through private
 * helpers. These trim the text and turn blank or textual null, NaN and infinity markers into null
 * before numeric parsing, so a bad field becomes null instead of throwing. RTT prefers the remote
 * inbound video value over the connection's, and the relay node prefers the local side.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.callstats.networkquality

import com.renbenix.obtenix.qmsdk.webrtc.stats.StatsReportParser
import java.util.Locale

data class CallRouteQualityMetrics(
    val localCandidateType: String?,
    val remoteCandidateType: String?,
    val candidateType: String?,
    val pairId: String?,
    val rttMs: Int?,
    val loss: Double?,
    val sourceFps: Double?,
    val outboundFps: Double?,
    val targetBps: Long?,
    val availableBps: Long?,
    val qualityReason: String?,
    val selectedTurn: String?,
) {
    /**
     * Prefers the combined candidate type; otherwise joins the known sides, e.g. "relay" and
     * "host" give "relay-host", and both null gives an empty string.
     */
    val routeLabel: String
        get() = candidateType ?: listOfNotNull(localCandidateType, remoteCandidateType).joinToString(
            "-"
        )

    companion object {
        fun from(parser: StatsReportParser): CallRouteQualityMetrics {
            return CallRouteQualityMetrics(
                localCandidateType = parser.activeConnectionLocalCandidateType.normalize(),
                remoteCandidateType = parser.activeConnectionRemoteCandidateType.normalize(),
                candidateType = parser.activeConnectionCandidateType.normalize(),
                pairId = parser.activeConnectionSelectedPairId.normalize(),
                rttMs = parser.remoteInboundVideoRtt.parseRttMs() ?: parser.activeConnectionRtt.parseRttMs(),
                loss = parser.remoteInboundVideoFractionLost.parseDouble(),
                sourceFps = parser.sourceVideoFps.parseDouble(),
                outboundFps = parser.outboundVideoFps.parseDouble(),
                targetBps = parser.targetBitrate.parseLong(),
                availableBps = parser.availableOutgoingBitrate.parseLong(),
                qualityReason = parser.qualityLimitationReason.normalize(),
                selectedTurn = parser.activeConnectionLocalRelayNode.normalize()
                    ?: parser.activeConnectionRemoteRelayNode.normalize(),
            )
        }

        private fun String?.normalize(): String? {
            val normalized = this?.trim()
            // Lowercasing with Locale.US keeps "NaN" or "Infinity" matching whatever the device
            // locale is.
            return normalized
                ?.takeIf { it.isNotEmpty() }
                ?.takeIf { it.lowercase(Locale.US) !in setOf("null", "nan", "infinity", "-infinity") }
        }

        private fun String?.parseDouble(): Double? = normalize()?.toDoubleOrNull()

        // Parsing as a double first means "1500.7" yields 1500, truncated toward zero, rather than
        // null.
        private fun String?.parseLong(): Long? = normalize()?.toDoubleOrNull()?.toLong()

        // Values strictly between 0 and 10 are treated as seconds and converted to milliseconds.
        private fun String?.parseRttMs(): Int? {
            val value = parseDouble() ?: return null
            // For example, 0.045 becomes 45, while 0 and values of 10 or more pass through with
            // their fraction truncated.
            return (if (value > 0.0 && value < 10.0) value * 1000.0 else value).toInt()
        }
    }
}
