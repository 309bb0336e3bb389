/*
 * Carries a recovery attempt's action and reason, with requested defaulting to false.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.callstats.networkquality

data class TwoPartyVideoQualityZeroFrameRecoveryResult(
    val action: String,
    val reason: String,
    val requested: Boolean = false,
)
