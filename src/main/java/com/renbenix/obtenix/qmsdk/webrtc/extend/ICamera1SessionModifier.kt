/*
 * Hooks a camera1 capture session at several points. These are parameter setup at start, after
 * preview starts, and before preview stops. Each preview frame goes through two hooks, one as raw
 * bytes with its capture format and one as a VideoFrame. The VideoFrame hook returns the frame to
 * use, so an implementation can pass the input through or return another frame. A last hook maps
 * the front-facing state to a Boolean for the texture path.
 */
package com.renbenix.obtenix.qmsdk.webrtc.extend

import android.hardware.Camera
import org.webrtc.CameraEnumerationAndroid
import org.webrtc.Size
import org.webrtc.VideoFrame

/**
 * Camera1session 相关调整
 */
interface ICamera1SessionModifier {

    fun updateCamera1AfterStartPreview(camera: Camera, cameraId: Int, cameraInfo: Camera.CameraInfo)

    fun updateCamera1BeforeStopPreview(camera: Camera)

    fun updateCamera1PreviewFrameData(
        data: ByteArray,
        captureFormat: CameraEnumerationAndroid.CaptureFormat,
        callbackCamera: Camera
    )

    fun updateCamera1PreviewVideoFrame(
        frame: VideoFrame,
        callbackCamera: Camera
    ): VideoFrame

    fun updateCamera1ParametersInStart(
        camera: Camera,
        parameters: Camera.Parameters,
        captureFormat: CameraEnumerationAndroid.CaptureFormat,
        pictureSize: Size?,
        captureToTexture: Boolean,
        cameraInfo: Camera.CameraInfo
    )

    fun updateCamera1TextureWayCameraFace(isFaceFront: Boolean): Boolean


}
