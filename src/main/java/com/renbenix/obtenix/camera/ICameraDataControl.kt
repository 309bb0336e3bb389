/*
 * Controller contract: register a CameraDataListener, start and stop camera data delivery, with a
 * default 320x240 size.
 */
package com.renbenix.obtenix.camera

/**
 * @Description  与摄像头相关的控制器
 */
interface ICameraDataControl {

    /**
     * 设置摄像头采集数据后的回调
     */
    fun setCameraDataListener(cameraDataListener: CameraDataListener?)


    fun startCameraData()


    fun stopCameraData()


    companion object {
        const val DEFAULT_CAMERA_WIDTH = 320
        const val DEFAULT_CAMERA_HEIGHT = 240
    }
}
