/*
 * Reads and writes camera-related string settings: preview fps range, mirror, brightness curve,
 * night-vision brightness curve and face detection. Every call goes to the
 * WebrtcConfigXjbStorageImpl singleton under a fixed key, and the helper keeps no state of its
 * own. Clearing a setting writes an empty string instead of removing the key. The
 * DefaultDynamically methods pass their value to setDefaultValueMapDynamic rather than
 * setParameter.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.webrtc.extraconfig

import android.text.TextUtils

import com.renbenix.obtenix.client.bothdeviceandphone.webrtc.WebrtcConfigXjbStorageImpl
import com.renbenix.obtenix.log.Logger

class WebrtcCameraParameterHelper {
    /**
     * 客户端相机预览帧范围
     */
    val webrtcPreviewFpsRange: String
        get() {
            Logger.info("getWebrtcPreviewFpsRange")

            // The second argument is an empty string, and isWebrtcPreviewFpsRangeTrue treats that
            // empty value as unset.
            return WebrtcConfigXjbStorageImpl.getInstance()
                .getParameter(
                    "com.renbenix.webrtc.CAMERA_PREVIEW_FPS_RANGE",
                    ""
                )
        }

    fun setWebrtcPreviewFpsRange(range: String) {
        Logger.info("setWebrtcPreviewFpsRange:$range")
        WebrtcConfigXjbStorageImpl.getInstance()
            .setParameter("com.renbenix.webrtc.CAMERA_PREVIEW_FPS_RANGE", range)
    }

    fun clearWebrtcPreviewFpsRange() {
        Logger.info("clearWebrtcPreviewFpsRange")

        // Writing "" rather than removing the key makes isWebrtcPreviewFpsRangeTrue return false
        // afterwards.
        WebrtcConfigXjbStorageImpl.getInstance()
            .setParameter("com.renbenix.webrtc.CAMERA_PREVIEW_FPS_RANGE", "")
    }

    fun isWebrtcPreviewFpsRangeTrue(): Boolean {
        Logger.info("isWebrtcPreviewFpsRangeTrue")
        val keyCameraPreviewFpsRange = webrtcPreviewFpsRange
        // TextUtils.isEmpty also accepts null. The comparison is case-sensitive: "" and "false"
        // give false, while "true", "False" or a range such as "15,30" give true.
        return !(TextUtils.isEmpty(keyCameraPreviewFpsRange)
                || "false" == keyCameraPreviewFpsRange)
    }

    fun setWebrtcCameraMirror(enabled: String) {
        Logger.info("setWebrtcCameraMirror:$enabled")
        WebrtcConfigXjbStorageImpl.getInstance()
            .setParameter("com.renbenix.webrtc.CAMERA_MIRROR_X", enabled)
    }

    fun clearWebrtcCameraMirror() {
        Logger.info("clearWebrtcCameraMirror")
        // Clears the setting by writing an empty string, the same way clearWebrtcPreviewFpsRange
        // does.
        WebrtcConfigXjbStorageImpl.getInstance()
            .setParameter("com.renbenix.webrtc.CAMERA_MIRROR_X", "")
    }


    // --------- 亮度
    /**
     * 亮度曲线配置
     */
    val webrtcBrightnessCurveEnabled: String?
        get() = WebrtcConfigXjbStorageImpl.getInstance()
            .getParameter("com.renbenix.webrtc.CAMERA_BRIGHTNESS_CURVE")

    /**
     * Unlike the fps and mirror setters, the brightness-curve setters write no log line.
     */
    fun setWebrtcBrightnessCurveEnabled(curveEnabled: String) {
        WebrtcConfigXjbStorageImpl.getInstance()
            .setParameter("com.renbenix.webrtc.CAMERA_BRIGHTNESS_CURVE", curveEnabled)
    }

    fun setWebrtcBrightnessCurveDefaultDynamically(curveEnabled: String?) {
        // This goes to the storage's default-value map, not the parameter itself, and a null
        // argument is passed through unchanged.
        WebrtcConfigXjbStorageImpl.getInstance()
            .setDefaultValueMapDynamic(
                "com.renbenix.webrtc.CAMERA_BRIGHTNESS_CURVE",
                curveEnabled
            )
    }

    /**
     * 夜视模式下的亮度曲线配置
     */
    val webrtcBrightnessCurveForNightVision: String?
        get() = WebrtcConfigXjbStorageImpl.getInstance()
            .getParameter("com.renbenix.webrtc.CAMERA_BRIGHTNESS_CURVE_FOR_NIGHT_VISION")

    fun setWebrtcBrightnessCurveForNightVision(curveEnabled: String) {
        WebrtcConfigXjbStorageImpl.getInstance()
            .setParameter(
                "com.renbenix.webrtc.CAMERA_BRIGHTNESS_CURVE_FOR_NIGHT_VISION",
                curveEnabled
            )
    }

    /**
     * 动态设置夜视亮度曲线的默认值
     */
    fun setWebrtcBrightnessCurveForNightVisionDefaultDynamically(curveEnabled: String?) {
        // Nullable input is passed as is to the default-value map under the night-vision key.
        WebrtcConfigXjbStorageImpl.getInstance()
            .setDefaultValueMapDynamic(
                "com.renbenix.webrtc.CAMERA_BRIGHTNESS_CURVE_FOR_NIGHT_VISION",
                curveEnabled
            )
    }

    /**
     * 相机人脸检测开关
     */
    fun setWebrtcCameraFaceDetection(enabled: String) {
        Logger.info("setWebrtcCameraFaceDetection:$enabled")
        // The value is stored verbatim as a string, so the caller decides what counts as on or
        // off.
        WebrtcConfigXjbStorageImpl.getInstance()
            .setParameter("com.renbenix.webrtc.CAMERA_FACE_DETECTION", enabled)
    }
}
