/*
 * Reads and writes the video encoder/decoder factory mode as a string parameter in the shared
 * WebRTC config storage, where any missing, unparsable or non-positive stored value reads back as
 * -1.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.webrtc.video

import com.renbenix.obtenix.client.bothdeviceandphone.webrtc.WebrtcConfigXjbStorageImpl

object VideoEncoderDecoderFactoryHelper {

    fun getVideoEncoderDecoderFactory(): Int {
        val modeValue = WebrtcConfigXjbStorageImpl.getInstance().getParameter("com.renbenix.webrtc.RTC_VIDEO_ENCODER_DECODER_FACTORY")
        // A null parameter or text that is not an integer becomes -1; zero and negatives also fall
        // through to -1 below.
        val intValue = modeValue?.toIntOrNull() ?: -1
        if (intValue > 0) {
            return intValue
        }
        return -1
    }

    fun setVideoEncoderDecoderFactory(modeValueIn: Int) {
        // Non-positive input is stored as "0", which the getter then reports as -1.
        val modeValue = modeValueIn.takeIf { it > 0 } ?: 0
        WebrtcConfigXjbStorageImpl.getInstance().setParameter("com.renbenix.webrtc.RTC_VIDEO_ENCODER_DECODER_FACTORY", modeValue.toString())
    }
}
