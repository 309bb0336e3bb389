/*
 * Maps device resolution codes and fullscreen gate results to concrete VideoSize width and height
 * pairs. toVideoSize handles plain codes and falls back to 640x480 for any unrecognized or null
 * code. toFullscreenVideoSize takes a Result from TwoPartyPhoneToDeviceFullscreenPolicy.evaluate,
 * turns its tier into one of two fullscreen sizes and carries the gate's reason along. Each call
 * builds a new VideoSize.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.webrtc.videoresolution

object PhoneToDeviceVideoSizePolicy {

    private const val STANDARD_WIDTH = 640
    private const val STANDARD_HEIGHT = 480
    private const val HIGH_WIDTH = 960
    private const val HIGH_HEIGHT = 720
    /**
     * At the same tier, the fullscreen sizes differ from the plain ones: standard widens from
     * 640x480 to 800x480, and high keeps width 960 but lowers height from 720 to 600.
     */
    private const val FULLSCREEN_STANDARD_WIDTH = 800
    private const val FULLSCREEN_STANDARD_HEIGHT = 480
    private const val FULLSCREEN_HIGH_WIDTH = 960
    private const val FULLSCREEN_HIGH_HEIGHT = 600
    private const val FLUENCY_WIDTH = 320
    private const val FLUENCY_HEIGHT = 240
    /**
     * Reported when a gate result says enabled but has no tier.
     */
    const val FULLSCREEN_REASON_DISABLED_BY_GATE = "disabledByGate"

    // Device resolution codes: "1" fluency, "4" and "6" high, anything else standard
    @JvmStatic
    fun toVideoSize(videoResolution: String?): VideoSize {
        val videoSizeParam = VideoSize()
        when(videoResolution) {
            "4", "6" -> {
                videoSizeParam.setWidth(HIGH_WIDTH)
                videoSizeParam.setHeight(HIGH_HEIGHT)
            }
            "1" -> {
                videoSizeParam.setWidth(FLUENCY_WIDTH)
                videoSizeParam.setHeight(FLUENCY_HEIGHT)
            }
            else -> {
                videoSizeParam.setWidth(STANDARD_WIDTH)
                videoSizeParam.setHeight(STANDARD_HEIGHT)
            }
        }
        return videoSizeParam
    }

    fun toFullscreenVideoSize(gateResult: TwoPartyPhoneToDeviceFullscreenPolicy.Result): FullscreenVideoSizeResult {
        // A disabled gate result passes its own reason and tier through, with no target size.
        if (!gateResult.enabled) {
            return FullscreenVideoSizeResult(
                enabled = false,
                reason = gateResult.reason,
                resolutionTier = gateResult.resolutionTier,
                targetSize = null,
            )
        }
        val targetSize = when (gateResult.resolutionTier) {
            TwoPartyPhoneToDeviceFullscreenPolicy.ResolutionTier.STANDARD ->
                videoSize(FULLSCREEN_STANDARD_WIDTH, FULLSCREEN_STANDARD_HEIGHT)
            TwoPartyPhoneToDeviceFullscreenPolicy.ResolutionTier.HIGH ->
                videoSize(FULLSCREEN_HIGH_WIDTH, FULLSCREEN_HIGH_HEIGHT)
            // evaluate always sets a tier on enabled results, so this branch only handles enabled
            // results without a tier, which it turns into disabled results instead of giving them
            // a size.
            null -> return FullscreenVideoSizeResult(
                enabled = false,
                reason = FULLSCREEN_REASON_DISABLED_BY_GATE,
                resolutionTier = null,
                targetSize = null,
            )
        }
        return FullscreenVideoSizeResult(
            enabled = true,
            reason = gateResult.reason,
            resolutionTier = gateResult.resolutionTier,
            targetSize = targetSize,
            highFallbackReason = null,
        )
    }

    private fun videoSize(width: Int, height: Int): VideoSize {
        return VideoSize().apply {
            setWidth(width)
            setHeight(height)
        }
    }
}
