/*
 * Static table of renderer scaling choices: fill in every case except a landscape remote on a
 * phone, which gets fit. It also holds the fill/fit toggle and the matching toggle-button icon.
 */
package com.renbenix.obtenix.ui.videocall;

import android.widget.ImageView;

import org.webrtc.RendererCommon;

public class VideoScalingType {

    public static RendererCommon.ScalingType getPhoneScalingTypeForConnected(boolean isRemoteLandscape) {
        if (isRemoteLandscape) {
            return RendererCommon.ScalingType.SCALE_ASPECT_FIT;
        }

        return RendererCommon.ScalingType.SCALE_ASPECT_FILL;
    }

    public static RendererCommon.ScalingType getDeviceScalingTypeForConnected() {
        return RendererCommon.ScalingType.SCALE_ASPECT_FILL;
    }


    public static RendererCommon.ScalingType getScalingTypeForInitialCall() {
        return RendererCommon.ScalingType.SCALE_ASPECT_FILL;
    }

    public static RendererCommon.ScalingType getScalingTypeForSmallFloat() {
        return RendererCommon.ScalingType.SCALE_ASPECT_FILL;
    }

    /**
     * Any value other than fill, including null or SCALE_ASPECT_BALANCED, maps to fill.
     */
    public static RendererCommon.ScalingType getToggledScalingType(RendererCommon.ScalingType currentScalingType) {
        if (currentScalingType == RendererCommon.ScalingType.SCALE_ASPECT_FILL) {
            return RendererCommon.ScalingType.SCALE_ASPECT_FIT;
        }

        return RendererCommon.ScalingType.SCALE_ASPECT_FILL;
    }

    /**
     * The icon shows the other mode: under fill the fit resource is set, and under any other type
     * the full-screen resource is set.
     */
    public static void updateScalingTypeIcon(RendererCommon.ScalingType currentScalingType, ImageView ivToToggleFullscreen, int fullScreenResId, int fitResId) {
        if (currentScalingType == RendererCommon.ScalingType.SCALE_ASPECT_FILL) {
            ivToToggleFullscreen.setImageResource(fitResId);
        } else {
            ivToToggleFullscreen.setImageResource(fullScreenResId);
        }
    }
}
