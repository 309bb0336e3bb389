/*
 * Picks a preview frame-rate range for the legacy Camera API from the ranges the device supports.
 * An optional request can be given as a "min,max" string. Three strategies are tried in order: the
 * stable range nearest the request with at least 10 fps minimum and 15 fps maximum, then the
 * supported range nearest the request, then a 5 to 30 or 5 to 60 fps range. The result is
 * "min,max" text plus a reason code, and the instance entry point logs the supported, requested
 * and chosen ranges.
 */
package com.renbenix.obtenix.qmsdk.webrtc.camera;

import android.hardware.Camera;

import com.obtenix.qmsdk.SdkContext;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * CameraPreviewFpsRangeHelper
 * <p>
 *     相机预览帧率及范围选择
 * </p>
 */
public class CameraPreviewFpsRangeHelper {

    /**
     * Values are frames per second times 1000, as Camera.Parameters reports them, so these mean
     * 10, 15 and 30 fps.
     */
    private static final int MIN_PREFERRED_FPS = 10000;
    private static final int TARGET_CALL_FPS = 15000;
    private static final int DEFAULT_MAX_FPS = 30000;

    /**
     * Returns the chosen range as "min,max", or null when no strategy finds one. The parameters
     * are only read here, never changed.
     */
    public String checkAndSelectPreviewFpsRange(Camera.Parameters parameters, String previewFpsRange) {
        List<int[]> supportedPreviewFpsRanges = parameters.getSupportedPreviewFpsRange();
        Selection selection = selectPreviewFpsRange(supportedPreviewFpsRanges, previewFpsRange);
        SdkContext.getLogger().info("CameraPreviewFpsRangeHelper"
                + " supported=" + formatRanges(supportedPreviewFpsRanges)
                + ", requested=" + previewFpsRange
                + ", selected=" + selection.selectedRange
                + ", fallbackReason=" + selection.reason);
        return selection.selectedRange;
    }

    /**
     * Gives access to the pure selection logic without needing Camera.Parameters or the SDK
     * logger.
     */
    public static Selection selectPreviewFpsRangeForTest(List<int[]> supportedPreviewFpsRanges,
                                                         String previewFpsRange) {
        return selectPreviewFpsRange(supportedPreviewFpsRanges, previewFpsRange);
    }

    private static Selection selectPreviewFpsRange(List<int[]> supportedPreviewFpsRanges, String previewFpsRange) {
        if (supportedPreviewFpsRanges == null || supportedPreviewFpsRanges.isEmpty()) {
            return new Selection(null, "unsupported");
        }

        // A null or unparsable request yields null. The first strategy then uses default targets,
        // and the second strategy is skipped.
        Range requestedRange = Range.parse(previewFpsRange);
        Range selectedRange = selectPreferredStableRange(supportedPreviewFpsRanges, requestedRange);
        if (selectedRange != null) {
            return new Selection(selectedRange.format(), "preferred_min_fps");
        }

        selectedRange = selectClosestRequestedRange(supportedPreviewFpsRanges, requestedRange);
        if (selectedRange != null) {
            return new Selection(selectedRange.format(), "closest_requested");
        }

        selectedRange = selectLegacyRange(supportedPreviewFpsRanges);
        if (selectedRange != null) {
            return new Selection(selectedRange.format(), "legacy_5fps");
        }

        return new Selection(null, "unsupported");
    }

