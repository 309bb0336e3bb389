/*
 * Supplies video encoder and decoder factories for a PeerConnectionFactory. The default
 * implementation returns null when it has no override, and both encoder flags default to true.
 */
package com.renbenix.obtenix.qmsdk.webrtc.extend

import org.webrtc.EglBase
import org.webrtc.VideoDecoderFactory
import org.webrtc.VideoEncoderFactory

/**
 * PeerConnectionFactory 相关调整
 */
interface IPeerConnectionFactoryModifier {

    fun getVideoEncoderFactory(
        eglContext: EglBase.Context,
        enableIntelVp8Encoder: Boolean = true,
        enableH264HighProfile: Boolean = true
    ): VideoEncoderFactory?

    fun getVideoDecoderFactory(eglContext: EglBase.Context?): VideoDecoderFactory?

}
