/*
 * Names six video codecs and maps the deprecated numeric strings "0" to "4" onto five of them,
 * with VP9 as the fallback.
 */
package com.renbenix.obtenix.qmsdk.rtc.videocodec;

import android.text.TextUtils;

public class CallVideoCodec {
    public static final String VIDEO_CODEC_VP8 = "VP8";
    public static final String VIDEO_CODEC_VP9 = "VP9";
    public static final String VIDEO_CODEC_H264_BASELINE = "H264 Baseline";
    public static final String VIDEO_CODEC_H264_HIGH = "H264 High";
    /**
     * Plain "H264" has no numeric code, so the conversion never returns it.
     */
    public static final String VIDEO_CODEC_H264 = "H264";
    public static final String VIDEO_CODEC_AV1 = "AV1";

    @Deprecated
    public static final String VIDEO_CODEC_VP8_INT = "0";
    @Deprecated
    public static final String VIDEO_CODEC_VP9_INT = "1";
    @Deprecated
    public static final String VIDEO_CODEC_H264_BASELINE_INT = "2";
    @Deprecated
    public static final String VIDEO_CODEC_H264_HIGH_INT = "3";
    @Deprecated
    public static final String VIDEO_CODEC_AV1_INT = "4";

    @Deprecated
    public static String convertLegacyIntToCodecName(String intString) {
        // TextUtils.isEmpty is true for both null and "", so a null input returns VP9 here instead
        // of reaching the switch, which would throw on a null String.
        if (TextUtils.isEmpty(intString)) {
            return VIDEO_CODEC_VP9;
        }
        // For example, "3" maps to "H264 High" and any unlisted value such as "9" maps to "VP9".
        switch (intString) {
            case VIDEO_CODEC_VP8_INT:
                return VIDEO_CODEC_VP8;
            case VIDEO_CODEC_VP9_INT:
                return VIDEO_CODEC_VP9;
            case VIDEO_CODEC_H264_BASELINE_INT:
                return VIDEO_CODEC_H264_BASELINE;
            case VIDEO_CODEC_H264_HIGH_INT:
                return VIDEO_CODEC_H264_HIGH;
            case VIDEO_CODEC_AV1_INT:
                return VIDEO_CODEC_AV1;
            default:
                return VIDEO_CODEC_VP9;
        }
    }
}
