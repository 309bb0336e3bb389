/*
 * A single-method interface, so a lambda can supply the recovery step for a given reason.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.callstats.networkquality

internal fun interface TwoPartyVideoLowFrameRecoveryAction {
    fun recover(reason: String): TwoPartyVideoLowFrameRecoveryResult
}
