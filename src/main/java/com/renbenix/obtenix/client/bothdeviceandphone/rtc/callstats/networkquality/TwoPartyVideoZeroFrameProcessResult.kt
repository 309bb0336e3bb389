/*
 * Reports a zero-frame processing outcome: its action, reason, zero-frame seconds defaulting to 0,
 * and an optional recovery result.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.callstats.networkquality

data class TwoPartyVideoZeroFrameProcessResult(
    val action: String,
    val reason: String,
    val zeroSec: Long = 0,
    val recoveryResult: TwoPartyVideoQualityZeroFrameRecoveryResult? = null,
)
