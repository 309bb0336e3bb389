/*
 * Hardware decoder factory that logs which MediaCodec decoder matches the requested codec, then
 * leaves decoder creation to the base factory. createDecoder maps the codec name to a
 * VideoCodecMimeType and scans the device codec list through findCodecForType. The scan result is
 * only logged, so it never changes what is returned.
 */
package org.webrtc

import android.media.MediaCodecInfo
import android.media.MediaCodecList

import com.obtenix.qmsdk.SdkContext

class HardwareVideoDecoderFactoryExtend @JvmOverloads constructor(
    sharedContext: EglBase.Context?,
    /** Codec allowed predicate, to filter unsafe codecs.  */
    codecAllowedPredicate: Predicate<MediaCodecInfo>? = null
) : HardwareVideoDecoderFactory(sharedContext, codecAllowedPredicate) {

    //只是记录一下
    override fun createDecoder(codecType: VideoCodecInfo): VideoDecoder? {
        SdkContext.getLogger().info("createDecoder:${codecType.name}")
        // This expects codecType.name to equal an enum constant name, for example H264; any other
        // name makes valueOf throw before the base factory is called.
        var codec = VideoCodecMimeType.valueOf(codecType.name)
        val info = findCodecForType(codec)
        SdkContext.getLogger().info("createDecoder:${info?.name}, ${codec.mimeType()}")
        return super.createDecoder(codecType)
    }

    private fun findCodecForType(type: VideoCodecMimeType): MediaCodecInfo? {
        val codecCount = MediaCodecList.getCodecCount()
        for (i in 0 until codecCount) {
            var info: MediaCodecInfo? = null
            try {
                info = MediaCodecList.getCodecInfoAt(i)
            } catch (e: IllegalArgumentException) {
                Logging.e("MediaCodecVideoDecoderFactory", "Cannot retrieve decoder codec info", e)
            }
            // Entries whose info could not be read, and all encoders, are skipped. The first
            // remaining decoder that passes isSupportedCodec is returned, so list order decides
            // the match.
            if (info == null || info.isEncoder) {
                continue
            }
            if (isSupportedCodec(info, type)) {
                return info
            }
        }

        return null // No support for this type.
    }

    // Returns true if the given MediaCodecInfo indicates a supported decoder for the given type.
    private fun isSupportedCodec(info: MediaCodecInfo, type: VideoCodecMimeType): Boolean {
        // A decoder qualifies only if it handles the MIME type and offers one of
        // DECODER_COLOR_FORMATS for it.
        if (!MediaCodecUtils.codecSupportsType(info, type)) {
            return false
        }
        // Check for a supported color format.
        return MediaCodecUtils.selectColorFormat(
            MediaCodecUtils.DECODER_COLOR_FORMATS, info.getCapabilitiesForType(type.mimeType())
        ) != null
    }
}