    /**
     * Keeps only ranges with min at least 10000 and max at least 15000. It sorts them by summed
     * distance from the target, breaking ties by lower min and then lower max.
     */
    private static Range selectPreferredStableRange(List<int[]> supportedPreviewFpsRanges, Range requestedRange) {
        List<Range> candidates = new ArrayList<>();
        for (int[] range : supportedPreviewFpsRanges) {
            Range candidate = Range.fromArray(range);
            if (candidate == null) {
                continue;
            }
            if (candidate.min >= MIN_PREFERRED_FPS && candidate.max >= TARGET_CALL_FPS) {
                candidates.add(candidate);
            }
        }

        if (candidates.isEmpty()) {
            return null;
        }

        // Targets are raised to the floors, so a request of 5000,30000 becomes 10000,30000; with
        // no request the target is also 10000,30000. Example: with that request and supported
        // 7000,30000, 10000,30000 and 15000,15000, the first range is filtered out. The other two
        // have distances 0 and 20000, so 10000,30000 wins.
        int targetMin = requestedRange != null ? Math.max(requestedRange.min, MIN_PREFERRED_FPS) : MIN_PREFERRED_FPS;
        int targetMax = requestedRange != null ? Math.max(requestedRange.max, TARGET_CALL_FPS) : DEFAULT_MAX_FPS;
        candidates.sort(Comparator
                .comparingInt((Range range) -> Math.abs(range.min - targetMin) + Math.abs(range.max - targetMax))
                .thenComparingInt((Range range) -> range.min)
                .thenComparingInt((Range range) -> range.max));
        return candidates.get(0);
    }

    /**
     * Reached only when no range meets the floors. Because ties use a strict less-than, the first
     * range with the smallest distance wins.
     */
    private static Range selectClosestRequestedRange(List<int[]> supportedPreviewFpsRanges, Range requestedRange) {
        if (requestedRange == null) {
            return null;
        }
        Range closest = null;
        int minDiff = Integer.MAX_VALUE;
        for (int[] range : supportedPreviewFpsRanges) {
            Range candidate = Range.fromArray(range);
            if (candidate == null) {
                continue;
            }
            int diff = Math.abs(candidate.min - requestedRange.min) + Math.abs(candidate.max - requestedRange.max);
            if (closest == null || diff < minDiff) {
                minDiff = diff;
                closest = candidate;
            }
        }
        return closest;
    }

    /**
     * Reached only when no request was parsed. A 5000,30000 entry is returned at once; failing
     * that, the last 5000,60000 entry seen is returned.
     */
    private static Range selectLegacyRange(List<int[]> supportedPreviewFpsRanges) {
        Range legacy60 = null;
        for (int[] range : supportedPreviewFpsRanges) {
            Range candidate = Range.fromArray(range);
            if (candidate == null) {
                continue;
            }
            if (candidate.min == 5000 && candidate.max == 30000) {
                return candidate;
            }
            if (candidate.min == 5000 && candidate.max == 60000) {
                legacy60 = candidate;
            }
        }
        return legacy60;
    }

    /**
     * Builds the log text, dropping malformed arrays. Returns "empty" for a null or empty list.
     */
    private static String formatRanges(List<int[]> ranges) {
        if (ranges == null || ranges.isEmpty()) {
            return "empty";
        }
        List<String> result = new ArrayList<>();
        for (int[] range : ranges) {
            Range candidate = Range.fromArray(range);
            if (candidate != null) {
                result.add(candidate.format());
            }
        }
        return result.toString();
    }

    /**
     * reason is one of preferred_min_fps, closest_requested, legacy_5fps or unsupported.
     * selectedRange is null only for unsupported.
     */
    public static final class Selection {
        public final String selectedRange;
        public final String reason;

        private Selection(String selectedRange, String reason) {
            this.selectedRange = selectedRange;
            this.reason = reason;
        }
    }

    private static final class Range {
        final int min;
        final int max;

        private Range(int min, int max) {
            this.min = min;
            this.max = max;
        }

        /**
         * Reads the first two entries as min and max and ignores any extra entries. Null or
         * shorter arrays give null.
         */
        static Range fromArray(int[] array) {
            if (array == null || array.length < 2) {
                return null;
            }
            return new Range(array[0], array[1]);
        }

        /**
         * Accepts "min,max" with optional spaces, so " 15000 , 30000 " gives 15000 and 30000.
         * Parts after the second are ignored. Fewer than two parts, or non-numeric ones, give
         * null.
         */
        static Range parse(String value) {
            if (value == null) {
                return null;
            }
            String[] parts = value.trim().split("\\s*,\\s*");
            if (parts.length < 2) {
                return null;
            }
            try {
                return new Range(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
            } catch (Exception ignored) {
                return null;
            }
        }

        String format() {
            return min + "," + max;
        }
    }
}
