package com.renbenix.obtenix.qmsdk.webrtc.extend

import org.webrtc.CameraEnumerator

/**
 * 获取 CameraEnumerator，主要用于切换 使用 camera1/camera2 方式
 *
 */
interface ICameraEnumeratorFactory {

    /**
     * The enumerator type returned decides camera1 or camera2 capture.
     */
    fun getCameraEnumerator(): CameraEnumerator

}
