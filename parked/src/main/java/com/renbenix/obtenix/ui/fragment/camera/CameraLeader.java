/*
 * Drives a legacy android.hardware.Camera preview on either a SurfaceView or a TextureView, chosen
 * by which constructor is used, and saves still photos as JPEG files. Surface callbacks registered
 * in init call openCameraAndPreview when the surface appears and releaseCamera when it goes away,
 * so the camera's lifetime follows the view's. After a short delay the camera is opened with a
 * facing fallback and given sizes close to a target and continuous-picture focus when available.
 * Preview then starts with an orientation computed from the display rotation. isCameraOpen and
 * mCamera are shared by preview, photo and release, and failures are reported to the
 * CameraCallback passed to setCameraCallback.
 */
package com.renbenix.obtenix.ui.fragment.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.renbenix.obtenix.camera.util.CameraSupportHelper;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.platform.bitmap.BitmapUtils;
import com.renbenix.obtenix.qmsdk.camera.facedetection.FaceDetectionManagerRobustHandle;
import com.renbenix.obtenix.ui.fragment.camera.listener.CameraCallback;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@SuppressWarnings("deprecation")
public class CameraLeader implements Camera.PreviewCallback {

    private SurfaceHolder mSurfaceHolder;
    private Camera mCamera;
    /**
     * Exactly one of isTextureWay and isSurfaceWay is true: the SurfaceView constructors keep
     * these defaults and the TextureView constructor flips both.
     */
    private boolean isTextureWay = false;
    private boolean isSurfaceWay = true;
    private TextureView mTextureView;
    private SurfaceTexture mSurfaceTexture;
    private SurfaceView mSurfaceView;
    private WindowManager mWindowManager;
    private CameraCallback mCameraCallback;
    /**
     * Set only after openCamera fully succeeds and cleared first in releaseCamera; startPreview
     * and takePhoto do nothing while it is false.
     */
    private boolean isCameraOpen;
    private Camera.Parameters mParameters;
    /**
     * Last value passed to setDisplayOrientation, recomputed on each startPreview.
     */
    private int mDisplayOrientation;
    /**
     * Requested facing, overwritten by openCamera with the facing actually opened; takePhoto reads
     * it to decide whether to flip the saved picture.
     */
    private int mCameraFace = Camera.CameraInfo.CAMERA_FACING_FRONT;
    /**
     * Index passed to Camera.open and reused by setCameraDisplayOrientation to read that camera's
     * sensor orientation.
     */
    private int mCameraId = 0;
    private CameraLoaderFactory.ICameraLoaderCustomConfig cameraLoaderCustomConfig;
    /**
     * A non-positive value in either dimension means preview and picture sizes are matched to the
     * view's own size instead.
     */
    private int previewWidth = 0;
    private int previewHeight = 0;
    private int picWidth = 1920;
    private int picHeight = 1200;
    private FaceDetectionManagerRobustHandle faceDetectionManagerRobustHandle = new FaceDetectionManagerRobustHandle();

    /**
     * Passes 0 by 0, so sizes follow the SurfaceView's current dimensions.
     */
    @Deprecated
    public CameraLeader(SurfaceView surfaceView, WindowManager windowManager) {
        this(surfaceView, windowManager, 0, 0);
    }

    public CameraLeader(SurfaceView surfaceView, WindowManager windowManager, int previewWidth, int previewHeight) {
        this.mWindowManager = windowManager;
        this.mSurfaceView = surfaceView;
        this.mSurfaceHolder = surfaceView.getHolder();
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
        init();
    }

    /**
     * The texture path takes no custom preview size, so previewWidth and previewHeight stay 0 and
     * the TextureView's size is the target.
     */
    public CameraLeader(TextureView textureView, WindowManager windowManager) {
        this.mWindowManager = windowManager;
        this.mTextureView = textureView;
        isTextureWay = true;
        isSurfaceWay = false;
        init();
    }


    public void setCameraLoaderCustomConfig(CameraLoaderFactory.ICameraLoaderCustomConfig cameraLoaderCustomConfig) {
        this.cameraLoaderCustomConfig = cameraLoaderCustomConfig;
    }

