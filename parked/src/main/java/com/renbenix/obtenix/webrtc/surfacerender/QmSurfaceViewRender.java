/*
 * Subclass of WebRTC's SurfaceViewRenderer that handles frame-resolution change notifications
 * according to a policy string read from AppConfig on every call. The policy "ignore" drops the
 * notification, "false" forwards it unchanged, and any other value rewrites the reported size
 * before forwarding. With that last policy, a frame exactly 16:9 is reported as 1280x720 and one
 * exactly 4:3 as 640x480, so the parent's layout sees one fixed size per ratio whatever the stream
 * delivers.
 */
package com.renbenix.obtenix.webrtc.surfacerender;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;

import com.renbenix.obtenix.kmp.client.common.config.AppConfig;
import com.renbenix.obtenix.log.Logger;

import org.webrtc.SurfaceViewRenderer;

public class QmSurfaceViewRender extends SurfaceViewRenderer {
    public QmSurfaceViewRender(Context context) {
        super(context);
    }

    public QmSurfaceViewRender(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
        Logger.debug("onFrameResolutionChanged:" + videoWidth + "," + videoHeight + "," + rotation);
        int width = videoWidth;
        int height = videoHeight;

        String policy = AppConfig.getInstance().getFrameResolutionChangedPolicy();
        // Returning without calling super leaves the renderer with the size it last received.
        if ("ignore".equals(policy)) {
            Logger.info("ignore onFrameResolutionChanged");
            return;
        }
        if ("false".equals(policy)) {
            Logger.info("original onFrameResolutionChanged");
            super.onFrameResolutionChanged(videoWidth, videoHeight, rotation);
            return;
        }

        Point size = keepResolutionFixedForKnownRatio(width, height);
        width = size.x;
        height = size.y;
        super.onFrameResolutionChanged(width, height, rotation);
    }

    private Point keepResolutionFixedForKnownRatio(int width, int height) {
        // Zero or negative sizes skip the ratio tests and are forwarded unchanged.
        if (width > 0 && height > 0) {
            // Cross-multiplying tests the ratio exactly, without division; e.g. 1920x1080 gives
            // 1920*720 = 1382400 = 1080*1280, so it becomes 1280x720.
            if (width * 720 == height * 1280) {
                // 16:9比例，规定高度720,宽度1280
                Logger.debug("fixed 1280x720");
                return new Point(1280, 720);
            } else if (width * 480 == height * 640) {
                // 4:3比例，规定高度480,宽度640
                Logger.debug("fixed 640x480");
                // Reached for 4:3 sizes such as 320x240, since 320*480 = 153600 = 240*640.
                return new Point(640, 480);
            } else {
                // Any other ratio, e.g. 1000x1000, passes through untouched.
                return new Point(width, height);
            }
        } else {
            return new Point(width, height);
        }
    }
}
