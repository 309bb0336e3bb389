/*
 * Holds one phone-to-device video sizing outcome as plain values. It records the legacy and final
 * width and height, whether fullscreen is on and why, the resolution tier and high fallback
 * reason, the app versions, whether feature flags were known, and the participant count.
 */
package com.renbenix.obtenix.phone.webrtc.videoresolution

import com.renbenix.obtenix.client.bothdeviceandphone.webrtc.videoresolution.TwoPartyPhoneToDeviceFullscreenPolicy

data class PhoneToDeviceVideoSizeResult(
    val deviceUserId: Long,
    val trigger: String,
    val rawVideoResolution: String?,
    val source: String,
    val legacyWidth: Int,
    val legacyHeight: Int,
    val width: Int,
    val height: Int,
    val fullscreenEnabled: Boolean,
    val fullscreenReason: String,
    val resolutionTier: TwoPartyPhoneToDeviceFullscreenPolicy.ResolutionTier?,
    val highFallbackReason: String?,
    val phoneAppVersion: String?,
    val deviceAppVersion: String?,
    val phoneFeatureFlagsKnown: Boolean,
    val deviceFeatureFlagsKnown: Boolean,
    val participantCount: Int?
)
