/*
 * Runs one legacy android.hardware.Camera on a dedicated HandlerThread. Each public call only
 * posts a message, and the thread's Handler callback sends it to the matching inner method, so all
 * camera work happens on that one thread in the order it was posted. Opening picks a camera and
 * sets preview and picture size to 320x240. Starting preview opens the camera first if needed,
 * then attaches one reusable callback buffer and a SurfaceTexture target. Each frame goes to the
 * registered CameraDataListener, and its buffer is then given back to the camera; taking a picture
 * clears the previewing flag, and release frees the camera and resets the flags.
 */
package com.renbenix.obtenix.camera

import android.annotation.SuppressLint
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.hardware.Camera.CameraInfo
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.view.SurfaceHolder
import com.google.gson.Gson
import com.renbenix.obtenix.log.Logger
import java.io.IOException

/**
 * 所有摄像头操作都通过cameraThread上的handler执行
 */

object CameraCustomManager {

    /**
     * Read by the preview callback on the camera thread but set directly by setDataListener
     * without posting; while null, frames are still requeued but go nowhere.
     */
    private var mDataListener: CameraDataListener? = null
    private var mFaceCamera: Camera? = null
    /**
     * True only after openFrontCamera returned a camera; cleared by innerStopCameraAndPreview.
     */
    private var isCameraOpen = false //camera平台是否打开
    /**
     * True between a successful startPreview and either a takePicture or a release;
     * innerTakePicture only shoots while it is set.
     */
    private var isCameraPreview = false //camera是否启动预览
    /**
     * Message codes the handler callback switches on; any other what value is ignored.
     */
    private const val MSG_OPEN_CAMERA = 0
    private const val MSG_START_PREVIEW = 1
    private const val MSG_TAKE_PHOTO = 2 //拍照
    private const val MSG_STOP_CAMERA = 3 //停止预览并释放摄像头

    // 为false时，首帧到达后不根据下面的选项调整对焦、曝光和白平衡参数

    private val enableAutoParametersProcessingForCameraSensor =false
    /**
     * Each flag left false makes adjustParametersByOptions pin that setting (focus mode, exposure
     * lock, white balance lock) instead of leaving it automatic.
     */
    private var enableAutoWhiteBalance = false
    private var enableAutoExposure = false
    private var enableAutoFocus = false

    /**
     * Used for both the preview and the picture size, and to size mPreBuffer.
     */
    private const val DEFAULT_CAMERA_WIDTH = 320
    private const val DEFAULT_CAMERA_HEIGHT = 240

    /**
     * One frame at 12 bits per pixel, as in the default NV21 preview format: 320 * 240 * 3 / 2 =
     * 115200 bytes, refilled for every frame.
     */
    private val mPreBuffer = ByteArray(DEFAULT_CAMERA_WIDTH * DEFAULT_CAMERA_HEIGHT * 3 / 2)
    /**
     * Runs on cameraThread, because the camera was opened there and that thread has a looper.
     * Listeners receive the shared buffer and must copy it to keep it, since it is requeued right
     * after they return.
     */
    private val mPreviewCallback = Camera.PreviewCallback { data, camera ->
        Logger.debug("onPreviewFrame")
        // Only the first frame after each startPreview adjusts parameters, because
        // innerStartPreview resets this flag.
        if (!isFirstFrameAvailable) {
            isFirstFrameAvailable = true
            adjustParametersByOptions(mFaceCamera!!)
        }
        mDataListener?.onDataListen(data,camera)
        // With setPreviewCallbackWithBuffer, a frame arrives only when a queued buffer is free, so
        // without this requeue delivery stops after the first frame.
        mFaceCamera!!.addCallbackBuffer(mPreBuffer)
    }
    // 预览输出到surfaceHolder（若有）以及dummy surfaceTexture
    private val surfaceHolder: SurfaceHolder? = null
    private var surfaceTexture: SurfaceTexture? = null
    private var lastNotOpenTime = 0L
    private var lastOpenSuccessTime = 0L

    private var isFirstFrameAvailable = false


    private var mHandlerThread: HandlerThread? = null
    private var mHandler: Handler? = null

