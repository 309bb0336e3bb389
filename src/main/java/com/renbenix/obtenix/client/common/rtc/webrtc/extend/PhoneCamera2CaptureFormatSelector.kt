/*
 * Picks a fixed 15 fps range for the capture format when 15 fps is requested, and otherwise keeps
 * the format as given. Each result carries a reason string for logging.
 */
package com.renbenix.obtenix.client.common.rtc.webrtc.extend

import org.webrtc.CameraEnumerationAndroid.CaptureFormat
import org.webrtc.CameraEnumerationAndroid.CaptureFormat.FramerateRange

object PhoneCamera2CaptureFormatSelector {

    data class Selection(
        val captureFormat: CaptureFormat,
        val reason: String
    )

    fun select(
        captureFormat: CaptureFormat,
        requestedFramerate: Int,
        framerateRanges: List<FramerateRange>
    ): Selection {
        /**
         * Any other request, such as 30, returns the input format untouched.
         */
        if (requestedFramerate != TARGET_REQUESTED_FPS) {
            return Selection(
                captureFormat = captureFormat,
                reason = "fallback_requested_not_15"
            )
        }

        // 只接受固定 15fps 的范围（min 与 max 均为 15000）
        val fixed15Range = framerateRanges.firstOrNull {
            it.min == FIXED_15_FPS && it.max == FIXED_15_FPS
        }
        /**
         * An empty range list also ends here.
         */
        if (fixed15Range == null) {
            return Selection(
                captureFormat = captureFormat,
                reason = "fallback_fixed15_unavailable"
            )
        }

        /**
         * With ranges 7000–30000 and 15000–15000, the second is chosen, and width and height are
         * copied unchanged.
         */
        return Selection(
            captureFormat = CaptureFormat(
                captureFormat.width,
                captureFormat.height,
                fixed15Range
            ),
            reason = "selected_fixed15"
        )
    }

    private const val TARGET_REQUESTED_FPS = 15
    private const val FPS_UNIT_FACTOR = 1000
    /**
     * WebRTC stores ranges as fps times 1000, so 15 fps is 15000.
     */
    private const val FIXED_15_FPS = TARGET_REQUESTED_FPS * FPS_UNIT_FACTOR
}
