package org.webrtc;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 硬件编码器工厂：与 HardwareVideoEncoderFactory 的选择规则相同，
 * 但查找编码器与各编码格式的硬件支持判断为 protected，子类可扩展（如额外的编码器前缀）。
 */
public class HardwareVideoEncoderFactoryCopyProtected implements VideoEncoderFactory {
    private static final String TAG = "HardwareVideoEncoderFactoryCopyProtected";

    // 周期关键帧间隔（秒），实际由 webrtc 按需请求关键帧
    private static final int PERIODIC_KEY_FRAME_INTERVAL_S = 3600;

    // 高通 VP8 在各 Android 版本上的强制关键帧间隔
    private static final int QCOM_VP8_KEY_FRAME_INTERVAL_ANDROID_L_MS = 15000;
    private static final int QCOM_VP8_KEY_FRAME_INTERVAL_ANDROID_M_MS = 20000;
    private static final int QCOM_VP8_KEY_FRAME_INTERVAL_ANDROID_N_MS = 15000;

    // H264 硬编码有问题的机型
    private static final List<String> H264_HW_EXCEPTION_MODELS =
            Arrays.asList("SAMSUNG-SGH-I337", "Nexus 7", "Nexus 4");

    @Nullable
    private final EglBase14.Context sharedContext;
    private final boolean enableIntelVp8Encoder;
    private final boolean enableH264HighProfile;
    @Nullable
    private final Predicate<MediaCodecInfo> codecAllowedPredicate;

    public HardwareVideoEncoderFactoryCopyProtected(EglBase.Context sharedContext, boolean enableIntelVp8Encoder,
                                                    boolean enableH264HighProfile) {
        this(sharedContext, enableIntelVp8Encoder, enableH264HighProfile, null);
    }

    public HardwareVideoEncoderFactoryCopyProtected(EglBase.Context sharedContext, boolean enableIntelVp8Encoder,
                                                    boolean enableH264HighProfile,
                                                    @Nullable Predicate<MediaCodecInfo> codecAllowedPredicate) {
        if (sharedContext instanceof EglBase14.Context) {
            this.sharedContext = (EglBase14.Context) sharedContext;
        } else {
            Logging.w(TAG, "No shared EglBase.Context. Encoders will not use texture mode.");
            this.sharedContext = null;
        }
        this.enableIntelVp8Encoder = enableIntelVp8Encoder;
        this.enableH264HighProfile = enableH264HighProfile;
        this.codecAllowedPredicate = codecAllowedPredicate;
    }

    @Nullable
    @Override
    public VideoEncoder createEncoder(VideoCodecInfo input) {
        VideoCodecMimeType type = VideoCodecMimeType.valueOf(input.getName());
        MediaCodecInfo info = findCodecForType(type);
        if (info == null) {
            return null;
        }
        String codecName = info.getName();
        String mime = type.mimeType();
        Integer surfaceColorFormat = MediaCodecUtils.selectColorFormat(
                MediaCodecUtils.TEXTURE_COLOR_FORMATS, info.getCapabilitiesForType(mime));
        Integer yuvColorFormat = MediaCodecUtils.selectColorFormat(
                MediaCodecUtils.ENCODER_COLOR_FORMATS, info.getCapabilitiesForType(mime));

        if (type == VideoCodecMimeType.H264) {
            boolean isHighProfile = H264Utils.isSameH264Profile(
                    input.params, MediaCodecUtils.getCodecProperties(type, /* highProfile= */ true));
            boolean isBaselineProfile = H264Utils.isSameH264Profile(
                    input.params, MediaCodecUtils.getCodecProperties(type, /* highProfile= */ false));
            if (!isHighProfile && !isBaselineProfile) {
                return null;
            }
            if (isHighProfile && !isH264HighProfileSupported(info)) {
                return null;
            }
        }

        return new HardwareVideoEncoder(new MediaCodecWrapperFactoryImpl(), codecName, type,
                surfaceColorFormat, yuvColorFormat, input.params, PERIODIC_KEY_FRAME_INTERVAL_S,
                getForcedKeyFrameIntervalMs(type, codecName), createBitrateAdjuster(type, codecName),
                sharedContext);
    }

    @Override
    public VideoCodecInfo[] getSupportedCodecs() {
        List<VideoCodecInfo> supportedCodecInfos = new ArrayList<>();
        // 按优先顺序：VP8、VP9、H264、AV1
        for (VideoCodecMimeType type : new VideoCodecMimeType[] {VideoCodecMimeType.VP8,
                VideoCodecMimeType.VP9, VideoCodecMimeType.H264, VideoCodecMimeType.AV1}) {
            MediaCodecInfo codec = findCodecForType(type);
            if (codec == null) {
                continue;
            }
            String name = type.name();
            if (type == VideoCodecMimeType.H264 && isH264HighProfileSupported(codec)) {
                supportedCodecInfos.add(new VideoCodecInfo(
                        name, MediaCodecUtils.getCodecProperties(type, /* highProfile= */ true), new ArrayList<>()));
            }
            supportedCodecInfos.add(new VideoCodecInfo(
                    name, MediaCodecUtils.getCodecProperties(type, /* highProfile= */ false), new ArrayList<>()));
        }
        return supportedCodecInfos.toArray(new VideoCodecInfo[0]);
    }

