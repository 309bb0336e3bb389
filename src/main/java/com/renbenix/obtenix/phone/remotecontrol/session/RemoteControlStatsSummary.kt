/*
 * Optional link statistics, formatted into one compact log line.
 */
package com.renbenix.obtenix.phone.remotecontrol.session

data class RemoteControlStatsSummary(
    val downlinkKbps: Int? = null,
    val uplinkKbps: Int? = null,
    val rttMs: Int? = null,
    val packetLossPercent: Double? = null,
    val fps: Int? = null,
    val codec: String? = null,
) {
    /**
     * Fields appear in fixed order and blank codecs are dropped, so downlinkKbps=800 with
     * rttMs=120 gives "downKbps:800,rttMs:120"; all null gives an empty string.
     */
    fun toLogValue(): String {
        return listOfNotNull(
            downlinkKbps?.let { "downKbps:$it" },
            uplinkKbps?.let { "upKbps:$it" },
            rttMs?.let { "rttMs:$it" },
            packetLossPercent?.let { "lossPct:$it" },
            fps?.let { "fps:$it" },
            codec?.takeIf { it.isNotBlank() }?.let { "codec:$it" },
        ).joinToString(",")
    }
}
