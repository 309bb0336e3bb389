package org.webrtc;

import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.LinkedHashSet;

/**
 * 默认编码器工厂：硬件编码用 HardwareVideoEncoderFactoryExtend（含额外硬件编码器前缀），
 * 硬件与软件编码都可用时，以软件编码作为硬件编码的后备。
 */
public class DefaultVideoEncoderFactoryCopyModify implements VideoEncoderFactory {
    private final VideoEncoderFactory hardwareVideoEncoderFactory;
    private final VideoEncoderFactory softwareVideoEncoderFactory = new SoftwareVideoEncoderFactory();

    public DefaultVideoEncoderFactoryCopyModify(EglBase.Context eglContext, boolean enableIntelVp8Encoder,
                                                boolean enableH264HighProfile) {
        hardwareVideoEncoderFactory =
                new HardwareVideoEncoderFactoryExtend(eglContext, enableIntelVp8Encoder, enableH264HighProfile);
    }

    @Nullable
    @Override
    public VideoEncoder createEncoder(VideoCodecInfo info) {
        VideoEncoder softwareEncoder = softwareVideoEncoderFactory.createEncoder(info);
        VideoEncoder hardwareEncoder = hardwareVideoEncoderFactory.createEncoder(info);
        if (hardwareEncoder != null && softwareEncoder != null) {
            return new VideoEncoderFallback(softwareEncoder, hardwareEncoder);
        }
        return hardwareEncoder != null ? hardwareEncoder : softwareEncoder;
    }

    @Override
    public VideoCodecInfo[] getSupportedCodecs() {
        LinkedHashSet<VideoCodecInfo> supportedCodecInfos = new LinkedHashSet<>();
        supportedCodecInfos.addAll(Arrays.asList(softwareVideoEncoderFactory.getSupportedCodecs()));
        supportedCodecInfos.addAll(Arrays.asList(hardwareVideoEncoderFactory.getSupportedCodecs()));
        return supportedCodecInfos.toArray(new VideoCodecInfo[0]);
    }
}
