/*
 * Allows outgoing audio preparation only for an enabled outgoing call with exactly one peer that
 * is not multiparty, monitoring or screen sharing.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.call

object OutgoingAudioPreparationPolicy {

    fun shouldPrepare(
        enabledForCurrentApp: Boolean,
        isCallout: Boolean,
        peerCount: Int,
        isMultipartyCall: Boolean,
        isMonitoringCall: Boolean,
        isScreenSharingCall: Boolean,
    ): Boolean {
        return enabledForCurrentApp &&
            isCallout &&
            peerCount == 1 &&
            isMultipartyCall.not() &&
            isMonitoringCall.not() &&
            isScreenSharingCall.not()
    }
}
