/*
 * Pairs a video quality level with its bitrate and frame-rate ceilings.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.callstats.networkquality

data class TwoPartyVideoQualityTarget(
    val level: TwoPartyVideoQualityLevel,
    val maxKbps: Int,
    val maxFps: Int,
)
