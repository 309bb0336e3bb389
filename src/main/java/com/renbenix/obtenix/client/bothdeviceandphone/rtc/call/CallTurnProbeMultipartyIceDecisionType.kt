/*
 * The four possible outcome types held by a CallTurnProbeMultipartyIceDecision.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.call

enum class CallTurnProbeMultipartyIceDecisionType {
    StrictAnchor,
    SessionFallback,
    RefetchLegacyRequired,
    CurrentSession,
}
