/*
 * Pairs the chosen recovery action with the reason string that is logged.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.call

data class RtcStartupRecoveryDecision(
    val action: RtcStartupRecoveryAction,
    val reason: String
)
