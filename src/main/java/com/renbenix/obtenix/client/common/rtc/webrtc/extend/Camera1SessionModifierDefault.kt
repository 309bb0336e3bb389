/*
 * Tunes a legacy Camera1 capture session at the points where the session hook calls it. It sets
 * camera parameters before start, runs face detection around preview, and adjusts the brightness
 * and mirroring of each preview frame. Strings read from AppRTCContext's storage control scene,
 * fps range, mirroring, stabilization, exposure, metering and which brightness curves are built.
 * updateCamera1ParametersInStart must run first, because it records the camera facing and builds
 * both curve transformers. updateCamera1PreviewFrameData later applies those curves through
 * sessionBrightnessCurveTransformer. Face detection starts after preview starts and stops before
 * preview stops, both through the shared faceDetectionManagerRobustHandle.
 */
package com.renbenix.obtenix.client.common.rtc.webrtc.extend

import android.graphics.Rect
import android.hardware.Camera
import android.text.TextUtils

import com.renbenix.obtenix.qmsdk.camera.facedetection.FaceDetectionManagerRobustHandle
import com.renbenix.obtenix.kmp.client.common.log.ILogger
import com.renbenix.obtenix.kmp.common.string.CommaSeparatorStringHelper
import com.renbenix.obtenix.platform.log.LoggerFactory
import com.renbenix.obtenix.qmsdk.apprtc.AppRTCContext
import com.renbenix.obtenix.qmsdk.camera.brightnesscurve.IBrightnessCurveAdaptive
import com.renbenix.obtenix.qmsdk.camera.brightnesscurve.IBrightnessCurveTransform
import com.renbenix.obtenix.qmsdk.camera.util.Yuv21Converter
import com.renbenix.obtenix.qmsdk.webrtc.camera.CameraPreviewFpsRangeHelper
import com.renbenix.obtenix.qmsdk.webrtc.extend.ICamera1SessionModifier
import com.renbenix.obtenix.qmsdk.webrtc.extend.util.BrightnessCurveTransformerBuilder

import java.lang.ref.WeakReference

import org.webrtc.CameraEnumerationAndroid.CaptureFormat
import org.webrtc.Size
import org.webrtc.VideoFrame

open class Camera1SessionModifierDefault : ICamera1SessionModifier {

    protected open val faceDetectionManagerRobustHandle = FaceDetectionManagerRobustHandle()

    /**
     * Rebuilt on every updateCamera1ParametersInStart call, so a value assigned directly is
     * overwritten at the next start.
     */
    open var normalBrightnessCurveTransformer: IBrightnessCurveTransform? = null
    open var nightVisionBrightnessCurveTransformer: IBrightnessCurveTransform? = null

    /**
     * Optional curves supplied from outside. The builder receives them together with the config
     * string when curves are built at start, so they must be set before
     * updateCamera1ParametersInStart to take effect.
     */
    open var externalNormalBrightnessCurveTransformer: IBrightnessCurveTransform? = null
    open var externalNightVisionBrightnessCurveTransformer: IBrightnessCurveTransform? = null

    /**
     * Number of preview frames between adaptive preprocessing runs. It is used as the divisor of a
     * modulo, so it must not be zero.
     */
    open var adaptiveFrameThresh: Int = 10
    protected open var adaptiveFrameCount: Int = 0

    protected open val yuv21Converter = Yuv21Converter()
    protected open var isCameraMirrorEnabled: Boolean = false

    /**
     * Stays -1 until a start hook runs. Because -1 is not the front value, frames before that use
     * the normal curve and count as non-front.
     */
    protected open var cameraFacing: Int = -1

    protected open var cameraInfo: WeakReference<Camera.CameraInfo>? = null

    protected open var cameraId: Int = 0

    override fun updateCamera1ParametersInStart(
        camera: Camera,
        parameters: Camera.Parameters,
        captureFormat: CaptureFormat,
        pictureSize: Size?,
        captureToTexture: Boolean,
        cameraInfo: Camera.CameraInfo
    ) {
        this.cameraInfo = WeakReference(cameraInfo)
        cameraFacing = cameraInfo.facing
        val webrtcConfigXjbStorage = AppRTCContext.webrtcConfigXjbStorage

        // The front camera gets night-portrait scene and mono effect where the device supports
        // them, matching the night-vision curve that sessionBrightnessCurveTransformer picks for it.
        if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            if (parameters.supportedSceneModes?.contains(Camera.Parameters.SCENE_MODE_NIGHT_PORTRAIT) == true) {
                parameters.setSceneMode(Camera.Parameters.SCENE_MODE_NIGHT_PORTRAIT)
            }
            if (parameters.supportedColorEffects?.contains(Camera.Parameters.EFFECT_MONO) == true) {
                parameters.setColorEffect(Camera.Parameters.EFFECT_MONO)
            }
        }

