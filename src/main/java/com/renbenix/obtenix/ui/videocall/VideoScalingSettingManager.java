/*
 * Singleton holding the scaling type the user has chosen for the full-screen renderer, which
 * switchFullScreenRender reads. initDefaultScalingSetting sets fill, and toggleScalingType flips
 * between fill and fit. Before any init the value is null, and a toggle from null yields fill.
 */
package com.renbenix.obtenix.ui.videocall;

import org.webrtc.RendererCommon;

public class VideoScalingSettingManager {

    private RendererCommon.ScalingType scalingType;

    private VideoScalingSettingManager() {
    }

    private static final VideoScalingSettingManager ourInstance = new VideoScalingSettingManager();

    public static VideoScalingSettingManager getInstance() {
        return ourInstance;
    }

    public RendererCommon.ScalingType initDefaultScalingSetting() {
        scalingType = VideoScalingType.getScalingTypeForInitialCall();
        return scalingType;
    }

    public RendererCommon.ScalingType toggleScalingType() {
        scalingType = VideoScalingType.getToggledScalingType(scalingType);
        return scalingType;
    }

    public RendererCommon.ScalingType getScalingType() {
        return scalingType;
    }
}
