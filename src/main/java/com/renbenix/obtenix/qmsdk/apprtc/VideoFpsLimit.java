/*
 * Clamps a requested capture fps to a ceiling: a positive configured maximum, otherwise 20.
 * Non-positive requests pass through unclamped, so the resolveCaptureFps variants substitute a
 * default first. For example, configured 0 with default 30 and no max gives 20.
 */
package com.renbenix.obtenix.qmsdk.apprtc;

/**
 * Centralizes the hard ceiling applied to camera capture fps.
 */
public final class VideoFpsLimit {
    public static final int DEFAULT_SEND_VIDEO_FPS = 20;
    public static final int MAX_SEND_VIDEO_FPS = 20;

    private VideoFpsLimit() {
    }

    public static int clampConfiguredFps(int requestedFps) {
        return clampConfiguredFps(requestedFps, null);
    }

    public static int clampConfiguredFps(int requestedFps, Integer configuredMaxFps) {
        // Zero or negative values are returned as they are, not raised, so callers can still see
        // them as unset.
        if (requestedFps <= 0) {
            return requestedFps;
        }
        return Math.min(requestedFps, resolveMaxFps(configuredMaxFps));
    }

    public static int resolveCaptureFps(int configuredFps, int defaultFps) {
        return resolveCaptureFps(configuredFps, defaultFps, null);
    }

    public static int resolveCaptureFps(int configuredFps, int defaultFps, Integer configuredMaxFps) {
        int resolvedFps = configuredFps > 0 ? configuredFps : defaultFps;
        return clampConfiguredFps(resolvedFps, configuredMaxFps);
    }

    public static int resolveMaxFps(Integer configuredMaxFps) {
        if (configuredMaxFps == null || configuredMaxFps <= 0) {
            return MAX_SEND_VIDEO_FPS;
        }
        return configuredMaxFps;
    }
}