    /**
     * Runs on first access to the object, so the thread and handler exist before any public method
     * posts.
     */
    init {
        // Texture name 0; the texture only gives the camera a preview target, since preview needs
        // one to start.
        surfaceTexture = SurfaceTexture(0)
        mHandlerThread = HandlerThread("cameraThread")
        mHandlerThread!!.start()
        val looper = mHandlerThread!!.looper
        // Returning false lets the Handler also run its own handleMessage afterwards.
        val callback = Handler.Callback { msg: Message ->
            Logger.info("handler msg:$msg")
            when (msg.what) {
                MSG_OPEN_CAMERA -> {
                    innerOpenCamera()
                }
                MSG_START_PREVIEW -> {
                    innerStartPreview()
                }
                MSG_TAKE_PHOTO -> {
                    innerTakePicture(msg.obj as Camera.PictureCallback)
                }
                MSG_STOP_CAMERA -> {
                    innerStopCameraAndPreview()
                }
            }
            false
        }
        mHandler = Handler(looper, callback)
    }

    /**
     * 启动摄像头
     */
    fun openFaceCamera() {
        // Returns at once; the camera is opened later on cameraThread, so isCameraOpen may still
        // be false right after this call.
        mHandler!!.sendEmptyMessage(MSG_OPEN_CAMERA)
    }

    /**
     * 启动预览
     */
    fun startCameraPreview() {
        mHandler!!.sendEmptyMessage(MSG_START_PREVIEW)
    }

    /**
     * 拍照，拍照后标记为未预览
     */
    fun cameraTakePicture(callback: Camera.PictureCallback?) {
        // The callback travels in msg.obj to the camera thread.
        val message = mHandler!!.obtainMessage()
        message.what = MSG_TAKE_PHOTO
        message.obj = callback
        mHandler!!.sendMessage(message)
    }

    /**
     * 停止预览 释放摄像头占用
     */
    fun releaseCameraAndPreview() {
        mHandler!!.sendEmptyMessage(MSG_STOP_CAMERA)
    }

    @SuppressLint("InlinedApi")
    private fun innerOpenCamera() {
        // With no cameras, nothing is opened and the flags and timestamps stay unchanged.
        val cameraCount = Camera.getNumberOfCameras()
        if (cameraCount <= 0) {
            Logger.error("camera count 0, no camera")
            return
        }
        try {
            // If opening throws, mFaceCamera keeps its earlier value, so the catch derives
            // isCameraOpen from whatever camera is still held.
            mFaceCamera =
                openFrontCamera()
            isCameraOpen = mFaceCamera != null
            if (isCameraOpen) {
                lastOpenSuccessTime = System.currentTimeMillis()
                // getParameters returns a copy, so the size changes take effect only when it is
                // assigned back below.
                val parameters = mFaceCamera!!.parameters
                parameters.setPreviewSize(
                    DEFAULT_CAMERA_WIDTH,
                    DEFAULT_CAMERA_HEIGHT
                )
                parameters.setPictureSize(
                    DEFAULT_CAMERA_WIDTH,
                    DEFAULT_CAMERA_HEIGHT
                )
                mFaceCamera!!.parameters = parameters
            } else {
                lastNotOpenTime = System.currentTimeMillis()
            }
        } catch (e: Exception) {
            Logger.error("open camera error : " + e.message)
            e.printStackTrace()
            isCameraOpen = mFaceCamera != null
            lastNotOpenTime = System.currentTimeMillis()
        }
        Logger.info("innerOpenCamera end")
    }

    /**
     * 只有一个摄像头时打开0号，否则打开第一个facing为0（CAMERA_FACING_BACK）的摄像头
     */
    private fun openFrontCamera(): Camera? {
        val cameraInfo = CameraInfo()
        val n = Camera.getNumberOfCameras()
        // With a single camera, its facing is not checked.
        if (n == 1) {
            return Camera.open(0)
        }
        for (i in 0 until n) {
            Camera.getCameraInfo(i, cameraInfo)
            if (cameraInfo.facing == CameraInfo.CAMERA_FACING_BACK) {
                return Camera.open(i)
            }
        }
        // Reached when several cameras exist and none reports CAMERA_FACING_BACK; innerOpenCamera
        // treats null as a failed open.
        return null
    }

