/*
 * An eagerly created singleton that records in the SDK preferences, not the WebRTC config storage,
 * whether the camera preview FPS range was chosen manually.
 */
package com.renbenix.obtenix.webrtc.extraconfig;

import com.renbenix.obtenix.qmsdk.common.util.SdkPreferenceUtil;

public class WebrtcPreviewFpsRangeSetBySetting {
    private static final WebrtcPreviewFpsRangeSetBySetting ourInstance = new WebrtcPreviewFpsRangeSetBySetting();

    public static WebrtcPreviewFpsRangeSetBySetting getInstance() {
        return ourInstance;
    }

    private WebrtcPreviewFpsRangeSetBySetting() {
    }

    public boolean isWebrtcPreviewFpsRangeSetByManual() {
        // Reads with an empty-string fallback, so a missing key reads as not manual.
        return Constant.VALUE_CAMERA_PREVIEW_FPS_RANGE_SET_BY_MANUAL.equals(SdkPreferenceUtil.getInstance().getString(Constant.KEY_CAMERA_PREVIEW_FPS_RANGE_SET_BY, ""));
    }

    public void setWebrtcPreviewFpsRangeSetByManual() {
        SdkPreferenceUtil.getInstance().setString(Constant.KEY_CAMERA_PREVIEW_FPS_RANGE_SET_BY, Constant.VALUE_CAMERA_PREVIEW_FPS_RANGE_SET_BY_MANUAL);
    }

    public void clearWebrtcPreviewFpsRangeSetBy() {
        // Clearing writes an empty string rather than removing the key, and the getter treats that
        // the same as a missing key.
        SdkPreferenceUtil.getInstance().setString(Constant.KEY_CAMERA_PREVIEW_FPS_RANGE_SET_BY, "");
    }

    private class Constant {
        private static final String KEY_CAMERA_PREVIEW_FPS_RANGE_SET_BY = "com.renbenix.webrtc.bz.CAMERA_PREVIEW_FPS_RANGE_SET_BY";

        /**
         * The marker is compared case-sensitively against the exact stored string.
         */
        private static final String VALUE_CAMERA_PREVIEW_FPS_RANGE_SET_BY_MANUAL = "manual";
    }
}
