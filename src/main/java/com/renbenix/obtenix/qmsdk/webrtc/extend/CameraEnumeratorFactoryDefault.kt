/*
 * Each call returns a new Camera1EnumeratorExtend built with the capture-with-video-surface flag
 * set to false.
 */
package com.renbenix.obtenix.qmsdk.webrtc.extend

import org.webrtc.Camera1EnumeratorExtend
import org.webrtc.CameraEnumerator

/**
 * 获取 CameraEnumerator，主要用于切换 使用 camera1/camera2 方式
 */
class CameraEnumeratorFactoryDefault: ICameraEnumeratorFactory {

    override fun getCameraEnumerator(): CameraEnumerator {
        // 默认使用camera1
        val camera1CaptureWithVideoSurface = false
        return Camera1EnumeratorExtend(camera1CaptureWithVideoSurface)
    }

}
