/*
 * Holds call state captured at one moment. The defaults describe a connected two-party video call,
 * except that connectedAtMs is 0, which evaluate denies as call_age_not_enough.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.callstats.networkquality

data class TwoPartyVideoQualityEligibilitySnapshot(
    val isCallConnected: Boolean = true,
    val connectedAtMs: Long = 0L,
    val nowMs: Long = 0L,
    val isHungUp: Boolean = false,
    val isMonitoringCall: Boolean = false,
    val isAudioCall: Boolean = false,
    val isScreenSharingCall: Boolean = false,
    val isEmergencyCall: Boolean = false,
    val isServiceCall: Boolean = false,
    val isMultipartyCall: Boolean = false,
    val peerInfoCount: Int = 1,
    val isVideoCallEnabled: Boolean = true,
    val isLocalCameraCaptureEnabled: Boolean = true,
    val hasMainPeer: Boolean = true
)
