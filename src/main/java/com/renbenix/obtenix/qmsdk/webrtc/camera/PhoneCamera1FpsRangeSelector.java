/*
 * Decides whether a phone on the Camera1 path should switch to a fixed 15 fps framerate range. The
 * range changes only when the flag is set, exactly 15 fps is requested, and the supported list
 * contains a range with both ends at 15000. Otherwise the current range comes back with a fallback
 * reason.
 */
package com.renbenix.obtenix.qmsdk.webrtc.camera;

import java.util.List;

import org.webrtc.CameraEnumerationAndroid;

public final class PhoneCamera1FpsRangeSelector {

    /**
     * requestedFps is plain frames per second, while FramerateRange values are scaled by 1000, so
     * 15 pairs with 15000.
     */
    private static final int TARGET_REQUESTED_FPS = 15;
    private static final int FIXED_15_FPS = 15000;

    private PhoneCamera1FpsRangeSelector() {
    }

    public static Selection select(CameraEnumerationAndroid.CaptureFormat.FramerateRange currentRange,
                                   int requestedFps,
                                   List<CameraEnumerationAndroid.CaptureFormat.FramerateRange> supportedRanges,
                                   boolean isPhoneCamera1) {
        if (!isPhoneCamera1) {
            return new Selection(currentRange, "fallback_disabled");
        }
        if (requestedFps != TARGET_REQUESTED_FPS) {
            return new Selection(currentRange, "fallback_requested_not_15");
        }
        if (supportedRanges == null || supportedRanges.isEmpty()) {
            return new Selection(currentRange, "fallback_fixed15_unavailable");
        }

        // The first exact 15000 to 15000 entry is used. Ranges such as 7000 to 15000 do not count.
        for (CameraEnumerationAndroid.CaptureFormat.FramerateRange range : supportedRanges) {
            if (range != null && range.min == FIXED_15_FPS && range.max == FIXED_15_FPS) {
                return new Selection(range, "selected_fixed15");
            }
        }
        return new Selection(currentRange, "fallback_fixed15_unavailable");
    }

    public static final class Selection {
        public final CameraEnumerationAndroid.CaptureFormat.FramerateRange framerateRange;
        public final String reason;

        private Selection(CameraEnumerationAndroid.CaptureFormat.FramerateRange framerateRange, String reason) {
            this.framerateRange = framerateRange;
            this.reason = reason;
        }
    }
}
