/*
 * Reads and writes audio settings through the WebrtcConfigXjbStorageImpl singleton. Sample rates
 * and low latency are single keys. Four sub-settings are packed as bit groups in the integer
 * RTC_ADM_EXTRA_VALUE, and a quality level is stored as the AUDIO_QUALITY string. Each bit-group
 * setter reads the packed integer, clears its own group, sets at most one bit and writes the value
 * back, so the other groups are kept. Bit-group getters return -1 when no bit of their group is
 * set.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.webrtc.audio;

import com.renbenix.obtenix.client.bothdeviceandphone.webrtc.WebrtcConfigXjbStorageImpl;

public class AudioQualityHelper {

    public static final String DEFAULT_AUDIO_CODEC_LEGACY_INT = "1";

    //audio quality
    public int getAudioInSampleHz() {
        // The Integer result is unboxed to int. When nothing is stored, the default map supplies
        // "48000".
        return WebrtcConfigXjbStorageImpl.getInstance().getStringParameterAsInteger("com.renbenix.webrtc.RTC_ADM_SAMPLE_HZ_IN");
    }

    public void setAudioInSampleHz(int value) {
        WebrtcConfigXjbStorageImpl.getInstance().setParameter("com.renbenix.webrtc.RTC_ADM_SAMPLE_HZ_IN", value + "");
    }

    public int getAudioOutSampleHz() {
        return WebrtcConfigXjbStorageImpl.getInstance().getStringParameterAsInteger("com.renbenix.webrtc.RTC_ADM_SAMPLE_HZ_OUT");
    }

    public void setAudioOutSampleHz(int value) {
        WebrtcConfigXjbStorageImpl.getInstance().setParameter("com.renbenix.webrtc.RTC_ADM_SAMPLE_HZ_OUT", value + "");
    }

    public boolean isAudioLowLatency() {
        // The Boolean result is unboxed; the default map supplies "false".
        return WebrtcConfigXjbStorageImpl.getInstance().getStringParameterAsBoolean("com.renbenix.webrtc.RTC_ADM_LOW_LATENCY");
    }

    public void setAudioLowLatency(boolean value) {
        WebrtcConfigXjbStorageImpl.getInstance().setParameter("com.renbenix.webrtc.RTC_ADM_LOW_LATENCY", value + "");
    }


    /**
     * The packed layout is bits 0 to 3 for noise suppression, 4 to 5 for high-pass, 6 to 7 for
     * AECM and 8 to 12 for echo mode. The groups do not overlap.
     */
    private static final int BIT_AECM_ENABLED = 1 << 6;
    private static final int BIT_AECM_DISABLED = 1 << 7;
    private static final int BIT_AECM_ALL_MASK =  BIT_AECM_ENABLED | BIT_AECM_DISABLED;

    private static final int BIT_ECHOMODE_0 = 1 << 8;
    private static final int BIT_ECHOMODE_1 = 1 << 9;
    private static final int BIT_ECHOMODE_2 = 1 << 10;
    private static final int BIT_ECHOMODE_3 = 1 << 11;
    private static final int BIT_ECHOMODE_4 = 1 << 12;
    //five bits (0x1F << 8) for the 5 echo modes
    private static final int BIT_ECHOMODE_ALL_MASK = 0x1F << 8;

    private static final int BIT_NSLEVEL_VERYHIGH = 1 << 0;
    private static final int BIT_NSLEVEL_HIGH     = 1 << 1;
    private static final int BIT_NSLEVEL_MODERATE = 1 << 2;
    private static final int BIT_NSLEVEL_LOW      = 1 << 3;
    //1111
    private static final int BIT_NSLEVEL_ALL_MASK = 0xF;

    private static final int BIT_HIGHPASS_ENABLED = 1 << 4;
    private static final int BIT_HIGHPASS_DISABLED = 1 << 5;
    private static final int BIT_HIGHPASS_ALL_MASK = BIT_HIGHPASS_ENABLED | BIT_HIGHPASS_DISABLED;

    /**
     * Returns 1 for enabled, 2 for disabled and -1 for unset. The enabled bit is tested first, so
     * it wins if both bits are set.
     */
    public int getAecmEnabledState() {
        int extraValue = getQmExtraValueProcedure();
        if ((extraValue & BIT_AECM_ENABLED) > 0) {
            return 1;
        } else if ((extraValue & BIT_AECM_DISABLED) > 0) {
            return 2;
        } else {
            return -1;
        }
    }

    /**
     * Any state other than 1 or 2 leaves both bits clear, so the getter then returns -1. Example:
     * 65 (AECM enabled plus NS bit 0) with state 2 gives 65 & ~192 = 1, then 1 | 128 = 129.
     */
    public void setAecmEnabledState(int state) {
        int extraValue = getQmExtraValueProcedure();
        extraValue &= ~(BIT_AECM_ENABLED | BIT_AECM_DISABLED);
        if (state == 2) {
            extraValue |= BIT_AECM_DISABLED;
        } else if (state == 1) {
            extraValue |= BIT_AECM_ENABLED;
        }
        setQmExtraValueProcedure(extraValue);
    }

    /**
     * The highest set mode bit wins, in case more than one is set.
     */
    public int getAecmEchoMode() {
        int extraValue = getQmExtraValueProcedure();
        if ((extraValue & BIT_ECHOMODE_4) > 0) {
            return 4;
        } else if ((extraValue & BIT_ECHOMODE_3) > 0) {
            return 3;
        } else if ((extraValue & BIT_ECHOMODE_2) > 0) {
            return 2;
        } else if ((extraValue & BIT_ECHOMODE_1) > 0) {
            return 1;
        } else if ((extraValue & BIT_ECHOMODE_0) > 0) {
            return 0;
        } else {
            return -1;
        }
    }

    /**
     * Example: mode 2 sets 1 << 10 = 1024. Any value outside 0 to 4 only clears the group.
     */
    public void setAecmEchoMode(int mode) {
        //mode value range is 0 ~ 4
        int extraValue = getQmExtraValueProcedure();
        // Clears the same five bits as BIT_ECHOMODE_ALL_MASK.
        extraValue &= ~(BIT_ECHOMODE_0 | BIT_ECHOMODE_1 | BIT_ECHOMODE_2 | BIT_ECHOMODE_3 | BIT_ECHOMODE_4);
        if (mode == 4) {
            extraValue |= BIT_ECHOMODE_4;
        } else if (mode == 3) {
            extraValue |= BIT_ECHOMODE_3;
        } else if (mode == 2) {
            extraValue |= BIT_ECHOMODE_2;
        } else if (mode == 1) {
            extraValue |= BIT_ECHOMODE_1;
        } else if (mode == 0) {
            extraValue |= BIT_ECHOMODE_0;
        }
        setQmExtraValueProcedure(extraValue);
    }

    /**
     * The mapping is reversed against bit order: bit 0 (value 1) means level 3, and bit 3 (value
     * 8) means level 0. Example: a packed value of 4 gives level 1.
     */
    public int getNSLevel() {
        int extraValue = getQmExtraValueProcedure();
        if ((extraValue & BIT_NSLEVEL_VERYHIGH) > 0) {
            return 3;
        } else if ((extraValue & BIT_NSLEVEL_HIGH) > 0) {
            return 2;
        } else if ((extraValue & BIT_NSLEVEL_MODERATE) > 0) {
            return 1;
        } else if ((extraValue & BIT_NSLEVEL_LOW) > 0) {
            return 0;
        } else {
            return -1;
        }
    }

    /**
     * Example: level 0 sets bit 3, adding 8. Levels outside 0 to 3 only clear the group.
     */
    public void setNSLevel(int level) {
        //value range is 0 ~ 3
        int extraValue = getQmExtraValueProcedure();
        extraValue &= ~BIT_NSLEVEL_ALL_MASK;
        if (level == 3) {
            extraValue |= BIT_NSLEVEL_VERYHIGH;
        } else if (level == 2) {
            extraValue |= BIT_NSLEVEL_HIGH;
        } else if (level == 1) {
            extraValue |= BIT_NSLEVEL_MODERATE;
        } else if (level == 0) {
            extraValue |= BIT_NSLEVEL_LOW;
        }
        setQmExtraValueProcedure(extraValue);
    }

    /**
     * Returns 1 for enabled, 0 for disabled and -1 for unset.
     */
    public int getHighPassFilterStatus() {
        int extraValue = getQmExtraValueProcedure();
        if ((extraValue & BIT_HIGHPASS_ENABLED) > 0) {
            return 1;
        } else if ((extraValue & BIT_HIGHPASS_DISABLED) > 0) {
            return 0;
        } else {
            return -1;
        }
    }

    public void setHighPassFilterStatus(int status) {
        int extraValue = getQmExtraValueProcedure();
        extraValue &= ~BIT_HIGHPASS_ALL_MASK;
        if (status == 1) {
            extraValue |= BIT_HIGHPASS_ENABLED;
        } else if (status == 0) {
            extraValue |= BIT_HIGHPASS_DISABLED;
        }
        setQmExtraValueProcedure(extraValue);
    }

    /**
     * Falls back to the default-map value "0" when nothing is stored. The result is unboxed, so
     * every bit-group method depends on this parse.
     */
    private int getQmExtraValueProcedure() {
        return WebrtcConfigXjbStorageImpl.getInstance().getStringParameterAsInteger("com.renbenix.webrtc.RTC_ADM_EXTRA_VALUE");
    }

    private void setQmExtraValueProcedure(int value) {
        WebrtcConfigXjbStorageImpl.getInstance().setParameter("com.renbenix.webrtc.RTC_ADM_EXTRA_VALUE", value + "");
    }

    /**
     * AUDIO_QUALITY has no entry in the default map, so until a level is stored every isQuality
     * method returns false.
     */
    public boolean isQualityLow() {
        return isIntValue("0");
    }
    public boolean isQualityMedium() {
        return isIntValue("1");
    }
    public boolean isQualityHigh() {
        return isIntValue("2");
    }
    public boolean isQualityExtraHigh() {
        return isIntValue("3");
    }
    public boolean isQualityAuto() {
        return isIntValue("auto");
    }

    public void setQualityLow() {
        setIntValue("0");
    }
    public void setQualityMedium() {
        setIntValue("1");
    }
    public void setQualityHigh() {
        setIntValue("2");
    }
    public void setQualityExtraHigh() {
        setIntValue("3");
    }
    public void setQualityAuto() {
        setIntValue("auto");
    }

    /**
     * Calling equals on the literal means a null stored value yields false instead of throwing.
     * "auto" is compared as text, like the digit levels.
     */
    private boolean isIntValue(String intComparedValue) {
        return intComparedValue.equals(WebrtcConfigXjbStorageImpl.getInstance().getParameter("AUDIO_QUALITY"));
    }
    private void setIntValue(String value) {
        WebrtcConfigXjbStorageImpl.getInstance().setParameter("AUDIO_QUALITY", value);
    }
}