    /**
     * Opens lazily when no camera is held, otherwise reuses the open one. Surface errors are only
     * logged; if startPreview throws, isCameraPreview keeps its previous value.
     */
    private fun innerStartPreview() {
        if (mFaceCamera == null) {
            innerOpenCamera()
            if (!isCameraOpen) {
                Logger.error("open camera failed")
                return
            }
        }
        // The buffer is queued before the callback is registered, so the first frame has a place
        // to land.
        mFaceCamera!!.addCallbackBuffer(mPreBuffer)
        mFaceCamera!!.setPreviewCallbackWithBuffer(mPreviewCallback)
        if (surfaceHolder != null) {
            try {
                mFaceCamera!!.setPreviewDisplay(surfaceHolder)
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        if (surfaceTexture != null) {
            try {
                mFaceCamera!!.setPreviewTexture(surfaceTexture)
            } catch (e: IOException) {
                Logger.errorEx(e)
            }
        }
        try {
            // Reset before starting, so the first frame of this preview session applies the sensor
            // options again.
            isFirstFrameAvailable = false
            mFaceCamera!!.startPreview()
        } catch (e: Exception) {
            Logger.errorEx(e)
            return
        }
        isCameraPreview = true
        Logger.info("innerStartPreview end")
    }

    /**
     * Called from the first-frame callback. If the master switch is on, it sets fixed focus
     * (falling back to infinity), locks exposure with iso-speed 400, and locks white balance in
     * daylight mode. Each change applies only when its enable flag is false and the device
     * supports it; the parameters are then written back.
     */
    private fun adjustParametersByOptions(camera: Camera) {
        if (!enableAutoParametersProcessingForCameraSensor) {
            Logger.info("no auto parameter processing for camera sensor")
            return
        }
        val parameters = camera.parameters
        if (!enableAutoFocus) {
            val supportedFocusModes = parameters.supportedFocusModes
            // 优先fixed，其次infinity
            if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_FIXED)) {
                Logger.info("to fixed focus mode")
                parameters.focusMode = Camera.Parameters.FOCUS_MODE_FIXED
            } else if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_INFINITY)) {
                Logger.info("to infinity focus mode")
                parameters.focusMode = Camera.Parameters.FOCUS_MODE_INFINITY
            } else {
                Logger.warn("FOCUS_MODE_FIXED not supported")
            }
        }
        if (!enableAutoExposure) {
            if (parameters.isAutoExposureLockSupported) {
                Logger.info("to lock exposure")
                parameters.autoExposureLock = true
                // Set through the raw string key, because Camera.Parameters has no typed setter
                // for it.
                parameters["iso-speed"] = "400"
            } else {
                Logger.warn("autoExposureLock not supported")
            }
        }
        if (!enableAutoWhiteBalance) {
            if (parameters.isAutoWhiteBalanceLockSupported) {
                Logger.info("to lock awb")
                parameters.autoWhiteBalanceLock = true
                parameters.whiteBalance = Camera.Parameters.WHITE_BALANCE_DAYLIGHT
            } else {
                Logger.warn("awb lock not supported")
            }
        }
        Logger.info("sensor camera parameters:" + Gson().toJson(parameters))
        camera.parameters = parameters
    }

    /**
     * With no camera held, it opens the camera and starts preview in this same message before
     * shooting; with no preview running or a null callback, nothing is taken.
     */
    private fun innerTakePicture(callback: Camera.PictureCallback?) {
        if (mFaceCamera == null) {
            innerOpenCamera()
            innerStartPreview()
        }
        if (isCameraPreview && callback != null) {
            // Only the JPEG callback is passed. The camera stops preview by itself after a
            // picture, so the flag is cleared, and startCameraPreview is needed before the next
            // shot.
            mFaceCamera!!.takePicture(null, null, null, callback)
            isCameraPreview = false
        }
    }

    private fun innerStopCameraAndPreview() {
        if (mFaceCamera != null) {
            // The preview callback is unregistered before stopping, so no further frames reach the
            // listener.
            mFaceCamera!!.setPreviewCallback(null)
            mFaceCamera!!.stopPreview()
            // A released Camera cannot be reused, so the reference is cleared, and the next start
            // or picture reopens the camera.
            mFaceCamera!!.release()
            mFaceCamera = null
            isCameraOpen = false
            isCameraPreview = false
            lastNotOpenTime = System.currentTimeMillis()
        }
        // With no camera held, it only logs.
        Logger.info("innerStopCameraAndPreview end")
    }

    /**
     * Read without going through the camera thread, so it reflects only the messages already
     * handled.
     */
    fun isCameraOpen(): Boolean {
        return isCameraOpen
    }

    /**
     * Takes effect from the next frame.
     */
    fun setDataListener(dataListener: CameraDataListener?) {
        mDataListener = dataListener
    }


}