        // 预览帧率范围：配置值经 CameraPreviewFpsRangeHelper 校验后选出设备支持的范围
        val fpsRange : String? = webrtcConfigXjbStorage?.getParameter("com.renbenix.webrtc.CAMERA_PREVIEW_FPS_RANGE")
        // An empty value or the literal "false" leaves the device's default range in place. When
        // the helper finds no matching range, the parameter stays unchanged and only an error is
        // logged.
        if(!TextUtils.isEmpty(fpsRange) && "false" != fpsRange){
            val newFpsRange = CameraPreviewFpsRangeHelper().checkAndSelectPreviewFpsRange(parameters, fpsRange)
            if(!TextUtils.isEmpty(newFpsRange)){
                logger.info("set preview-fps-range:$newFpsRange")
                parameters.set("preview-fps-range", newFpsRange)
            }else{
                logger.error("not found range for:$fpsRange")
            }
        }

        // Only the exact string "true" enables mirroring; any other value, or missing storage,
        // disables it.
        isCameraMirrorEnabled = "true" == webrtcConfigXjbStorage?.getParameter("com.renbenix.webrtc.CAMERA_MIRROR_X")

        // 亮度曲线：常规与夜视各自由配置字符串和外部变换器构建
        val cameraBrightnessCurve = webrtcConfigXjbStorage?.getParameter(
            "com.renbenix.webrtc.CAMERA_BRIGHTNESS_CURVE"
        )
        logger.info("cameraBrightnessCurve:$cameraBrightnessCurve")
        normalBrightnessCurveTransformer = BrightnessCurveTransformerBuilder.buildBrightnessCurveTransformer(
            cameraBrightnessCurve, externalNormalBrightnessCurveTransformer)
        val cameraBrightnessCurveForNightVision = webrtcConfigXjbStorage?.getParameter(
            "com.renbenix.webrtc.CAMERA_BRIGHTNESS_CURVE_FOR_NIGHT_VISION"
        )
        logger.info("cameraBrightnessCurveForNightVision:$cameraBrightnessCurveForNightVision")
        nightVisionBrightnessCurveTransformer = BrightnessCurveTransformerBuilder.buildBrightnessCurveTransformer(
            cameraBrightnessCurveForNightVision, externalNightVisionBrightnessCurveTransformer)

        // 视频防抖：设备支持时按配置开关
        val cameraVideoStabilization = webrtcConfigXjbStorage?.getParameter(
            "com.renbenix.webrtc.CAMERA_VIDEO_STABILIZATION"
        )
        // True when the comma-separated value lists "true". On supporting devices stabilization is
        // set either way, so a missing or different value actively turns it off.
        val truePresent = CommaSeparatorStringHelper.isStrContainsValue(cameraVideoStabilization, "true")
        if(parameters.isVideoStabilizationSupported){
            parameters.setVideoStabilization(truePresent)
        }


        val exposureCompensationEV =
            webrtcConfigXjbStorage?.getParameter("camera_exposure_compensation")
        // An empty or missing value skips exposure tuning entirely.
        if (!exposureCompensationEV.isNullOrEmpty()) {
            try {
                val targetEV = exposureCompensationEV.toFloat()
                val step = parameters.exposureCompensationStep
                // A zero step or a zero maximum means the device reports no exposure compensation
                // support, so nothing is set.
                if (step > 0 && parameters.maxExposureCompensation > 0) {
                    // The EV target becomes a whole step index, truncated toward zero and then
                    // clamped to the device range. For example, EV 1.0 with step 0.5 gives index
                    // 2, while EV 0.7 gives 1.4, truncated to 1.
                    val rawIndex = (targetEV / step).toInt()
                    val clampedIndex = rawIndex.coerceIn(
                        parameters.minExposureCompensation,
                        parameters.maxExposureCompensation
                    )
                    // An index of 0 leaves the device's current compensation as it is.
                    if (clampedIndex != 0) {
                        parameters.exposureCompensation = clampedIndex
                        logger.info("Camera1SessionModifierDefault set exposure compensation index:$clampedIndex (EV=$targetEV)")
                    }
                }
            } catch (e: Exception) {
                // A value that is not a number makes toFloat throw. The error is logged and the
                // remaining setup still runs.
                logger.error("Camera1SessionModifierDefault set exposure compensation fail:${e.message}")
            }
        }

