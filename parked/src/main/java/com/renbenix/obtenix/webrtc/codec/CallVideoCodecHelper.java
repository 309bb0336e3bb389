/*
 * Reads and writes the preferred video codec name under one config-storage key, which the is and
 * set pairs share. It can also replace that key's fallback value in the storage's dynamic default
 * map. A separate deprecated pair works on an older integer-code key. All access goes through the
 * WebrtcConfigXjbStorageImpl singleton, so every instance sees the same state.
 */
package com.renbenix.obtenix.webrtc.codec;

import com.renbenix.obtenix.webrtc.WebrtcConfigXjbStorageImpl;

public class CallVideoCodecHelper {
    /**
     * Three of the four named defaults resolve to VP9 and only the high one to VP8, so switching
     * between the CPU-limited low and normal defaults stores the same name.
     */
    public static final String DEFAULT_VIDEO_CODEC = Constant.VP9;
    private static final String DEFAULT_VIDEO_CODEC_FOR_DEVICE_CPU_LIMITED = Constant.VP9;
    private static final String DEFAULT_VIDEO_CODEC_FOR_DEVICE_CPU_LIMITED_LOW = Constant.VP9;
    private static final String DEFAULT_VIDEO_CODEC_FOR_HIGH = Constant.VP8;
    /**
     * Integer-style default that belongs to the older integer-code key scheme, not to the
     * name-based key.
     */
    public static final String DEFAULT_VIDEO_CODEC_LEGACY_INT = "1";

    /**
     * Each is method matches only when the stored name equals its constant exactly; a null or
     * unknown stored name makes every is method return false.
     */
    public boolean isVp8() {
        return Constant.VP8.equals(WebrtcConfigXjbStorageImpl.getInstance().getParameter(Constant.RTC_PREFER_VIDEO_CODEC));
    }

    public boolean isVp9() {
        return Constant.VP9.equals(WebrtcConfigXjbStorageImpl.getInstance().getParameter(Constant.RTC_PREFER_VIDEO_CODEC));
    }

    public boolean isAv1() {
        return Constant.AV1.equals(WebrtcConfigXjbStorageImpl.getInstance().getParameter(Constant.RTC_PREFER_VIDEO_CODEC));
    }

    public boolean isH264BaseLine() {
        return Constant.H264_BASELINE.equals(WebrtcConfigXjbStorageImpl.getInstance().getParameter(Constant.RTC_PREFER_VIDEO_CODEC));
    }

    public boolean isH264High() {
        return Constant.H264_HIGH.equals(WebrtcConfigXjbStorageImpl.getInstance().getParameter(Constant.RTC_PREFER_VIDEO_CODEC));
    }

    public void setVp8() {
        setCallCodecNameValue(Constant.VP8);
    }

    public void setVp9() {
        setCallCodecNameValue(Constant.VP9);
    }

    public void setAv1() {
        setCallCodecNameValue(Constant.AV1);
    }

    public void setH264Baseline() {
        setCallCodecNameValue(Constant.H264_BASELINE);
    }

    public void setH264High() {
        setCallCodecNameValue(Constant.H264_HIGH);
    }

    /**
     * Both CPU-limited switches go through changeDefaultVideoCodecDynamically, so they alter only
     * the fallback map and never the value the set methods store.
     */
    public void changeDefaultVideoCodecDueToLowDefinitionForDeviceCpuLimited() {
        changeDefaultVideoCodecDynamically(DEFAULT_VIDEO_CODEC_FOR_DEVICE_CPU_LIMITED_LOW);
    }

    public void changeDefaultVideoCodecBackToNormalForDeviceCpuLimited() {
        changeDefaultVideoCodecDynamically(DEFAULT_VIDEO_CODEC_FOR_DEVICE_CPU_LIMITED);
    }

    /**
     * Writes into the storage's dynamic default map rather than calling setParameter, so it
     * targets a different entry from the one setVp8 and the other setters write.
     */
    public void changeDefaultVideoCodecDynamically(String codecName) {
        WebrtcConfigXjbStorageImpl.getInstance().setDefaultValueMapDynamic(Constant.RTC_PREFER_VIDEO_CODEC, codecName);
    }

    /**
     * Uses the separate CODED_FORMAT key, so values written here are invisible to the is methods
     * above.
     */
    @Deprecated
    private boolean isCallCodecIntValue(String codecInt) {
        return codecInt.equals(WebrtcConfigXjbStorageImpl.getInstance().getParameter(Constant.CODED_FORMAT));
    }

    @Deprecated
    private void setCallCodecIntValue(String codecInt) {
        WebrtcConfigXjbStorageImpl.getInstance().setParameter(Constant.CODED_FORMAT, codecInt);
    }

    private boolean isCallCodecNameValue(String codecName) {
        return codecName.equals(WebrtcConfigXjbStorageImpl.getInstance().getParameter(Constant.RTC_PREFER_VIDEO_CODEC));
    }

    private void setCallCodecNameValue(String codecName) {
        WebrtcConfigXjbStorageImpl.getInstance().setParameter(Constant.RTC_PREFER_VIDEO_CODEC, codecName);
    }

    private class Constant {
        private static final String CODED_FORMAT = "CODED_FORMAT";
        /**
         * The set methods, the is methods and changeDefaultVideoCodecDynamically all use this same
         * key.
         */
        private static final String RTC_PREFER_VIDEO_CODEC = "com.renbenix.webrtc.RTC_PREFER_VIDEO_CODEC";
        private static final String VP8 = "VP8";
        private static final String VP9 = "VP9";
        /**
         * H264 names contain a space and are compared case-sensitively, so "H264 Baseline" and
         * "h264 baseline" are different values.
         */
        private static final String H264_BASELINE = "H264 Baseline";
        private static final String H264_HIGH = "H264 High";
        private static final String AV1 = "AV1";
    }
}
