/*
 * Declares a single-method callback that applies bitrate and frame-rate ceilings, with a reason,
 * returning a Boolean.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.callstats.networkquality

fun interface TwoPartyVideoQualitySenderAction {
    fun applyMaxOnly(
        maxKbps: Int,
        maxFps: Int,
        reason: String,
    ): Boolean
}
