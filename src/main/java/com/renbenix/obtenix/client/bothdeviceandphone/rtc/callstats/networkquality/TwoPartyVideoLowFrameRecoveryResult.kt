/*
 * Records whether recovery was requested and whether it succeeded, with its reason, thread name
 * and action label.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.callstats.networkquality

internal data class TwoPartyVideoLowFrameRecoveryResult(
    val requested: Boolean,
    val success: Boolean,
    val reason: String,
    val thread: String,
    val action: String
)
