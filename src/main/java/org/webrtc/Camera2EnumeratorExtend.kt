/*
 * Camera2 enumerator whose capturers are Camera2CapturerExtend instances built from its context,
 * the device name and the events handler.
 */
package org.webrtc

import android.content.Context

class Camera2EnumeratorExtend(context: Context?) : Camera2Enumerator(context) {
    //是否使用纹理
    private var captureToTexture = false

    override fun createCapturer(
        deviceName: String?,
        eventsHandler: CameraVideoCapturer.CameraEventsHandler?
    ): CameraVideoCapturer {
        return Camera2CapturerExtend(context,deviceName,eventsHandler)
    }

}
