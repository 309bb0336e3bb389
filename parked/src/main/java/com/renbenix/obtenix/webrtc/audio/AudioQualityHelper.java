/*
 * Reads and writes the call audio quality as one of the strings "0" to "3" or "auto" under the
 * AUDIO_QUALITY key of the WebrtcConfigXjbStorageImpl singleton; each isQuality method tests for
 * one exact string and each setter stores one.
 */
package com.renbenix.obtenix.webrtc.audio;

import com.renbenix.obtenix.webrtc.WebrtcConfigXjbStorageImpl;

/**
 * 音频质量相关
 *
 * 取值支持: 0:最低 1:中 2:高  3:最高 auto:自动
 *
 */
public class AudioQualityHelper {

    /**
     * 定义：默认音频质量，整数
     */
    public static final String DEFAULT_AUDIO_CODEC_LEGACY_INT = "1";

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
     * The literal is the receiver of equals, so a null stored value gives false for every level
     * instead of throwing.
     */
    private boolean isIntValue(String iValue) {
        return iValue.equals(WebrtcConfigXjbStorageImpl.getInstance().getParameter("AUDIO_QUALITY"));
    }

    private void setIntValue(String iValue) {
        WebrtcConfigXjbStorageImpl.getInstance().setParameter("AUDIO_QUALITY", iValue);
    }

}
