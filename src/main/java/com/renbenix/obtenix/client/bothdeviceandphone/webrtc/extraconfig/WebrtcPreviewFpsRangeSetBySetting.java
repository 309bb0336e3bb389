/*
 * Records whether the camera preview frame-rate range was set manually. It stores the string
 * "manual" under one key in SdkPreferenceUtil rather than in the WebRTC config store. The single
 * eagerly created instance is reached through getInstance.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.webrtc.extraconfig;

import com.renbenix.obtenix.qmsdk.common.util.SdkPreferenceUtil;

/**
 * webrtc摄像头预览帧率范围的设置来源
 * com.renbenix.webrtc.bz.CAMERA_PREVIEW_FPS_RANGE_SET_BY
 */
public class WebrtcPreviewFpsRangeSetBySetting {

    private static final WebrtcPreviewFpsRangeSetBySetting ourInstance = new WebrtcPreviewFpsRangeSetBySetting();

    public static WebrtcPreviewFpsRangeSetBySetting getInstance() {
        return ourInstance;
    }

    private WebrtcPreviewFpsRangeSetBySetting() {
    }

    private static final String KEY_CAMERA_PREVIEW_FPS_RANGE_SET_BY = "com.renbenix.webrtc.bz.CAMERA_PREVIEW_FPS_RANGE_SET_BY";
    private final static String VALUE_CAMERA_PREVIEW_FPS_RANGE_SET_BY_MANUAL = "manual";

    public boolean isWebrtcPreviewFpsRangeSetByManual() {
        // A missing key defaults to "", so only an exact "manual" counts. Clearing writes "",
        // which therefore reads the same as never set.
        return VALUE_CAMERA_PREVIEW_FPS_RANGE_SET_BY_MANUAL.equals(SdkPreferenceUtil.getInstance().getString(KEY_CAMERA_PREVIEW_FPS_RANGE_SET_BY, ""));
    }

    public void setWebrtcPreviewFpsRangeSetByManual() {
        SdkPreferenceUtil.getInstance().setString(KEY_CAMERA_PREVIEW_FPS_RANGE_SET_BY, VALUE_CAMERA_PREVIEW_FPS_RANGE_SET_BY_MANUAL);
    }

    public void clearWebrtcPreviewFpsRangeSetBy() {
        SdkPreferenceUtil.getInstance().setString(KEY_CAMERA_PREVIEW_FPS_RANGE_SET_BY, "");
    }
}
