/*
 * Adapts a Camera2 capture session for phones by changing only the capture format.
 * updateCaptureFormat hands the format and available fps ranges to
 * PhoneCamera2CaptureFormatSelector. It logs the requested rate, the original and chosen formats,
 * and the selector's reason. The other hooks keep Camera2 defaults: they build preview-template
 * requests and return the request builder and result callback untouched.
 */
package com.renbenix.obtenix.client.common.rtc.webrtc.extend

import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession.CaptureCallback
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CaptureRequest

import com.renbenix.obtenix.kmp.client.common.log.ILogger
import com.renbenix.obtenix.platform.log.LoggerFactory
import com.renbenix.obtenix.qmsdk.webrtc.extend.ICamera2SessionModifier

import kotlin.jvm.Throws

import org.webrtc.Camera2SessionCopyModify
import org.webrtc.CameraEnumerationAndroid.CaptureFormat
import org.webrtc.CameraEnumerationAndroid.CaptureFormat.FramerateRange
import org.webrtc.Size

open class Camera2SessionModifierForPhoneDefault: ICamera2SessionModifier {

    override fun updateCaptureFormat(
        captureFormat: CaptureFormat,
        requestedFramerate: Int,
        framerateRanges: List<FramerateRange>,
        sizes: List<Size>
    ): CaptureFormat {
        val selection = PhoneCamera2CaptureFormatSelector.select(
            captureFormat = captureFormat,
            requestedFramerate = requestedFramerate,
            framerateRanges = framerateRanges
        )
        logger.info(
            "phone camera2 capture format requestedFps=$requestedFramerate, " +
                "original=$captureFormat, final=${selection.captureFormat}, " +
                "availableFpsRanges=$framerateRanges, reason=${selection.reason}"
        )
        // The selector never changes width or height, so only the fps range can differ from the
        // input.
        return selection.captureFormat
    }

    override fun updateCamera2SessionInStart(camera2Session: Camera2SessionCopyModify) {
    }

    /**
     * createCaptureRequest can throw CameraAccessException, and the annotation declares it for
     * Java callers.
     */
    @Throws(CameraAccessException::class)
    override fun createCaptureRequestBuilder(cameraDevice: CameraDevice): CaptureRequest.Builder {
        return cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
    }

    override fun updateCaptureRequestBuilder(
        captureRequestBuilder: CaptureRequest.Builder,
        cameraCharacteristics: CameraCharacteristics,
    ) {
    }

    override fun wrapCaptureResultCallback(listener: CaptureCallback): CaptureCallback {
        return listener
    }


    private val logger: ILogger
        get() = LoggerFactory.getLogger()
}
