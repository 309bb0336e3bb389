/*
 * Names the two audio codecs and maps the deprecated numeric strings "0" and "1" onto those names.
 */
package com.renbenix.obtenix.qmsdk.rtc.audiocodec;

public class CallAudioCodec {
    public static final String AUDIO_CODEC_OPUS = "opus";
    public static final String AUDIO_CODEC_ISAC = "ISAC";

    @Deprecated
    public static final String AUDIO_CODEC_OPUS_INT = "0";
    @Deprecated
    public static final String AUDIO_CODEC_ISAC_INT = "1";

    @Deprecated
    public static String convertLegacyIntToCodecName(String intString) {
        // A switch on a String throws NullPointerException for null input; any other unknown value
        // falls back to opus, so "1" gives "ISAC" and "7" gives "opus".
        switch (intString) {
            case AUDIO_CODEC_OPUS_INT:
                return AUDIO_CODEC_OPUS;
            case AUDIO_CODEC_ISAC_INT:
                return AUDIO_CODEC_ISAC;
            default:
                return AUDIO_CODEC_OPUS;
        }
    }
}
