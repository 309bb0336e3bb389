/*
 * Holds the result of mapping a fullscreen gate result to a video size; when built by
 * PhoneToDeviceVideoSizePolicy, targetSize is set only when enabled is true.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.webrtc.videoresolution

data class FullscreenVideoSizeResult(
    val enabled: Boolean,
    val reason: String,
    val resolutionTier: TwoPartyPhoneToDeviceFullscreenPolicy.ResolutionTier?,
    val targetSize: VideoSize?,
    val highFallbackReason: String? = null,
)
