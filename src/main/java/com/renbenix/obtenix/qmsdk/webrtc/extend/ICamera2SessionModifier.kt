/*
 * Hooks a camera2 capture session at several points. One adjusts the session at start. Another
 * creates the capture request builder from the device and may throw CameraAccessException. A third
 * tunes that builder with the camera characteristics. Another wraps the capture callback, and the
 * last picks the capture format from the requested frame rate and the supported ranges and sizes.
 */
package com.renbenix.obtenix.qmsdk.webrtc.extend

import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CaptureRequest
import org.webrtc.Camera2SessionCopyModify
import org.webrtc.CameraEnumerationAndroid
import org.webrtc.Size

interface ICamera2SessionModifier {

    fun updateCamera2SessionInStart(camera2Session: Camera2SessionCopyModify)

    @Throws(CameraAccessException::class)
    fun createCaptureRequestBuilder(cameraDevice: CameraDevice): CaptureRequest.Builder

    fun updateCaptureRequestBuilder(
        captureRequestBuilder: CaptureRequest.Builder,
        cameraCharacteristics: CameraCharacteristics
    )

    /**
     * The returned callback is used in place of the listener, so an implementation that does not
     * forward to the listener cuts off its events.
     */
    fun wrapCaptureResultCallback(
        listener: CameraCaptureSession.CaptureCallback
    ): CameraCaptureSession.CaptureCallback

    fun updateCaptureFormat(
        captureFormat: CameraEnumerationAndroid.CaptureFormat,
        requestedFramerate: Int,
        framerateRanges: List<CameraEnumerationAndroid.CaptureFormat.FramerateRange>,
        sizes: List<Size>
    ): CameraEnumerationAndroid.CaptureFormat
}
