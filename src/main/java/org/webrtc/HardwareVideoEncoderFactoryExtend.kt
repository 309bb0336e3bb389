/*
 * Hardware encoder factory that counts codecs whose names start with an entry of
 * extraHwEncoderPrefix as hardware-supported for VP8, VP9 and H264. createEncoder maps the
 * requested name to a VideoCodecMimeType and looks up a codec with the inherited findCodecForType.
 * It passes the request to the base createEncoder only when that lookup finds a codec.
 */
package org.webrtc

import android.media.MediaCodecInfo

import com.obtenix.qmsdk.SdkContext

class HardwareVideoEncoderFactoryExtend @JvmOverloads constructor(
    sharedContext: EglBase.Context,
    enableIntelVp8Encoder: Boolean,
    enableH264HighProfile: Boolean,
    /** Codec allowed predicate, to filter unsafe codecs.  */
    codecAllowedPredicate: Predicate<MediaCodecInfo>? = null,
    ) : HardwareVideoEncoderFactoryCopyProtected(sharedContext, enableIntelVp8Encoder, enableH264HighProfile, codecAllowedPredicate) {

    //额外硬件编码器前缀
    var extraHwEncoderPrefix = mutableListOf("OMX.MTK.")

    override fun createEncoder(input: VideoCodecInfo): VideoEncoder? {
        SdkContext.getLogger().info("createEncoder:${input.name}")
        val codec =VideoCodecMimeType.valueOf(input.name)
        val codecName = findCodecForType(codec)?.name
        // With no matching codec, null is returned and the base factory is not consulted.
        if (codecName == null) {
            SdkContext.getLogger().warn("no hardware codec for ${input.name},${codec.mimeType()}")
            return null
        }
        SdkContext.getLogger().info("codecName:$codecName,${codec.mimeType()}")
        return super.createEncoder(input)
    }

    /**
     * 添加了了额外的硬件编码器前缀
     */
    override fun isHardwareSupportedInCurrentSdkVp8(info: MediaCodecInfo): Boolean {
        // The match is a prefix test on the raw codec name. With the default list, a codec named
        // OMX.MTK.something passes even when the base check rejects it.
        return super.isHardwareSupportedInCurrentSdkVp8(info) ||
                extraHwEncoderPrefix.any { info.name.startsWith(it) }
    }

    /**
     * 添加了了额外的硬件编码器前缀
     */
    override fun isHardwareSupportedInCurrentSdkVp9(info: MediaCodecInfo): Boolean {
        return super.isHardwareSupportedInCurrentSdkVp9(info) ||
                extraHwEncoderPrefix.any { info.name.startsWith(it) }
    }

    /**
     * 添加了了额外的硬件编码器前缀
     */
    override fun isHardwareSupportedInCurrentSdkH264(info: MediaCodecInfo): Boolean {
        return super.isHardwareSupportedInCurrentSdkH264(info) ||
                extraHwEncoderPrefix.any { info.name.startsWith(it) }
    }
}
