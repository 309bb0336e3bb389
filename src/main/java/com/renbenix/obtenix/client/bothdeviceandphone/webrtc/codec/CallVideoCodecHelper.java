/*
 * Selects the preferred video codec by name, storing strings such as "VP8" or "H264 High" under
 * the "com.renbenix.webrtc.RTC_PREFER_VIDEO_CODEC" key of the shared WebrtcConfigXjbStorageImpl
 * store. Every is/set pair works on that one key, so at most one codec check is true at a time,
 * and none is true when the key is unset or holds some other name. The change... methods write the
 * same key through setDefaultValueMapDynamic instead of setParameter.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.webrtc.codec;

import com.renbenix.obtenix.client.bothdeviceandphone.webrtc.WebrtcConfigXjbStorageImpl;

public class CallVideoCodecHelper {

    /**
     * vp8, vp9, av1, 或 h264
     */
    public static final String DEFAULT_VIDEO_CODEC = "VP9";
    public static final String DEFAULT_VIDEO_CODEC_LEGACY_INT = "1";

    private static final String DEFAULT_VIDEO_CODEC_FOR_HIGH = "VP8";
    /**
     * Both CPU-limited constants equal DEFAULT_VIDEO_CODEC, so entering and leaving the
     * CPU-limited state both store "VP9".
     */
    private static final String DEFAULT_VIDEO_CODEC_FOR_DEVICE_CPU_LIMITED = DEFAULT_VIDEO_CODEC;

    private static final String DEFAULT_VIDEO_CODEC_FOR_DEVICE_CPU_LIMITED_LOW = DEFAULT_VIDEO_CODEC;

    public boolean isVp8() {
        return isCallCodecNameValue("VP8");
    }

    public boolean isVp9() {
        return isCallCodecNameValue("VP9");
    }

    public boolean isAv1() {
        return isCallCodecNameValue("AV1");
    }

    public boolean isH264BaseLine() {
        // "H264 Baseline" and "H264 High" are separate stored names, so each check matches only
        // its own profile string.
        return isCallCodecNameValue("H264 Baseline");
    }

    public boolean isH264High() {
        return isCallCodecNameValue("H264 High");
    }

    public void setVp8() {
        setCallCodecNameValue("VP8");
    }

    public void setVp9() {
        setCallCodecNameValue("VP9");
    }

    public void setAv1() {
        setCallCodecNameValue("AV1");
    }

    public void setH264Baseline() {
        setCallCodecNameValue("H264 Baseline");
    }

    public void setH264High() {
        setCallCodecNameValue("H264 High");
    }

    /**
     * 设备性能受限导致降低清晰度时，动态
     * 切换到DEFAULT_VIDEO_CODEC_FOR_DEVICE_CPU_LIMITED
     */
    public void changeDefaultVideoCodecDueToLowDefinitionForDeviceCpuLimited() {
        changeDefaultVideoCodecDynamically(DEFAULT_VIDEO_CODEC_FOR_DEVICE_CPU_LIMITED);
    }

    /**
     * 视频通话设备CPU从受限状态回复，动态
     * 切换到DEFAULT_VIDEO_CODEC_FOR_DEVICE_CPU_LIMITED_LOW
     */
    public void changeDefaultVideoCodecBackToNormalForDeviceCpuLimited() {
        changeDefaultVideoCodecDynamically(DEFAULT_VIDEO_CODEC_FOR_DEVICE_CPU_LIMITED_LOW);
    }

    /**
     * Writes through setDefaultValueMapDynamic rather than setParameter, which the set... methods
     * use, and accepts any codec string without checking it.
     */
    public void changeDefaultVideoCodecDynamically(String videoCodec) {
        WebrtcConfigXjbStorageImpl.getInstance().setDefaultValueMapDynamic("com.renbenix.webrtc.RTC_PREFER_VIDEO_CODEC", videoCodec);
    }

    /**
     * @deprecated 使用视频编码name方式设置，{@link #isCallCodecNameValue(String)}
     */
    @Deprecated
    private boolean isCallCodecIntValue(String codecValue) {
        return codecValue.equals(WebrtcConfigXjbStorageImpl.getInstance().getParameter("CODED_FORMAT"));
    }

    /**
     * @deprecated 使用视频编码name方式设置，{@link #setCallCodecNameValue(String)}
     */
    @Deprecated
    private void setCallCodecIntValue(String codecValue) {
        WebrtcConfigXjbStorageImpl.getInstance().setParameter("CODED_FORMAT", codecValue);
    }

    private boolean isCallCodecNameValue(final String codecName) {
        // Matching is exact and case-sensitive, so a stored "vp8" or a bare "H264" makes every
        // check false.
        return codecName.equals(WebrtcConfigXjbStorageImpl.getInstance().getParameter("com.renbenix.webrtc.RTC_PREFER_VIDEO_CODEC"));
    }

    private void setCallCodecNameValue(final String codecName) {
        WebrtcConfigXjbStorageImpl.getInstance().setParameter("com.renbenix.webrtc.RTC_PREFER_VIDEO_CODEC", codecName);
    }
}
