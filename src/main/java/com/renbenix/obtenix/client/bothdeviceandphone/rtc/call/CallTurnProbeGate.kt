/*
 * Turns TURN-probe preconditions into a reason string. null means the probe stays enabled, and a
 * non-null value names the first rule that disabled it, for the caller's static settings, the
 * caller's pre-offer peer check, or the callee's trust check.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.call

object CallTurnProbeGate {
    fun callerStaticDisabledReason(
        strictEnabled: Boolean,
        isEmergencyCall: Boolean,
        isMonitorCall: Boolean,
        serviceCallPresent: Boolean,
        agencyCallEnabled: Boolean,
        isAudioCall: Boolean,
    ): String? {
        // The checks run in this order, so an emergency call with strictEnabled false reports
        // config_off.
        return when {
            !strictEnabled -> "config_off"
            isEmergencyCall -> "emergency_call"
            serviceCallPresent -> "service_call"
            agencyCallEnabled -> "agency_call"
            isAudioCall -> "audio_call"
            else -> null
        }
    }

    internal fun callerPeerDisabledReason(
        preOfferSupportDecision: PreOfferSupportDecision,
    ): String? = if (preOfferSupportDecision.supported) {
        null
    } else {
        "callee_unsupported_before_offer"
    }

    fun calleeTrustDisabledReason(
        strictEnabled: Boolean,
        isMonitorCall: Boolean,
        serviceCallPresent: Boolean,
        hasMultipleCallerProbeSelectedTurns: Boolean,
        hasUniqueCallerProbeSelectedTurn: Boolean,
    ): String? {
        // hasMultipleCallerProbeSelectedTurns is tested before the unique check, so when both
        // flags are true the result is multiple_caller_probe_selected.
        return when {
            !strictEnabled -> "config_off"
            serviceCallPresent -> "service_call"
            hasMultipleCallerProbeSelectedTurns -> "multiple_caller_probe_selected"
            !hasUniqueCallerProbeSelectedTurn -> "no_unique_caller_probe_selected"
            else -> null
        }
    }
}
