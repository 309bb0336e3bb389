/*
 * Runs a legacy android.hardware.Camera preview on either a SurfaceView or a TextureView and
 * captures JPEG stills to a file. A constructor stores the view and init registers a surface
 * listener; when the surface appears, openCameraAndPreview waits 500 ms on the main dispatcher,
 * opens a camera according to the custom config's facing requirement, applies parameters sized to
 * the view and starts the preview. Surface destruction or an explicit releaseCamera cancels any
 * pending start job and frees the camera. The isCameraOpen flag gates both startPreview and
 * takePhoto, and failures are reported through cameraCallback rather than thrown.
 */
package com.renbenix.obtenix.ui.fragment.camera

import android.content.Context.WINDOW_SERVICE
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.hardware.Camera.CameraInfo
import android.hardware.Camera.PictureCallback
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.TextureView
import android.view.WindowManager

import com.google.gson.Gson
import com.renbenix.obtenix.camera.camera1.util.Camera1SupportHelper
import com.renbenix.obtenix.qmsdk.camera.facedetection.FaceDetectionManagerRobustHandle
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.platform.bitmap.BitmapUtils
import com.renbenix.obtenix.platform.thread.ThreadPoolExecutorManager
import com.renbenix.obtenix.ui.fragment.camera.listener.CameraCallback

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream

import kotlin.math.abs
import kotlin.math.max

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 *
 * 使用 Camera1 方式启动，选取宽度和高度和预览尺寸最接近的摄像头尺寸
 */
class CameraLoaderByCamera1 : Camera.PreviewCallback
{
    // Exactly one of isSurfaceWay and isTextureWay is true: the surface path by default, and the
    // TextureView constructor flips both flags.
    private var isSurfaceWay = true

    private var mSurfaceView: SurfaceView? = null
    private var mSurfaceHolder: SurfaceHolder? = null
    // Zero for either preview dimension means initParameters uses the view's current width and
    // height as the size target.
    private var previewWidth = 0
    private var previewHeight = 0

    private var mTextureView: TextureView? = null
    // Set only in onSurfaceTextureAvailable; startPreview binds whichever of mSurfaceHolder and
    // mSurfaceTexture is non-null.
    private var mSurfaceTexture: SurfaceTexture? = null
    private var isTextureWay = false


    // Holds the requested facing until a camera opens, then the actual facing of the opened
    // camera, so takePhoto mirrors according to the camera really in use.
    private var mCameraFace = CameraInfo.CAMERA_FACING_BACK
    private var mCameraId = 0
    private var mCamera: Camera? = null
    private var mParameters: Camera.Parameters? = null
    private var mDisplayOrientation = 0
    private val picWidth: Int = 1920
    private val picHeight: Int = 1200
    var cameraCallback: CameraCallback? = null
    var cameraLoaderCustomConfig: CameraLoaderFactory.ICameraLoaderCustomConfig? = null
    // Becomes true only after parameters are applied and the preview callback is set, and false on
    // any open failure or release.
    private var isCameraOpen = false

    private val faceDetectionManagerRobustHandle = FaceDetectionManagerRobustHandle()

    // At most one delayed start is pending, because every openCameraAndPreview and releaseCamera
    // cancels the previous job first.
    private var cameraStartPreviewJob: Job? = null

    constructor(surfaceView: SurfaceView, previewWidth: Int, previewHeight: Int)
    {
        mSurfaceView = surfaceView
        mSurfaceHolder = surfaceView.holder
        this.previewWidth = previewWidth
        this.previewHeight = previewHeight
        init()
    }

    // When textureView is null, init registers no listener, so this path never opens the camera on
    // its own.
    constructor(textureView: TextureView?)
    {

        mTextureView = textureView
        isTextureWay = true
        isSurfaceWay = false
        init()
    }

    private fun init()
    {
        if (isSurfaceWay)
        {
            // Opening follows surface creation and release follows destruction; size changes are
            // ignored, so the preview size chosen at open time stays fixed.
            mSurfaceHolder?.addCallback(object : SurfaceHolder.Callback
            {
                override fun surfaceCreated(holder: SurfaceHolder)
                {
                    Logger.info("surfaceCreated")
                    openCameraAndPreview()
                }

                override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) = Unit
                override fun surfaceDestroyed(holder: SurfaceHolder)
                {
                    Logger.info("surfaceDestroyed")
                    releaseCamera()
                }
            })
        }

