/*
 * Carries call type, participant count, and the phone's version and feature flags.
 */
package com.renbenix.obtenix.phone.webrtc.videoresolution

data class PhoneToDeviceFullscreenGateContext(
    val isVideoCall: Boolean,
    val participantCount: Int?,
    val phoneAppVersion: String?,
    val phoneFeatureFlags: String?
)