    private void init() {
        if (isSurfaceWay) {
            // The holder drives the camera's lifetime: open on create, release on destroy; size
            // changes are ignored.
            mSurfaceHolder.addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    Logger.info("surfaceCreated");
                    openCameraAndPreview();
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    Logger.info("surfaceDestroyed");
                    releaseCamera();
                }
            });
        }

        if (isTextureWay) {
            mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    Logger.info("textureAvail");
                    // Kept for startPreview, which attaches it with setPreviewTexture;
                    // mSurfaceHolder stays null on this path.
                    mSurfaceTexture = mTextureView.getSurfaceTexture();
                    openCameraAndPreview();
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    Logger.info("textureDestroyed");
                    releaseCamera();
                    // Returning true lets the TextureView release the SurfaceTexture itself once
                    // the camera has let go of it.
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {

                }
            });

            // Tapping the texture view only logs the camera's current parameters; any failure is
            // logged and swallowed.
            mTextureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (mCamera != null) {
                            Logger.info(new CameraSupportHelper().getCurrentInfoStr(mCamera.getParameters()));
                        }
                    } catch (Exception e) {
                        Logger.error("ex:" + e.getMessage());
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void openCameraAndPreview() {
        // new Handler() posts to the calling thread's Looper, so the open and preview run on the
        // thread that received the surface callback, 500 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Nothing is opened if the surface went away during the delay.
                if (isSurfaceWay ? !mSurfaceHolder.getSurface().isValid() : !mTextureView.isAvailable()) {
                    return;
                }
                // An existing camera is reused and only preview is restarted; after releaseCamera
                // mCamera is null, so a recreated surface opens it again.
                if (mCamera == null) {
                    openCamera(mCameraFace);
                }
                startPreview();
            }
        }, 500);
    }

    /**
     * Falls back first to the back camera when the requested facing is absent, then to id 0 if
     * opening throws. mCameraFace is updated so orientation and photo mirroring follow the camera
     * actually opened. Any error, including one from initParameters, releases the camera, leaves
     * isCameraOpen false and is reported through onOpenCameraFiled.
     */
    private void openCamera(int cameraFacing) {
        // Example: requesting front on a device with only a back camera switches mCameraFace to
        // back and opens its id; with no back camera either, findCameraId gives -1, Camera.open
        // throws and id 0 is tried.
        try {
            boolean supportCameraFacing = supportCameraFacing(cameraFacing);
            try {
                if (supportCameraFacing) {
                    mCameraId = findCameraId(cameraFacing);
                } else {
                    mCameraFace = Camera.CameraInfo.CAMERA_FACING_BACK;
                    mCameraId = findCameraId(mCameraFace);
                }
                mCamera = Camera.open(mCameraId);
            } catch (Exception ex) {
                Logger.warn("open camera failed, try camera 0");
                mCameraId = 0;
                mCamera = Camera.open(mCameraId);
                // Reads the facing of camera 0 so orientation and photo flipping match the camera
                // that was opened.
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(mCameraId, info);
                mCameraFace = info.facing;
            }
            initParameters(mCamera);

            // Registers this instance for preview frames; releaseCamera unregisters it before
            // release.
            mCamera.setPreviewCallback(this);
            isCameraOpen = true;
        } catch (Exception e) {
            Logger.error("openCamera error: " + e.getMessage());
            isCameraOpen = false;
            if (mCamera != null) {
                mCamera.release();
                mCamera = null;
            }

            if (null != mCameraCallback) {
                mCameraCallback.onOpenCameraFiled(e);
            }
            e.printStackTrace();
        }
    }

    private void initParameters(Camera camera) {
        mParameters = camera.getParameters();

        mParameters.setPreviewFormat(ImageFormat.NV21);

        {
            Logger.info("camera support info:" + new CameraSupportHelper().getSupportInfoStr(mParameters));
        }

        // Both dimensions must be positive for the constructor values to win; otherwise the view's
        // width and height at this moment are the target.
        boolean previewWidthHeightCustomized =
                previewWidth > 0
                        && previewHeight > 0;

        int useToChooseW;
        int useToChooseH;
        if (previewWidthHeightCustomized) {
            useToChooseW = previewWidth;
            useToChooseH = previewHeight;
        } else {
            useToChooseW = isSurfaceWay ? mSurfaceView.getWidth() : mTextureView.getWidth();
            useToChooseH = isSurfaceWay ? mSurfaceView.getHeight() : mTextureView.getHeight();
        }

        // Preview and picture sizes are picked from their own supported lists but against the same
        // target.
        Camera.Size size1 = getBestSize(useToChooseW, useToChooseH,
                mParameters.getSupportedPreviewSizes());
        mParameters.setPreviewSize(size1.width, size1.height);

        Camera.Size size2 = getBestSize(useToChooseW, useToChooseH,
                mParameters.getSupportedPictureSizes());
        mParameters.setPictureSize(size2.width, size2.height);

        String useFocusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
        List<String> supportedFocusModes = mParameters.getSupportedFocusModes();
        // Continuous-picture focus is set only when listed as supported; otherwise the camera's
        // current focus mode is kept.
        if (supportedFocusModes.indexOf(useFocusMode) >= 0) {
            mParameters.setFocusMode(useFocusMode);
        } else {
            Logger.info("continuous-picture not supported, skip");
        }

        {
            Gson gson = new Gson();
            Logger.info("camera parameter:" + gson.toJson(mParameters));
        }

        // A rejected combination throws here; the exception reaches openCamera, which releases the
        // camera and reports onOpenCameraFiled.
        camera.setParameters(mParameters);
    }

    private void startPreview() {
        if (isCameraOpen) {
            try {
                // Only one of the holder and the texture is non-null, matching the mode chosen in
                // the constructor.
                if (mSurfaceHolder != null) {
                    mCamera.setPreviewDisplay(mSurfaceHolder);
                }
                if (mSurfaceTexture != null) {
                    mCamera.setPreviewTexture(mSurfaceTexture);
                }
                // Recomputed on every start, so a display rotation between previews is picked up.
                setCameraDisplayOrientation();
                mCamera.startPreview();

                if (cameraLoaderCustomConfig != null && cameraLoaderCustomConfig.isFaceDetectionEnabled()) {
                    faceDetectionManagerRobustHandle.startFaceDetectionRobustly(mCamera);
                }

                // A scaleX of -1 flips the view horizontally when mirroring is configured;
                // otherwise it is set back to 1, undoing an earlier flip.
                float camFaceFlag = 1;

                if (cameraLoaderCustomConfig != null && cameraLoaderCustomConfig.isMirrorEnabled()) {
                    camFaceFlag = -camFaceFlag;
                }

                if (mSurfaceView != null) {
                    mSurfaceView.setScaleX(camFaceFlag);
                }
                if (mTextureView != null) {
                    mTextureView.setScaleX(camFaceFlag);
                }

            } catch (Exception e) {
                // This path reports startPreviewFailed but leaves the camera open and isCameraOpen
                // true.
                Logger.error("startPreview error: " + e.getMessage());

                if (null != mCameraCallback) {
                    mCameraCallback.startPreviewFailed(e);
                }
                e.printStackTrace();
            }
        } else {
            Logger.info("startPreview but camera is not open");
        }
    }

    /**
     * 根据屏幕方向角度设置预览方向
     */

    private void setCameraDisplayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(mCameraId, info);

        int rotation = mWindowManager.getDefaultDisplay().getRotation();
        int degrees = 0;
        // Maps Surface rotation constants to degrees; any other value leaves 0.
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
        }

        // Example: a front camera with sensor orientation 270 and the display at 90 gives
        // (270+90)%360 = 0, then (360-0)%360 = 0. A back camera with sensor 90 and the display at
        // 0 gives (90-0+360)%360 = 90.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            mDisplayOrientation = (info.orientation + degrees) % 360;
            mDisplayOrientation = (360 - mDisplayOrientation) % 360;
        } else {
            mDisplayOrientation = (info.orientation - degrees + 360) % 360;
        }

        mCamera.setDisplayOrientation(mDisplayOrientation);
    }

    /**
     * 获取最佳尺寸
     */

    private Camera.Size getBestSize(int targetWidth, int targetHeight, List<Camera.Size> sizeList) {
        // Returns the first exact match, otherwise the size whose larger per-axis gap to the
        // target is smallest; ties keep the earlier entry and an empty list returns null. Example:
        // target 1000x700, 1280x720 scores max(280,20)=280 and 640x480 scores max(360,220)=360, so
        // 1280x720 wins.
        Camera.Size bestSize = null;
        double minDif = Integer.MAX_VALUE;
        for (Camera.Size size : sizeList) {
            if (size.width == targetWidth && size.height == targetHeight) {
                bestSize = size;
                break;
            }
            double currentDif = Math.max(Math.abs(size.width - targetWidth), Math.abs(size.height - targetHeight));
            if (currentDif < minDif) {
                minDif = currentDif;
                bestSize = size;
            }
        }
        return bestSize;
    }

    /**
     * 停止预览释放Camera
     */
    public void releaseCamera() {
        // Cleared first so a pending startPreview or takePhoto does nothing.
        isCameraOpen = false;
        if (mCamera != null) {
            // Face detection is stopped and the preview callback cleared before release, so no
            // callback is delivered for a released camera.
            faceDetectionManagerRobustHandle.stopFaceDetectionRobustly();
            mCamera.stopPreview();
            mCamera.setPreviewCallback(null);
            mCamera.release();
            mCamera = null;
            Logger.info("camera release");
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {

    }

    /**
     * True if any camera reports the given facing; findCameraId repeats the same scan to get the
     * index.
     */
    private boolean supportCameraFacing(int cameraFacing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        int n = Camera.getNumberOfCameras();
        for (int i = 0; i < n; i++) {
            Camera.getCameraInfo(i, info);
            if (cameraFacing == info.facing) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the lowest id with the given facing, or -1 when none matches.
     */
    private int findCameraId(int cameraFacing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (cameraFacing == info.facing) {
                return i;
            }
        }
        return -1;
    }

    public void takePhoto(final File savedFile) {
        if (isCameraOpen) {
            if (mCamera != null) {
                Logger.info("takePhoto");
                // No shutter or raw callbacks are given; only the JPEG callback is supplied.
                mCamera.takePicture(
                        null,
                        null,
                        new Camera.PictureCallback() {
                            @Override
                            public void onPictureTaken(byte[] data, Camera camera) {
                                // The camera stops its preview after takePicture, so preview is
                                // restarted before the picture is decoded and saved.
                                startPreview();
                                Bitmap cameraBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

                                Bitmap newBitmap = cameraBitmap;

                                // Each matching condition flips the bitmap once, so a front camera
                                // with mirroring enabled gets two flips and ends up as decoded.
                                if (mCameraFace == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                                    newBitmap = BitmapUtils.mirror(newBitmap);
                                }

                                if (cameraLoaderCustomConfig != null && cameraLoaderCustomConfig.isMirrorEnabled()) {
                                    newBitmap = BitmapUtils.mirror(newBitmap);
                                }

                                // afterPhotoSaved runs only after flush and close succeed; any
                                // failure is printed and no callback is made, and the finally
                                // block closes the stream again in every case.
                                BufferedOutputStream bos = null;
                                try {
                                    bos = new BufferedOutputStream(new FileOutputStream(savedFile));
                                    newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);// 将图片压缩到流中
                                    bos.flush();
                                    bos.close();//关闭流
                                    if (mCameraCallback != null) {
                                        mCameraCallback.afterPhotoSaved(savedFile);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {

                                    if (bos != null) {
                                        try {
                                            bos.close();
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                }
                            }
                        });
            }
        } else {
            Logger.error("take photo but camera not open");
        }
    }

    public void setCameraCallback(CameraCallback cameraCallback) {
        this.mCameraCallback = cameraCallback;
    }
}
