/*
 * Turns a preview size choice from CameraPreviewSizeSelector into a capture format. It compares
 * the current format's size with the supported sizes. When a different size wins, it builds a new
 * format that keeps the current framerate range. The outcome comes back as an immutable Result
 * carrying the selector's reason and belowTarget flag, plus whether the size changed.
 */
package com.renbenix.obtenix.qmsdk.webrtc.camera;

import java.util.List;

import org.webrtc.CameraEnumerationAndroid;
import org.webrtc.Size;

public final class CameraCaptureFormatTargetGuard {

    private CameraCaptureFormatTargetGuard() {
    }

    public static Result apply(int targetWidth,
                               int targetHeight,
                               CameraEnumerationAndroid.CaptureFormat currentFormat,
                               List<Size> supportedSizes) {
        // With no current format there is nothing to keep or compare. captureFormat and size are
        // therefore null, and belowTarget is reported as true.
        if (currentFormat == null) {
            return new Result(null, null, "fallback_no_capture_format", true, false);
        }
        Size currentSize = new Size(currentFormat.width, currentFormat.height);
        CameraPreviewSizeSelector.Selection selection =
                CameraPreviewSizeSelector.select(targetWidth, targetHeight, supportedSizes, currentSize);
        Size selectedSize = selection.size != null ? selection.size : currentSize;
        // Example: current 640x480 with selected 1280x720 gives changed true and a new 1280x720
        // format with the same framerate. An equal size reuses the original format object.
        boolean changed = selectedSize.width != currentFormat.width || selectedSize.height != currentFormat.height;
        CameraEnumerationAndroid.CaptureFormat selectedFormat = changed
                ? new CameraEnumerationAndroid.CaptureFormat(selectedSize.width, selectedSize.height, currentFormat.framerate)
                : currentFormat;
        return new Result(selectedFormat, selectedSize, selection.reason, selection.belowTarget, changed);
    }

    /**
     * Outcome of apply. reason and belowTarget come straight from the size selection, except on
     * the no-format path.
     */
    public static final class Result {
        public final CameraEnumerationAndroid.CaptureFormat captureFormat;
        public final Size size;
        public final String reason;
        public final boolean belowTarget;
        public final boolean changed;

        private Result(CameraEnumerationAndroid.CaptureFormat captureFormat,
                       Size size,
                       String reason,
                       boolean belowTarget,
                       boolean changed) {
            this.captureFormat = captureFormat;
            this.size = size;
            this.reason = reason;
            this.belowTarget = belowTarget;
            this.changed = changed;
        }
    }
}
