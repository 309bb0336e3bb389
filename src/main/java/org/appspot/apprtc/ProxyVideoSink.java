package org.appspot.apprtc;

import org.webrtc.Logging;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

/**
 * Forwards each frame to the current target sink; the target can be swapped (or cleared) while
 * frames arrive, e.g. when the local and remote views trade places.
 */
public class ProxyVideoSink implements VideoSink {
    private static final String TAG = "ProxyVideoSink";

    private VideoSink target;

    @Override
    public synchronized void onFrame(VideoFrame frame) {
        if (target == null) {
            Logging.d(TAG, "Dropping frame in proxy because target is null.");
            return;
        }
        target.onFrame(frame);
    }

    public synchronized void setTarget(VideoSink target) {
        this.target = target;
    }

    public synchronized VideoSink getTarget() {
        return target;
    }
}
