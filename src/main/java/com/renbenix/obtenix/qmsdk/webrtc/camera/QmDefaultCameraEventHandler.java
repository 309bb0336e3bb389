/*
 * Implements WebRTC's camera event callbacks by writing each event, with its message where one is
 * given, to the SDK logger. Errors go to the error level and every other event goes to info.
 */
package com.renbenix.obtenix.qmsdk.webrtc.camera;

import com.renbenix.obtenix.kmp.client.common.log.ILogger;
import com.obtenix.qmsdk.SdkContext;

import org.webrtc.CameraVideoCapturer;

/**
 * Logs camera capture events.
 */
public class QmDefaultCameraEventHandler implements CameraVideoCapturer.CameraEventsHandler {
    @Override
    public void onCameraError(String s) {
        getLogger().error("onCameraError:" + s);
    }

    @Override
    public void onCameraDisconnected() {
        getLogger().info("onCameraDisconnected");
    }

    @Override
    public void onCameraFreezed(String s) {
        getLogger().info("onCameraFreezed:" + s);
    }

    @Override
    public void onCameraOpening(String s) {
        getLogger().info("onCameraOpening:" + s);
    }

    @Override
    public void onFirstFrameAvailable() {
        getLogger().info("onFirstFrameAvailable");
    }

    @Override
    public void onCameraClosed() {
        getLogger().info("onCameraClosed");
    }

    /**
     * Fetches the logger from SdkContext on every call instead of holding it in a field.
     */
    private ILogger getLogger(){
        return SdkContext.getLogger();
    }
}
