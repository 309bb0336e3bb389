/*
 * Decides whether a two-party call's fullscreen video uses a conservative or an immersive layout
 * mode. evaluate checks, in order, the gate result, the parsed remote resolution string, its
 * low-definition test and the gate's resolution tier. The first failing check returns a
 * conservative Result through conservative, whose reason names that check. Only when all checks
 * pass does the gate's tier pick IMMERSIVE_STANDARD or IMMERSIVE_HIGH, with reason REASON_ENABLED.
 * Every Result also carries the gate's own reason and tier, the overlay width and the local
 * preview size unchanged.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.ui.videocall

import com.renbenix.obtenix.client.bothdeviceandphone.ui.videocall.CallSmallVideoLayoutPolicy.SizePx
import com.renbenix.obtenix.client.bothdeviceandphone.webrtc.videoresolution.TwoPartyPhoneToDeviceFullscreenPolicy

object CallTwoPartyDeviceFullscreenLayoutPolicy {

    /**
     * Reason strings stored in Result.reason; the gate-disabled one is a prefix followed by the
     * gate's own reason.
     */
    const val REASON_ENABLED = "enabled"
    const val REASON_GATE_DISABLED_PREFIX = "gateDisabled:"
    const val REASON_GATE_RESOLUTION_TIER_UNKNOWN = "gateResolutionTierUnknown"
    const val REASON_REMOTE_VIDEO_RES_UNKNOWN = "remoteVideoResUnknown"
    const val REASON_REMOTE_VIDEO_RES_LOW = "remoteVideoResLow"

    /**
     * A remote video counts as low definition only when both edges are within these limits,
     * whatever its orientation.
     */
    const val LOW_REMOTE_VIDEO_MAX_LONG_EDGE_PX = 640
    const val LOW_REMOTE_VIDEO_MAX_SHORT_EDGE_PX = 480

    enum class Mode {
        CONSERVATIVE,
        IMMERSIVE_STANDARD,
        IMMERSIVE_HIGH
    }

    data class Result(
        val mode: Mode,
        val reason: String,
        val gateReason: String,
        val resolutionTier: TwoPartyPhoneToDeviceFullscreenPolicy.ResolutionTier?,
        val rightOverlaySafeWidthPx: Int,
        val localPipSize: SizePx
    ) {
        /**
         * True for both immersive modes, false only for CONSERVATIVE.
         */
        val isImmersive: Boolean
            get() = mode != Mode.CONSERVATIVE
    }

    fun evaluate(
        gateResult: TwoPartyPhoneToDeviceFullscreenPolicy.Result,
        remoteVideoRes: String?,
        rightOverlaySafeWidthPx: Int = 214,
        localPipSize: SizePx = CallSmallVideoLayoutPolicy.targetSizePx()
    ): Result {
        // Zero or negative widths fall back to the same 214 used as the default.
        val safeRightOverlayWidth = rightOverlaySafeWidthPx.takeIf { it > 0 }
            ?: 214
        if (!gateResult.enabled) {
            return conservative(
                reason = "$REASON_GATE_DISABLED_PREFIX${gateResult.reason}",
                gateResult = gateResult,
                rightOverlaySafeWidthPx = safeRightOverlayWidth,
                localPipSize = localPipSize
            )
        }
        // Null, blank or malformed resolution strings end here as unknown, before the
        // low-definition test runs.
        val remoteSize = parseVideoRes(remoteVideoRes)
            ?: return conservative(
                reason = REASON_REMOTE_VIDEO_RES_UNKNOWN,
                gateResult = gateResult,
                rightOverlaySafeWidthPx = safeRightOverlayWidth,
                localPipSize = localPipSize
            )
        // Checked before the tier, so a low-definition stream stays conservative even when the
        // gate reports a tier.
        if (remoteSize.isLowDefinition) {
            return conservative(
                reason = REASON_REMOTE_VIDEO_RES_LOW,
                gateResult = gateResult,
                rightOverlaySafeWidthPx = safeRightOverlayWidth,
                localPipSize = localPipSize
            )
        }
        val resolutionTier = gateResult.resolutionTier
            ?: return conservative(
                reason = REASON_GATE_RESOLUTION_TIER_UNKNOWN,
                gateResult = gateResult,
                rightOverlaySafeWidthPx = safeRightOverlayWidth,
                localPipSize = localPipSize
            )
        // The when has no else branch, so it must cover every ResolutionTier value.
        val mode = when (resolutionTier) {
            TwoPartyPhoneToDeviceFullscreenPolicy.ResolutionTier.STANDARD ->
                Mode.IMMERSIVE_STANDARD
            TwoPartyPhoneToDeviceFullscreenPolicy.ResolutionTier.HIGH ->
                Mode.IMMERSIVE_HIGH
        }
        return Result(
            mode = mode,
            reason = REASON_ENABLED,
            gateReason = gateResult.reason,
            resolutionTier = gateResult.resolutionTier,
            rightOverlaySafeWidthPx = safeRightOverlayWidth,
            localPipSize = localPipSize
        )
    }

    private fun conservative(
        reason: String,
        gateResult: TwoPartyPhoneToDeviceFullscreenPolicy.Result,
        rightOverlaySafeWidthPx: Int,
        localPipSize: SizePx
    ): Result {
        return Result(
            mode = Mode.CONSERVATIVE,
            reason = reason,
            gateReason = gateResult.reason,
            resolutionTier = gateResult.resolutionTier,
            rightOverlaySafeWidthPx = rightOverlaySafeWidthPx,
            localPipSize = localPipSize
        )
    }

    // Expects "width,height"; returns null unless both are positive integers.
    private fun parseVideoRes(videoRes: String?): VideoSize? {
        if (videoRes.isNullOrBlank()) return null
        val parts = videoRes.split(",")
        // Parts after the second are ignored, so "1280,720,30" parses as 1280 by 720.
        if (parts.size < 2) return null
        val width = parts[0].trim().toIntOrNull() ?: return null
        val height = parts[1].trim().toIntOrNull() ?: return null
        if (width <= 0 || height <= 0) return null
        return VideoSize(width, height)
    }

    private data class VideoSize(
        val width: Int,
        val height: Int
    ) {
        /**
         * For example, 640x480 and 480x640 are low definition, while 720x480 is not because its
         * long edge exceeds 640.
         */
        val isLowDefinition: Boolean
            get() {
                val longEdge = maxOf(width, height)
                val shortEdge = minOf(width, height)
                return longEdge <= LOW_REMOTE_VIDEO_MAX_LONG_EDGE_PX &&
                    shortEdge <= LOW_REMOTE_VIDEO_MAX_SHORT_EDGE_PX
            }
    }
}
