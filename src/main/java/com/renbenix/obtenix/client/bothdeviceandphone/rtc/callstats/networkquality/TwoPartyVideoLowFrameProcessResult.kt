/*
 * Holds what one low-frame processing pass decided: an action and reason, a seconds count
 * defaulting to zero, and an optional recovery result.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.callstats.networkquality

internal data class TwoPartyVideoLowFrameProcessResult(
    val action: String,
    val reason: String,
    val lowFrameSec: Long = 0L,
    val recoveryResult: TwoPartyVideoLowFrameRecoveryResult? = null
)
