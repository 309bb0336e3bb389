package com.renbenix.plugin.substitute.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.renbenix.obtenix.log.Logger;

import java.io.IOException;

/**
 * The back camera for the QR scan screen: opens it on a preview surface, hands single preview
 * frames and auto-focus results to a handler as messages, and cuts the scan area out of a frame.
 * One instance per process (init once, then get()).
 */
public final class CameraManager {

    // The scan area is a centred square of this share of the frame's shorter side.
    private static final float FRAMING_SHARE = 0.75f;
    private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;

    private static CameraManager cameraManager;

    private final Context context;
    private Camera camera;
    private boolean previewing;

    private CameraManager(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    /**
     * Opens the camera and shows its preview on the holder's surface, in portrait.
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            camera.setPreviewDisplay(holder);
            camera.setDisplayOrientation(90);
        }
    }

    public void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            previewing = false;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * Sends the next preview frame to the handler as message what, with the data in obj and the
     * frame width and height in arg1 and arg2.
     */
    public void requestPreviewFrame(final Handler handler, final int what) {
        if (camera == null || !previewing) {
            return;
        }
        camera.setOneShotPreviewCallback((data, cam) -> {
            Camera.Size size = cam.getParameters().getPreviewSize();
            if (handler != null && size != null) {
                handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
            } else {
                Logger.warn("preview frame dropped, no handler");
            }
        });
    }

    /**
     * Focuses once and, a little later, sends message what to the handler (which asks again).
     */
    public void requestAutoFocus(final Handler handler, final int what) {
        if (camera == null || !previewing) {
            return;
        }
        try {
            camera.autoFocus((success, cam) -> {
                if (handler != null) {
                    handler.sendMessageDelayed(handler.obtainMessage(what, success), AUTO_FOCUS_INTERVAL_MS);
                }
            });
        } catch (RuntimeException e) {
            Logger.warn("auto focus failed:" + e.getMessage());
        }
    }

    /**
     * The scan area of a frame of the given size: a centred square.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        int side = (int) (Math.min(width, height) * FRAMING_SHARE);
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        return new PlanarYUVLuminanceSource(data, width, height, left, top, side, side);
    }
}