        val cameraMeteringCenter =
            webrtcConfigXjbStorage?.getParameter("camera_metering_center")
        // Needs the exact string "true" and a device that supports at least one metering area.
        if (cameraMeteringCenter == "true" && parameters.maxNumMeteringAreas > 0) {
            // Camera1 area coordinates run from -1000 to 1000, so this box covers the middle 800
            // of 2000 units on each axis. 1000 is the highest allowed weight.
            val centerMeteringArea = Camera.Area(Rect(-400, -400, 400, 400), 1000)
            try {
                parameters.setMeteringAreas(listOf(centerMeteringArea))
                logger.info("Camera1SessionModifierDefault set metering area to center:$centerMeteringArea")
            } catch (e: Exception) {
                logger.error("Camera1SessionModifierDefault set metering area fail:${e.message}")
            }
        }
    }

    override fun updateCamera1TextureWayCameraFace(isFaceFront: Boolean): Boolean {
        // 就像原生webrtc处理过的一样，前置摄像头需要 前后堆成的处理，这里将前置摄像头置反，以保证结果和没有镜像一致
        return if (isCameraMirrorEnabled) {
            !isFaceFront
        } else {
            isFaceFront
        }
    }

    override fun updateCamera1AfterStartPreview(camera: Camera, cameraId: Int, cameraInfo: Camera.CameraInfo) {
        // Facing is refreshed here too, so the curve and mirror choices in the frame hook follow
        // the camera that just started preview.
        this.cameraId = cameraId
        this.cameraInfo = WeakReference(cameraInfo)
        cameraFacing = cameraInfo.facing

        val webrtcConfigXjbStorage = AppRTCContext.webrtcConfigXjbStorage
        val faceDetection = webrtcConfigXjbStorage?.getParameter("com.renbenix.webrtc.CAMERA_FACE_DETECTION")
        // 仅当显式配置为 false 时关闭人脸检测，其余情况默认开启
        val useFaceDetection = if("false" == faceDetection) {
            logger.info("qmsdk face detection disabled explicitly")
            false
        }else{
            true
        }
        logger.info("qmsdk face detection:$useFaceDetection")

        if (useFaceDetection) {
            // Runs only after preview has begun; updateCamera1BeforeStopPreview stops it through
            // the same handle.
            faceDetectionManagerRobustHandle.startFaceDetectionRobustly(camera)
        }
    }

    override fun updateCamera1BeforeStopPreview(camera: Camera) {
        faceDetectionManagerRobustHandle.stopFaceDetectionRobustly()
    }

    /**
     * Runs once per preview frame. It counts the frame, periodically lets an adaptive curve sample
     * it, then hands the buffer and the session curve to the converter.
     */
    override fun updateCamera1PreviewFrameData(data: ByteArray, captureFormat: CaptureFormat, callbackCamera: Camera) {
        // NormalCamera
        val isNormalCamera = if(cameraFacing != Camera.CameraInfo.CAMERA_FACING_FRONT) true else false

        // The counter keeps growing for the whole session. With the default threshold of 10,
        // preprocessing runs on frames 10, 20, 30 and so on.
        adaptiveFrameCount++
        if(adaptiveFrameCount % adaptiveFrameThresh == 0){
            val transformer: IBrightnessCurveTransform? = sessionBrightnessCurveTransformer
            // Only transformers that also implement IBrightnessCurveAdaptive are preprocessed; a
            // null or plain transformer is skipped.
            if (transformer is IBrightnessCurveAdaptive) {
                logger.debug("adaptivePreprocess:$adaptiveFrameCount")
                transformer.adaptivePreprocess(data, captureFormat.width, captureFormat.height)
            }
        }

        // Front cameras take the brightness-only path even when mirroring is on. Only non-front
        // cameras are flipped horizontally here.
        if(isCameraMirrorEnabled && isNormalCamera){
            yuv21Converter.mirrorXAndBrightness(data, captureFormat.width, captureFormat.height, sessionBrightnessCurveTransformer)
        }else{
            yuv21Converter.brightness(data, captureFormat.width, captureFormat.height, sessionBrightnessCurveTransformer)
        }
    }

    // 前置摄像头使用夜视曲线，其余使用常规曲线
    open val sessionBrightnessCurveTransformer: IBrightnessCurveTransform?
        get() {
            return if (cameraFacing != Camera.CameraInfo.CAMERA_FACING_FRONT) {
                normalBrightnessCurveTransformer
            } else {
                nightVisionBrightnessCurveTransformer
            }
        }

    /**
     * Fetched from LoggerFactory on every access rather than stored.
     */
    private val logger: ILogger
        get() = LoggerFactory.getLogger()

    /**
     * Returns the frame as given, so no per-frame work happens at this stage.
     */
    override fun updateCamera1PreviewVideoFrame(frame: VideoFrame, callbackCamera: Camera): VideoFrame {
        return frame
    }
}
