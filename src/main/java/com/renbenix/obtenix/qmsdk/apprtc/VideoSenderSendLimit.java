/*
 * Picks a sender max framerate from a requested FPS, capped by maxFps.
 */
package com.renbenix.obtenix.qmsdk.apprtc;

/**
 * Resolves WebRTC sender send limits.
 */
public final class VideoSenderSendLimit {
    private VideoSenderSendLimit() {
    }

    public static int resolveMaxFramerate(int requestedFps, int maxFps) {
        // When maxFps is 0 or less, 20 is passed as the fallback and no cap is applied afterwards.
        int resolvedRequestedFps = VideoFpsLimit.resolveCaptureFps(requestedFps,
                maxFps > 0 ? maxFps : 20);
        if (maxFps > 0) {
            return Math.min(resolvedRequestedFps, maxFps);
        }
        return resolvedRequestedFps;
    }
}
