/*
 * Changes a running capturer's capture format and reports the outcome as a Result instead of
 * throwing.
 */
package com.obtenix.qmsdk.apprtc;

import org.webrtc.VideoCapturer;

final class VideoCapturerRuntimeReconfigurer {
  private VideoCapturerRuntimeReconfigurer() {
  }

  /**
   * A null or screencast capturer is skipped with attempted false. A RuntimeException from the
   * capturer gives attempted true, changed false and the exception message.
   */
  static Result changeCaptureFormat(VideoCapturer videoCapturer, int width, int height,
      int framerate) {
    if (videoCapturer == null) {
      return new Result(false, false, "skipped_no_capturer", null);
    }
    if (videoCapturer.isScreencast()) {
      // 屏幕共享 capturer 不做格式切换。
      return new Result(false, false, "skipped_screencast", null);
    }
    try {
      videoCapturer.changeCaptureFormat(width, height, framerate);
      return new Result(true, true, "changed", null);
    } catch (RuntimeException e) {
      return new Result(true, false, "failed_exception", e.getMessage());
    }
  }

  /**
   * reason holds one of four fixed codes; errorMessage is set only for failed_exception.
   */
  static final class Result {
    final boolean attempted;
    final boolean changed;
    final String reason;
    final String errorMessage;

    private Result(boolean attempted, boolean changed, String reason, String errorMessage) {
      this.attempted = attempted;
      this.changed = changed;
      this.reason = reason;
      this.errorMessage = errorMessage;
    }
  }
}