    @Nullable
    protected MediaCodecInfo findCodecForType(VideoCodecMimeType type) {
        for (int i = 0; i < MediaCodecList.getCodecCount(); ++i) {
            MediaCodecInfo info = null;
            try {
                info = MediaCodecList.getCodecInfoAt(i);
            } catch (IllegalArgumentException e) {
                Logging.e(TAG, "Cannot retrieve encoder codec info", e);
            }
            if (info == null || !info.isEncoder()) {
                continue;
            }
            if (isSupportedCodec(info, type)) {
                return info;
            }
        }
        return null;
    }

    protected boolean isSupportedCodec(MediaCodecInfo info, VideoCodecMimeType type) {
        if (!MediaCodecUtils.codecSupportsType(info, type)) {
            return false;
        }
        if (MediaCodecUtils.selectColorFormat(
                MediaCodecUtils.ENCODER_COLOR_FORMATS, info.getCapabilitiesForType(type.mimeType())) == null) {
            return false;
        }
        return isHardwareSupportedInCurrentSdk(info, type) && isMediaCodecAllowed(info);
    }

    protected boolean isHardwareSupportedInCurrentSdk(MediaCodecInfo info, VideoCodecMimeType type) {
        switch (type) {
            case VP8:
                return isHardwareSupportedInCurrentSdkVp8(info);
            case VP9:
                return isHardwareSupportedInCurrentSdkVp9(info);
            case H264:
                return isHardwareSupportedInCurrentSdkH264(info);
            default:
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                        && MediaCodecUtils.isHardwareAccelerated(info);
        }
    }

    protected boolean isHardwareSupportedInCurrentSdkVp8(MediaCodecInfo info) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && MediaCodecUtils.isHardwareAccelerated(info)) {
            return true;
        }
        String name = info.getName();
        return name.startsWith(MediaCodecUtils.QCOM_PREFIX)
                || (name.startsWith(MediaCodecUtils.EXYNOS_PREFIX) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                || (name.startsWith(MediaCodecUtils.INTEL_PREFIX) && enableIntelVp8Encoder);
    }

    protected boolean isHardwareSupportedInCurrentSdkVp9(MediaCodecInfo info) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && MediaCodecUtils.isHardwareAccelerated(info)) {
            return true;
        }
        String name = info.getName();
        return (name.startsWith(MediaCodecUtils.QCOM_PREFIX) || name.startsWith(MediaCodecUtils.EXYNOS_PREFIX))
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    protected boolean isHardwareSupportedInCurrentSdkH264(MediaCodecInfo info) {
        if (H264_HW_EXCEPTION_MODELS.contains(Build.MODEL)) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && MediaCodecUtils.isHardwareAccelerated(info)) {
            return true;
        }
        String name = info.getName();
        return name.startsWith(MediaCodecUtils.QCOM_PREFIX) || name.startsWith(MediaCodecUtils.EXYNOS_PREFIX);
    }

    protected boolean isMediaCodecAllowed(MediaCodecInfo info) {
        return codecAllowedPredicate == null || codecAllowedPredicate.test(info);
    }

    protected int getForcedKeyFrameIntervalMs(VideoCodecMimeType type, String codecName) {
        if (type == VideoCodecMimeType.VP8 && codecName.startsWith(MediaCodecUtils.QCOM_PREFIX)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return QCOM_VP8_KEY_FRAME_INTERVAL_ANDROID_L_MS;
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                return QCOM_VP8_KEY_FRAME_INTERVAL_ANDROID_M_MS;
            }
            return QCOM_VP8_KEY_FRAME_INTERVAL_ANDROID_N_MS;
        }
        // 其它编码器不强制关键帧
        return 0;
    }

    protected BitrateAdjuster createBitrateAdjuster(VideoCodecMimeType type, String codecName) {
        if (codecName.startsWith(MediaCodecUtils.EXYNOS_PREFIX)) {
            // Exynos VP8 需要动态调整码率，其它格式按帧率调整
            return type == VideoCodecMimeType.VP8 ? new DynamicBitrateAdjuster() : new FramerateBitrateAdjuster();
        }
        return new BaseBitrateAdjuster();
    }

    protected boolean isH264HighProfileSupported(MediaCodecInfo info) {
        return enableH264HighProfile && Build.VERSION.SDK_INT > Build.VERSION_CODES.M
                && info.getName().startsWith(MediaCodecUtils.EXYNOS_PREFIX);
    }
}
