/*
 * Holds the bitrate and frame-rate caps chosen for one route, plus a source tag. target() turns
 * these caps into a level L0 quality target without changing them.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.callstats.networkquality

data class TwoPartyVideoQualityBaseline(
    val route: CallRouteType,
    val maxKbps: Int,
    val maxFps: Int,
    val source: String
) {
    fun target(): TwoPartyVideoQualityTarget {
        return TwoPartyVideoQualityTarget(
            level = TwoPartyVideoQualityLevel.L0,
            maxKbps = maxKbps,
            maxFps = maxFps
        )
    }
}
