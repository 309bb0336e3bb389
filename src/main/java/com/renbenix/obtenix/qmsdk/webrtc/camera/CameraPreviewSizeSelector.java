/*
 * Chooses a camera preview size for a target resolution without going below the target in either
 * dimension. A single pass sorts each non-null size into one of three buckets: exact match, same
 * aspect ratio, or other aspect ratio. It keeps the best size in each bucket, and the first
 * non-empty bucket in that order wins. If no size qualifies, the current size is returned with
 * belowTarget set.
 */
package com.renbenix.obtenix.qmsdk.webrtc.camera;

import java.util.List;

import org.webrtc.Size;

public final class CameraPreviewSizeSelector {

    private CameraPreviewSizeSelector() {
    }

    public static Selection select(int targetWidth,
                                   int targetHeight,
                                   List<Size> supportedSizes,
                                   Size currentSize) {
        // With no list the current size is kept, and belowTarget reflects that size. A null
        // current size counts as below.
        if (supportedSizes == null || supportedSizes.isEmpty()) {
            return new Selection(currentSize, "fallback_no_supported_preview", isBelowTarget(currentSize, targetWidth, targetHeight));
        }

        Size exactBest = null;
        Size sameAspectBest = null;
        Size notBelowTargetAspectBest = null;
        for (Size size : supportedSizes) {
            if (size == null) {
                continue;
            }
            if (size.width == targetWidth && size.height == targetHeight) {
                exactBest = betterSmaller(exactBest, size);
                continue;
            }
            // A size smaller than the target in either dimension is never chosen. For example,
            // target 1280x720 rejects 1920x640.
            if (isBelowTarget(size, targetWidth, targetHeight)) {
                continue;
            }
            if (isSameAspect(size, targetWidth, targetHeight)) {
                sameAspectBest = betterSmaller(sameAspectBest, size);
            } else {
                notBelowTargetAspectBest = betterAspectThenSmaller(notBelowTargetAspectBest, size, targetWidth, targetHeight);
            }
        }

        if (exactBest != null) {
            return new Selection(exactBest, "selected_exact", false);
        }
        if (sameAspectBest != null) {
            return new Selection(sameAspectBest, "selected_same_aspect_not_below", false);
        }
        if (notBelowTargetAspectBest != null) {
            return new Selection(notBelowTargetAspectBest, "selected_closest_aspect_not_below", false);
        }
        // Every non-null size was smaller than the target in at least one dimension, so the
        // current size is returned unchecked and flagged as below.
        return new Selection(currentSize, "fallback_all_candidates_below_target", true);
    }

    private static boolean isBelowTarget(Size size, int targetWidth, int targetHeight) {
        return size == null || size.width < targetWidth || size.height < targetHeight;
    }

    private static boolean isSameAspect(Size size, int targetWidth, int targetHeight) {
        // Compares width/height ratios by cross-multiplying in long. This lets 1920x1080 match
        // 1280x720 without rounding or overflow.
        return (long) size.width * targetHeight == (long) targetWidth * size.height;
    }

    private static Size betterSmaller(Size current, Size candidate) {
        if (current == null) {
            return candidate;
        }
        // Prefers fewer pixels, then a smaller width plus height. On a full tie the earlier size
        // stays.
        int currentPixels = current.width * current.height;
        int candidatePixels = candidate.width * candidate.height;
        if (candidatePixels < currentPixels) {
            return candidate;
        }
        if (candidatePixels == currentPixels && (candidate.width + candidate.height) < (current.width + current.height)) {
            return candidate;
        }
        return current;
    }

    /**
     * Prefers the aspect closest to the target. It falls back to betterSmaller only when the
     * aspect distances are equal.
     */
    private static Size betterAspectThenSmaller(Size current, Size candidate, int targetWidth, int targetHeight) {
        if (current == null) {
            return candidate;
        }
        long currentAspectDiff = aspectDistance(current, targetWidth, targetHeight);
        long candidateAspectDiff = aspectDistance(candidate, targetWidth, targetHeight);
        if (candidateAspectDiff < currentAspectDiff) {
            return candidate;
        }
        if (candidateAspectDiff == currentAspectDiff) {
            return betterSmaller(current, candidate);
        }
        return current;
    }

    /**
     * Uses the cross-product difference as the aspect distance. For target 1280x720, a 1920x1200
     * size gives |1920*720 - 1280*1200| = 153600.
     */
    private static long aspectDistance(Size size, int targetWidth, int targetHeight) {
        return Math.abs(((long) size.width * targetHeight) - ((long) targetWidth * size.height));
    }

    public static final class Selection {
        public final Size size;
        public final String reason;
        public final boolean belowTarget;

        private Selection(Size size, String reason, boolean belowTarget) {
            this.size = size;
            this.reason = reason;
            this.belowTarget = belowTarget;
        }
    }
}
