/*
 * Computes max bitrate and max framerate for a sender and checks that the minimum bitrate is
 * unchanged, delegating to VideoSenderBitrateLimit and VideoSenderSendLimit.
 */
package com.renbenix.obtenix.qmsdk.apprtc;

import java.util.Objects;

/**
 * Resolves WebRTC sender max-only policy values without applying them.
 */
public final class VideoSenderMaxOnlyLimit {
    private VideoSenderMaxOnlyLimit() {
    }

    /**
     * Example: -1 kbps falls back to the default and gives 2,500,000 bps.
     */
    public static int resolveMaxBitrateBps(int kbps) {
        int resolvedKbps = VideoSenderBitrateLimit.resolveConfiguredKbps(kbps);
        return VideoSenderBitrateLimit.toBps(resolvedKbps);
    }

    public static int resolveMaxFramerate(int requestedFps, int maxFps) {
        return VideoSenderSendLimit.resolveMaxFramerate(requestedFps, maxFps);
    }

    public static boolean isMinBitratePreserved(Integer expectedMinBitrateBps,
                                                Integer actualMinBitrateBps) {
        // Null-safe: two nulls count as preserved.
        return Objects.equals(expectedMinBitrateBps, actualMinBitrateBps);
    }
}
