/*
 * Chooses video encoder and decoder factories from the config storage. Both methods take the same
 * steps in the same order. First they read an integer bitmask: bit 0 picks the software factory,
 * bit 1 picks the copy-modify hardware-capable factory, and bit 0 wins when both are set. If
 * neither bit decides, the FORCE_SOFTWARE_WEBRTC_CODEC flag is checked, and otherwise null is
 * returned. Because both methods read the same key, the encoder and decoder choices always match
 * for one storage state. The class is open so subclasses can override either choice.
 */
package com.renbenix.obtenix.qmsdk.webrtc.extend

import com.renbenix.obtenix.qmsdk.apprtc.AppRTCContext
import com.obtenix.qmsdk.SdkContext
import org.webrtc.DefaultVideoDecoderFactoryCopyModify
import org.webrtc.DefaultVideoEncoderFactoryCopyModify
import org.webrtc.EglBase
import org.webrtc.SoftwareVideoDecoderFactory
import org.webrtc.SoftwareVideoEncoderFactory
import org.webrtc.VideoDecoderFactory
import org.webrtc.VideoEncoderFactory

/**
 * PeerConnectionFactory 相关调整
 */
open class PeerConnectionFactoryModifierDefault: IPeerConnectionFactoryModifier {

    override fun getVideoEncoderFactory(
        eglContext: EglBase.Context,
        enableIntelVp8Encoder: Boolean,
        enableH264HighProfile: Boolean
    ): VideoEncoderFactory? {
        val rtcConfigStorage = AppRTCContext.webrtcConfigXjbStorage
        // A null storage, a missing key or a non-integer string gives 0. A zero or negative value
        // skips the bitmask branch.
        val factoryBits = rtcConfigStorage
            ?.getParameter("com.renbenix.webrtc.RTC_VIDEO_ENCODER_DECODER_FACTORY")?.toIntOrNull() ?: 0
        SdkContext.getLogger().info("factoryBits: $factoryBits")

        if (factoryBits > 0) {
            // Examples: 1 or 3 has bit 0 set and gives software; 2 gives the copy-modify factory;
            // 4 matches neither bit.
            if ((factoryBits and 0b01) > 0) {
                SdkContext.getLogger().info("SoftwareVideoEncoderFactory")
                return SoftwareVideoEncoderFactory()
            } else if ((factoryBits and 0b10) > 0) {
                SdkContext.getLogger().info("DefaultVideoEncoderFactoryCopyModify")
                return DefaultVideoEncoderFactoryCopyModify(
                    eglContext,
                    enableIntelVp8Encoder,
                    enableH264HighProfile
                )
            } else {
                // Nothing is returned here, so an unsupported mask still falls through to the
                // force-software check below.
                SdkContext.getLogger().error("factoryBits exist, but not supported:$factoryBits")
            }
        }

        // 配置项，不设置时按照正常逻辑
        val forceSoftwareWebrtcCodec =
            "true" == rtcConfigStorage?.getParameter("com.renbenix.webrtc.FORCE_SOFTWARE_WEBRTC_CODEC")
        SdkContext.getLogger().info("forceSoftwareWebrtcCodec:$forceSoftwareWebrtcCodec")
        // Only the exact string "true" forces software. Otherwise null leaves the encoder choice
        // to the caller.
        return if (forceSoftwareWebrtcCodec) {
            SoftwareVideoEncoderFactory()
        } else {
            // use default
            null
        }
    }

    override fun getVideoDecoderFactory(eglContext: EglBase.Context?): VideoDecoderFactory? {
        val rtcConfigStorage = AppRTCContext.webrtcConfigXjbStorage
        // Parsed the same way as for the encoder, so an unparsable value also counts as 0 here.
        val factoryBits = rtcConfigStorage
            ?.getParameter("com.renbenix.webrtc.RTC_VIDEO_ENCODER_DECODER_FACTORY")?.toIntOrNull() ?: 0
        SdkContext.getLogger().info("factoryBits: $factoryBits")
        if (factoryBits > 0) {
            if ((factoryBits and 0b01) > 0) {
                SdkContext.getLogger().info("SoftwareVideoDecoderFactory")
                return SoftwareVideoDecoderFactory()
            } else if ((factoryBits and 0b10) > 0) {
                SdkContext.getLogger().info("DefaultVideoDecoderFactoryCopyModify")
                // eglContext may be null here and is passed on as it is.
                return DefaultVideoDecoderFactoryCopyModify(eglContext)
            } else {
                SdkContext.getLogger().error("factoryBits exist, but not supported:$factoryBits")
            }
        }

        val forceSoftwareWebrtcCodec =
            "true" == rtcConfigStorage?.getParameter("com.renbenix.webrtc.FORCE_SOFTWARE_WEBRTC_CODEC")
        SdkContext.getLogger().info("forceSoftwareWebrtcCodec:$forceSoftwareWebrtcCodec")
        // Null leaves the decoder choice to the caller, as for the encoder.
        return if (forceSoftwareWebrtcCodec) SoftwareVideoDecoderFactory() else null
    }

}
