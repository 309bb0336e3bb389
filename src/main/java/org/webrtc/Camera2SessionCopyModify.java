package org.webrtc;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.os.Handler;
import android.util.Range;
import android.view.Surface;

import androidx.annotation.Nullable;

import com.renbenix.obtenix.qmsdk.apprtc.AppRTCContext;
import com.renbenix.obtenix.qmsdk.webrtc.extend.ICamera2SessionModifier;

import java.util.Collections;
import java.util.List;

import org.webrtc.CameraEnumerationAndroid.CaptureFormat;

/**
 * Camera2 采集会话：按 Camera2Session 的流程工作，并在开始、格式选择、请求构建和结果回调处
 * 交给 AppRTCContext.camera2SessionModifier 调整（未设置时按默认流程）。
 */
public class Camera2SessionCopyModify implements CameraSession {
    private static final String TAG = "Camera2SessionCopyModify";

    private enum SessionState { RUNNING, STOPPED }

    private final Handler cameraThreadHandler;
    private final CreateSessionCallback callback;
    private final Events events;
    private final Context applicationContext;
    private final CameraManager cameraManager;
    private final SurfaceTextureHelper surfaceTextureHelper;
    private final String cameraId;
    private final int width;
    private final int height;
    private final int framerate;
    @Nullable
    private final ICamera2SessionModifier modifier;

    private CameraCharacteristics cameraCharacteristics;
    private int cameraOrientation;
    private boolean isCameraFrontFacing;
    private int fpsUnitFactor;
    private CaptureFormat captureFormat;

    @Nullable
    private CameraDevice cameraDevice;
    @Nullable
    private Surface surface;
    @Nullable
    private CameraCaptureSession captureSession;

    private SessionState state = SessionState.RUNNING;
    private boolean firstFrameReported;

    public static void create(CreateSessionCallback callback, Events events, Context applicationContext,
                              CameraManager cameraManager, SurfaceTextureHelper surfaceTextureHelper,
                              String cameraId, int width, int height, int framerate) {
        new Camera2SessionCopyModify(callback, events, applicationContext, cameraManager,
                surfaceTextureHelper, cameraId, width, height, framerate);
    }

    private Camera2SessionCopyModify(CreateSessionCallback callback, Events events, Context applicationContext,
                                     CameraManager cameraManager, SurfaceTextureHelper surfaceTextureHelper,
                                     String cameraId, int width, int height, int framerate) {
        Logging.d(TAG, "Create camera2 session on camera " + cameraId);
        this.cameraThreadHandler = new Handler();
        this.callback = callback;
        this.events = events;
        this.applicationContext = applicationContext;
        this.cameraManager = cameraManager;
        this.surfaceTextureHelper = surfaceTextureHelper;
        this.cameraId = cameraId;
        this.width = width;
        this.height = height;
        this.framerate = framerate;
        this.modifier = AppRTCContext.getCamera2SessionModifier();
        start();
    }

    public String getCameraId() {
        return cameraId;
    }

    public CameraCharacteristics getCameraCharacteristics() {
        return cameraCharacteristics;
    }

    public boolean isCameraFrontFacing() {
        return isCameraFrontFacing;
    }

    public int getCameraOrientation() {
        return cameraOrientation;
    }

    public int getRequestedWidth() {
        return width;
    }

    public int getRequestedHeight() {
        return height;
    }

    public int getRequestedFramerate() {
        return framerate;
    }

    private void start() {
        checkIsOnCameraThread();
        try {
            cameraCharacteristics = cameraManager.getCameraCharacteristics(cameraId);
        } catch (CameraAccessException | IllegalArgumentException e) {
            reportError("getCameraCharacteristics(): " + e.getMessage());
            return;
        }
        Integer orientation = cameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        cameraOrientation = orientation == null ? 0 : orientation;
        Integer facing = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
        isCameraFrontFacing = facing != null && facing == CameraMetadata.LENS_FACING_FRONT;

        if (modifier != null) {
            modifier.updateCamera2SessionInStart(this);
        }

        findCaptureFormat();
        if (captureFormat == null) {
            return;
        }
        openCamera();
    }

    private void findCaptureFormat() {
        Range<Integer>[] fpsRanges =
                cameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
        fpsUnitFactor = Camera2Enumerator.getFpsUnitFactor(fpsRanges);
        List<CaptureFormat.FramerateRange> framerateRanges =
                Camera2Enumerator.convertFramerates(fpsRanges, fpsUnitFactor);
        List<Size> sizes = Camera2Enumerator.getSupportedSizes(cameraCharacteristics);
        Logging.d(TAG, "sizes: " + sizes + ", fps ranges: " + framerateRanges);
        if (framerateRanges.isEmpty() || sizes.isEmpty()) {
            reportError("No supported capture formats.");
            return;
        }
        CaptureFormat.FramerateRange fpsRange =
                CameraEnumerationAndroid.getClosestSupportedFramerateRange(framerateRanges, framerate);
        Size size = CameraEnumerationAndroid.getClosestSupportedSize(sizes, width, height);
        captureFormat = new CaptureFormat(size.width, size.height, fpsRange);
        if (modifier != null) {
            captureFormat = modifier.updateCaptureFormat(captureFormat, framerate,
                    Collections.unmodifiableList(framerateRanges), Collections.unmodifiableList(sizes));
        }
        Logging.d(TAG, "capture format: " + captureFormat);
    }

    private void openCamera() {
        events.onCameraOpening();
        try {
            cameraManager.openCamera(cameraId, new StateCallback(), cameraThreadHandler);
        } catch (CameraAccessException | IllegalArgumentException | SecurityException e) {
            reportError("Failed to open camera: " + e);
        }
    }