        if (isTextureWay)
        {
            mTextureView?.surfaceTextureListener = object : TextureView.SurfaceTextureListener
            {
                override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int)
                {
                    Logger.info("textureAvail")
                    // Reads the texture back from the view instead of using the callback argument.
                    mSurfaceTexture = mTextureView!!.surfaceTexture
                    openCameraAndPreview()
                }

                override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) = Unit
                override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean
                {
                    Logger.info("textureDestroyed");
                    releaseCamera()

                    // Returning true lets the TextureView release the SurfaceTexture itself once
                    // it is destroyed.
                    return true
                }

                override fun onSurfaceTextureUpdated(surface: SurfaceTexture) = Unit
            }

            // Tapping the texture view logs the camera's current parameters, and any exception is
            // only logged.
            mTextureView?.setOnClickListener {

                try
                {
                    if (mCamera != null)
                    {
                        Logger.info(Camera1SupportHelper().getCurrentInfoStr(mCamera!!.parameters))
                    }
                } catch (ex: Exception)
                {
                    Logger.error("ex:${ex.stackTraceToString()}")
                }

            }
        }
    }

    // Repeated surface events collapse into one start, because the prior job is cancelled before a
    // new one is launched.
    private fun openCameraAndPreview()
    {
        Logger.info("openCameraAndPreview")
        cancelStartPreviewJob();

        cameraStartPreviewJob = ThreadPoolExecutorManager.getDefaultScope().launch(Dispatchers.Main) {
            // If a camera is already open, the delayed block skips opening and only rebinds the
            // preview. A back-camera requirement wins over a front one; with neither set, the last
            // facing is kept.
            delay(500)
            if (mCamera == null)
            {
                if (cameraLoaderCustomConfig?.isRequireBackCamera() == true)
                {
                    mCameraFace = CameraInfo.CAMERA_FACING_BACK
                } else if (cameraLoaderCustomConfig?.isRequireFrontCamera() == true)
                {
                    mCameraFace = CameraInfo.CAMERA_FACING_FRONT
                }

                openCamera(mCameraFace)
            }
            // Also runs after a failed open; startPreview then returns early because isCameraOpen
            // is false.
            startPreview()
        }
    }

    private fun cancelStartPreviewJob()
    {
        cameraStartPreviewJob?.cancel();
        cameraStartPreviewJob = null;
    }

    // Passes 0×0, so the preview size target comes from the view's measured size.
    @Deprecated("")
    constructor(surfaceView: SurfaceView) : this(surfaceView, 0, 0)
    {

    }

    // Any exception, including from initParameters, ends in the outer catch, which releases a
    // partly opened camera so a later attempt can open it again, then reports onOpenCameraError.
    private fun openCamera(cameraFace: Int)
    {
        try
        {
            /**
             * 如果没有摄像头，调用open会抛出一个runtime exception
             */
            try
            {
                // An unsupported facing falls back to the back camera (camera 0 if there is none),
                // and a failed open falls back to camera 0.
                // If that open also throws, the outer catch reports the error.
                if (supportCameraFacing(cameraFace))
                {
                    mCameraId = findCameraId(cameraFace)
                    mCamera = Camera.open(mCameraId)
                } else
                {
                    // if we don't have this cam, reset cameraFace to backcam
                    mCameraFace = CameraInfo.CAMERA_FACING_BACK;
                    // findCameraId returns -1 when no back camera exists; max clamps that to
                    // camera 0.
                    mCameraId = max(findCameraId(mCameraFace), 0)
                    mCamera = Camera.open(mCameraId)
                }
            } catch (ex: Exception)
            {
                Logger.warn("open camera failed, try camera 0")
                mCameraId = 0
                mCamera = Camera.open(mCameraId)
            }

            // The facing is re-read from the id actually opened, because a fallback to camera 0
            // may have opened a front camera.
            val openedInfo = CameraInfo()
            Camera.getCameraInfo(mCameraId, openedInfo)
            mCameraFace = openedInfo.facing

            initParameters(mCamera!!)
            mCamera!!.setPreviewCallback(this)
            isCameraOpen = true
        } catch (e: Exception)
        {
            Logger.error("openCamera error: ${e.stackTraceToString()}")
            isCameraOpen = false
            mCamera?.release()
            mCamera = null
            cameraCallback?.onOpenCameraError(e)
        }
    }

    // Uses one size target for both the preview and the picture size. Any !! that hits null throws
    // here, and openCamera catches it.
    private fun initParameters(camera: Camera)
    {
        mParameters = camera.parameters
        mParameters?.previewFormat = ImageFormat.NV21
        if (cameraLoaderCustomConfig?.isRequireEffectMono() == true)
        {
            mParameters?.sceneMode = "night-portrait"
            mParameters?.colorEffect = "mono"
        }

        Logger.info("camera support info:${Camera1SupportHelper().getSupportInfoStr(mParameters!!)}")

        var wantViewWidth = 0
        var wantViewHeight = 0

        if (previewWidth > 0 && previewHeight > 0)
        {
            wantViewWidth = previewWidth
            wantViewHeight = previewHeight
        } else
        {
            // A view that has not been laid out yet reports 0, and getBestSize then picks the
            // smallest size by its distance measure.
            wantViewWidth = if (isSurfaceWay) mSurfaceView?.width!! else mTextureView?.width!!
            wantViewHeight = if (isSurfaceWay) mSurfaceView?.height!! else mTextureView?.height!!
        }

        var supportPreviewSizes: List<Camera.Size>? = mParameters?.supportedPreviewSizes
        // getBestSize returns null only for an empty list, which makes the following !! throw.
        var supportPreViewBestSize = getBestSize(wantViewWidth, wantViewHeight, supportPreviewSizes!!)

        mParameters?.setPreviewSize(supportPreViewBestSize!!.width, supportPreViewBestSize!!.height)
        val supportPicturesSizes = mParameters!!.supportedPictureSizes
        val supportPictureBestSize = getBestSize(wantViewWidth, wantViewHeight, supportPicturesSizes)
        mParameters?.setPictureSize(supportPictureBestSize!!.width, supportPictureBestSize!!.height)

        // set auto focus
        if (mParameters!!.supportedFocusModes.indexOf(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE) >= 0)
        {
            mParameters!!.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
        } else
        {
            Logger.info("continuous-picture not supported, skip")
        }

        Logger.info("camera parameter:${Gson().toJson(mParameters)}")
        // All changes are applied in one call; an unsupported value makes setParameters throw,
        // which openCamera catches.
        camera.parameters = mParameters
    }

    // The preview surface is bound before startPreview, face detection starts only after it, and
    // mirroring is done by flipping the view's scaleX to -1 rather than changing the camera
    // frames.
    private fun startPreview()
    {
        if (!isCameraOpen)
        {
            Logger.info("startPreview but camera is not open");
            return;
        }

        try
        {
            if (mSurfaceHolder != null)
            {
                mCamera!!.setPreviewDisplay(mSurfaceHolder)
            }

            if (mSurfaceTexture != null)
            {
                mCamera!!.setPreviewTexture(mSurfaceTexture)
            }

            setCameraDisplayOrientation();
            mCamera!!.startPreview()

            if (cameraLoaderCustomConfig?.isFaceDetectionEnabled() == true)
            {
                faceDetectionManagerRobustHandle.startFaceDetectionRobustly(mCamera)
            }


            val isMirror = cameraLoaderCustomConfig?.isMirrorEnabled() ?: false
            mSurfaceView?.scaleX = if (isMirror) -1F else 1F
            mTextureView?.scaleX = if (isMirror) -1F else 1F

        } catch (e: Exception)
        {
            Logger.error("startPreview error: ${e.stackTraceToString()}")
            cameraCallback?.startPreviewFailed(e)
        }
    }

    // Example: a rear sensor with orientation 90 on a display at ROTATION_90 gives (90 - 90 + 360)
    // % 360 = 0. A front sensor with orientation 270 at ROTATION_0 gives (270 + 0) % 360 = 270,
    // then (360 - 270) % 360 = 90, which compensates for the front camera's mirrored preview.
    private fun setCameraDisplayOrientation()
    {

        val info = CameraInfo()
        Camera.getCameraInfo(mCameraId, info)
        //         获取手机方向
        val rotation = (ApplicationContext.context.getSystemService(WINDOW_SERVICE) as WindowManager).defaultDisplay.rotation
        var degress = 0
        //         根据手机方向获取相对应的角度
        when (rotation)
        {
            Surface.ROTATION_0 -> degress = 0
            Surface.ROTATION_90 -> degress = 90
            Surface.ROTATION_180 -> degress = 180
            Surface.ROTATION_270 -> degress = 270
        }
        //        如果是前置摄像头，计算正确的角度
        if (info.facing == CameraInfo.CAMERA_FACING_FRONT)
        {
            mDisplayOrientation = (info.orientation + degress) % 360
            //            再转换为mirror值
            mDisplayOrientation = (360 - mDisplayOrientation) % 360

            // compensate the mirror
        } else
        {
            //           返回值为后置摄像头的图片顺时针方向转过的角度
            mDisplayOrientation = (info.orientation - degress + 360) % 360
        }

        mCamera!!.setDisplayOrientation(mDisplayOrientation)
    }


    /** 找到最合适的尺寸  */
    private fun getBestSize(targetWidth: Int, targetHeight: Int, sizeList: List<Camera.Size>): Camera.Size?
    {
        var bestSize: Camera.Size? = null
        // Starts at Int.MAX_VALUE so the first size always becomes the initial best.
        var uncoveredDegree: Double = Int.MAX_VALUE.toDouble() // 表示当前分辨率与适合分辨率的差距，当差距越小，表示越合适

        var size: Camera.Size? = null
        for (i in sizeList.indices)
        {
            size = sizeList[i]
            if (size.width == targetWidth && size.height == targetHeight)
            {
                bestSize = size;
                break;
            }

            // The distance is the larger of the width and height gaps. The strict < keeps the
            // earlier entry on ties, and an exact match stops the loop. Example: for target
            // 1280×720 with sizes 1920×1080, 1280×960 and 640×480, the distances are 640, 240 and
            // 640, so 1280×960 wins.
            if (max(abs(size.width - targetWidth), abs(size.height - targetHeight)) < uncoveredDegree
            )
            {
                uncoveredDegree = max(abs(size.width - targetWidth), abs(size.height - targetHeight)).toDouble()
                bestSize = size
            }
        }

        return bestSize
    }


    /**
     *
     * 释放Camera资源
     */
    fun releaseCamera()
    {
        // Cancelling the start job first stops a delayed open from running after release; a second
        // call only logs, because mCamera is already null.
        Logger.info("releaseCamera")
        cancelStartPreviewJob()
        isCameraOpen = false
        mCamera?.also { camera ->
            faceDetectionManagerRobustHandle.stopFaceDetectionRobustly()
            // Stops the preview and detaches the frame callback before release so no frame arrives
            // on a released camera.
            camera.stopPreview();
            camera.setPreviewCallback(null);
            camera.release();
            mCamera = null;
            Logger.info("camera release")
        } ?: Logger.info("camera is null, not open")
    }

    // Returns true when any camera reports the given facing.
    private fun supportCameraFacing(cameraFace: Int): Boolean
    {
        val info = CameraInfo()
        val cameraNum: Int = Camera.getNumberOfCameras()
        for (i in 0 until cameraNum)
        {
            Camera.getCameraInfo(i, info)
            if (cameraFace == info.facing)
            {
                return true
            }
        }
        return false
    }

    // Returns the first id with the given facing, or -1 when none matches.
    private fun findCameraId(cameraFace: Int): Int
    {
        val info = CameraInfo()
        for (i in 0 until Camera.getNumberOfCameras())
        {
            Camera.getCameraInfo(i, info)
            if (cameraFace == info.facing) return i
        }
        return -1
    }

    override fun onPreviewFrame(data: ByteArray, camera: Camera)
    {
    }

    // Only runs when the camera is open; otherwise it reports onOpenCameraError. The file is
    // passed to the callback only after a successful write.
    fun takePhoto(savedFile: File, callback: ((file: File) -> Unit)? = null)
    {
        if (isCameraOpen)
        {
            Logger.info("takePhoto")
            // takePicture stops the preview, so the JPEG callback restarts it before decoding.
            mCamera?.takePicture(null, null, PictureCallback { data, camera ->
                startPreview()

                var bitmap = BitmapFactory.decodeByteArray(data, 0, data.size)
                // The front-camera flip and the config mirror each flip the image once, so a front
                // camera with mirroring enabled ends up unflipped.
                if (mCameraFace == CameraInfo.CAMERA_FACING_FRONT)
                    bitmap = BitmapUtils.mirror(bitmap)
                if (cameraLoaderCustomConfig?.isMirrorEnabled() == true)
                    bitmap = BitmapUtils.mirror(bitmap)

                Logger.info("bitmap size:${bitmap.width}x${bitmap.height}")
                var bos: BufferedOutputStream? = null
                try
                {
                    bos = BufferedOutputStream(FileOutputStream(savedFile))
                    // Writes the decoded bitmap back out as JPEG at quality 100.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)
                    bos.flush()
                    bos.close()
                    callback?.invoke(savedFile)
                } catch (e: Exception)
                {
                    Logger.error(e.stackTraceToString())
                    cameraCallback?.onOpenCameraError(Exception("camera take pciture failed"));
                } finally
                {
                    try
                    {
                        // Closes the stream when opening the file or compressing fails before the
                        // close in the try block.
                        bos?.close()
                    } catch (ex: java.lang.Exception)
                    {
                        ex.printStackTrace()
                    }
                }

            })
        } else
        {
            Logger.error("take photo but camera not open")
            cameraCallback?.onOpenCameraError(Exception("camera not open"));
        }
    }
}
