package org.webrtc;

import android.content.Context;
import android.hardware.camera2.CameraManager;

/**
 * Camera2 采集器：会话使用 Camera2SessionCopyModify，以便应用 Camera2 的调整。
 */
public class Camera2CapturerExtend extends Camera2Capturer {
    private final CameraManager cameraManager;

    public Camera2CapturerExtend(Context context, String cameraName, CameraEventsHandler eventsHandler) {
        super(context, cameraName, eventsHandler);
        this.cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    }

    @Override
    protected void createCameraSession(CameraSession.CreateSessionCallback createSessionCallback,
                                       CameraSession.Events events, Context applicationContext,
                                       SurfaceTextureHelper surfaceTextureHelper, String cameraName,
                                       int width, int height, int framerate) {
        Camera2SessionCopyModify.create(createSessionCallback, events, applicationContext, cameraManager,
                surfaceTextureHelper, cameraName, width, height, framerate);
    }
}
