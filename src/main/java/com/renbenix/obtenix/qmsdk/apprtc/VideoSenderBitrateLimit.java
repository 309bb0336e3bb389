/*
 * Turns configured sender bitrates in kbps into values safe to multiply into bps, falling back to
 * a 2500 kbps default for a bad maximum and to 0 for a bad minimum.
 */
package com.renbenix.obtenix.qmsdk.apprtc;

/**
 * Owns configured WebRTC video sender bitrate values and their conversion to bps.
 */
public final class VideoSenderBitrateLimit {
    public static final int DEFAULT_SEND_VIDEO_MAX_BITRATE_KBPS = 2500;
    public static final int KBPS_TO_BPS = 1000;
    /**
     * 2,147,483 kbps, the largest value whose bps product 2,147,483,000 still fits in an int.
     */
    private static final int MAX_SAFE_KBPS = Integer.MAX_VALUE / KBPS_TO_BPS;

    private VideoSenderBitrateLimit() {
    }

    public static int resolveConfiguredKbps(Integer kbps) {
        if (kbps == null || kbps <= 0 || kbps > MAX_SAFE_KBPS) {
            return DEFAULT_SEND_VIDEO_MAX_BITRATE_KBPS;
        }
        return kbps;
    }

    /**
     * Trims and parses: " 800 " gives 800, while "abc", "0" or a null string give 2500.
     */
    public static int resolveConfiguredKbps(String value) {
        if (value == null) {
            return DEFAULT_SEND_VIDEO_MAX_BITRATE_KBPS;
        }
        try {
            return resolveConfiguredKbps(Integer.valueOf(value.trim()));
        } catch (Exception ignored) {
            return DEFAULT_SEND_VIDEO_MAX_BITRATE_KBPS;
        }
    }

    /**
     * 0 means no minimum; a minimum above the maximum is dropped, e.g. (3000, 2500) gives 0.
     */
    public static int resolveConfiguredMinKbps(Integer kbps, int maxKbps) {
        if (kbps == null || kbps <= 0 || kbps > MAX_SAFE_KBPS) {
            return 0;
        }
        if (maxKbps <= 0 || kbps > maxKbps) {
            return 0;
        }
        return kbps;
    }

    public static int resolveConfiguredBps(Integer kbps) {
        return toBps(resolveConfiguredKbps(kbps));
    }

    public static int toBps(int kbps) {
        // 非法值回退到默认码率后再换算。
        return resolveConfiguredKbps(Integer.valueOf(kbps)) * KBPS_TO_BPS;
    }

    /**
     * Unlike toBps, an invalid value gives 0 rather than the default.
     */
    public static int toOptionalBps(int kbps) {
        if (kbps <= 0 || kbps > MAX_SAFE_KBPS) {
            return 0;
        }
        return kbps * KBPS_TO_BPS;
    }
}
