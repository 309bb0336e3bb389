/*
 * Defines a recovery step that takes the current time and the adaptive policy, and whose result
 * may be null.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.callstats.networkquality

interface TwoPartyVideoZeroFrameRecoveryAction {
    fun recover(
        nowMs: Long,
        policy: TwoPartyVideoQualityAdaptivePolicy,
    ): TwoPartyVideoQualityZeroFrameRecoveryResult?
}
