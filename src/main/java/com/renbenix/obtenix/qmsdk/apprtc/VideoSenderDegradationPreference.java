/*
 * Validates and converts the configured degradation preference string, accepting only
 * maintain_resolution and balanced after normalization; empty or unknown text maps to no
 * preference (null), which format prints as "default".
 */
package com.renbenix.obtenix.qmsdk.apprtc;

import java.util.Locale;

import org.webrtc.RtpParameters;

public final class VideoSenderDegradationPreference {
    private VideoSenderDegradationPreference() {
    }

    public static String resolveConfigValue(String value) {
        String normalized = normalize(value);
        if (normalized.length() == 0) {
            return "";
        }
        if ("maintain_resolution".equals(normalized) || "balanced".equals(normalized)) {
            return normalized;
        }
        return "";
    }

    /**
     * Lets callers tell an unknown value apart from an empty one, which both resolve to "".
     */
    public static boolean isValidConfiguredValue(String value) {
        String normalized = normalize(value);
        return normalized.length() == 0
                || "maintain_resolution".equals(normalized)
                || "balanced".equals(normalized);
    }

    public static RtpParameters.DegradationPreference toWebrtc(String value) {
        String resolved = resolveConfigValue(value);
        if ("maintain_resolution".equals(resolved)) {
            return RtpParameters.DegradationPreference.MAINTAIN_RESOLUTION;
        }
        if ("balanced".equals(resolved)) {
            return RtpParameters.DegradationPreference.BALANCED;
        }
        return null;
    }

    /**
     * Lowercases the enum name, so MAINTAIN_RESOLUTION prints as maintain_resolution and resolves
     * back to the same value.
     */
    public static String format(RtpParameters.DegradationPreference preference) {
        if (preference == null) {
            return "default";
        }
        return preference.name().toLowerCase(Locale.US);
    }

    private static String normalize(String value) {
        if (value == null) {
            return "";
        }
        // Example: " Maintain-Resolution " becomes "maintain_resolution"; Locale.US keeps
        // lowercasing independent of the device locale.
        return value.trim().toLowerCase(Locale.US).replace('-', '_');
    }
}