    private CaptureRequest.Builder buildCaptureRequest(CameraDevice device) throws CameraAccessException {
        CaptureRequest.Builder builder = modifier != null
                ? modifier.createCaptureRequestBuilder(device)
                : device.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
        builder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE,
                new Range<>(captureFormat.framerate.min / fpsUnitFactor,
                        captureFormat.framerate.max / fpsUnitFactor));
        builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
        builder.set(CaptureRequest.CONTROL_AE_LOCK, false);
        int[] focusModes = cameraCharacteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
        if (focusModes != null) {
            for (int mode : focusModes) {
                if (mode == CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO) {
                    builder.set(CaptureRequest.CONTROL_AF_MODE, mode);
                    break;
                }
            }
        }
        if (modifier != null) {
            modifier.updateCaptureRequestBuilder(builder, cameraCharacteristics);
        }
        builder.addTarget(surface);
        return builder;
    }

    private void onFrame(VideoFrame frame) {
        checkIsOnCameraThread();
        if (state != SessionState.RUNNING) {
            return;
        }
        firstFrameReported = true;
        // 撤销系统的镜像与相机方向，方向以 rotation 上报
        VideoFrame modifiedFrame = new VideoFrame(
                CameraSession.createTextureBufferWithModifiedTransformMatrix(
                        (TextureBufferImpl) frame.getBuffer(), isCameraFrontFacing, -cameraOrientation),
                getFrameOrientation(), frame.getTimestampNs());
        events.onFrameCaptured(this, modifiedFrame);
        modifiedFrame.release();
    }

    private class StateCallback extends CameraDevice.StateCallback {
        @Override
        public void onOpened(CameraDevice camera) {
            checkIsOnCameraThread();
            cameraDevice = camera;
            surfaceTextureHelper.setTextureSize(captureFormat.width, captureFormat.height);
            surface = new Surface(surfaceTextureHelper.getSurfaceTexture());
            try {
                camera.createCaptureSession(Collections.singletonList(surface),
                        new SessionCallback(), cameraThreadHandler);
            } catch (CameraAccessException | SecurityException | IllegalStateException e) {
                reportError("Failed to create capture session. " + e);
            }
        }

        @Override
        public void onDisconnected(CameraDevice camera) {
            checkIsOnCameraThread();
            boolean startFailure = captureSession == null && state != SessionState.STOPPED;
            state = SessionState.STOPPED;
            stopInternal();
            if (startFailure) {
                callback.onFailure(FailureType.DISCONNECTED, "Camera disconnected / evicted.");
            } else {
                events.onCameraDisconnected(Camera2SessionCopyModify.this);
            }
        }

        @Override
        public void onError(CameraDevice camera, int errorCode) {
            checkIsOnCameraThread();
            reportError("Camera error: " + errorCode);
        }

        @Override
        public void onClosed(CameraDevice camera) {
            checkIsOnCameraThread();
            events.onCameraClosed(Camera2SessionCopyModify.this);
        }
    }

    private class SessionCallback extends CameraCaptureSession.StateCallback {
        @Override
        public void onConfigured(CameraCaptureSession session) {
            checkIsOnCameraThread();
            captureSession = session;
            try {
                CameraCaptureSession.CaptureCallback captureCallback = new CameraCaptureSession.CaptureCallback() {
                    @Override
                    public void onCaptureFailed(CameraCaptureSession s, CaptureRequest request, CaptureFailure failure) {
                        Logging.d(TAG, "Capture failed: " + failure);
                    }
                };
                if (modifier != null) {
                    captureCallback = modifier.wrapCaptureResultCallback(captureCallback);
                }
                session.setRepeatingRequest(buildCaptureRequest(cameraDevice).build(),
                        captureCallback, cameraThreadHandler);
            } catch (CameraAccessException | SecurityException | IllegalStateException e) {
                reportError("Failed to start capture request. " + e);
                return;
            }
            surfaceTextureHelper.startListening(Camera2SessionCopyModify.this::onFrame);
            callback.onDone(Camera2SessionCopyModify.this);
        }

        @Override
        public void onConfigureFailed(CameraCaptureSession session) {
            checkIsOnCameraThread();
            session.close();
            reportError("Failed to configure capture session.");
        }
    }

    @Override
    public void stop() {
        checkIsOnCameraThread();
        if (state != SessionState.STOPPED) {
            state = SessionState.STOPPED;
            stopInternal();
        }
    }

    private void stopInternal() {
        surfaceTextureHelper.stopListening();
        if (captureSession != null) {
            captureSession.close();
            captureSession = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }
    }

    private void reportError(String error) {
        checkIsOnCameraThread();
        Logging.e(TAG, "Error: " + error);
        boolean startFailure = captureSession == null && state != SessionState.STOPPED;
        state = SessionState.STOPPED;
        stopInternal();
        if (startFailure) {
            callback.onFailure(FailureType.ERROR, error);
        } else {
            events.onCameraError(this, error);
        }
    }

    private int getFrameOrientation() {
        int rotation = CameraSession.getDeviceOrientation(applicationContext);
        if (!isCameraFrontFacing) {
            rotation = 360 - rotation;
        }
        return (cameraOrientation + rotation) % 360;
    }

    private void checkIsOnCameraThread() {
        if (Thread.currentThread() != cameraThreadHandler.getLooper().getThread()) {
            throw new IllegalStateException("Wrong thread");
        }
    }
}
