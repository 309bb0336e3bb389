/*
 * Reads and writes the call's audio codec choice as a numeric string under the "ACOUSTIC_CODE" key
 * of the shared WebrtcConfigXjbStorageImpl store, where "0" means Opus and "1" means iSAC.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.webrtc.codec;

import com.renbenix.obtenix.client.bothdeviceandphone.webrtc.WebrtcConfigXjbStorageImpl;

/**
 * 音频编码
 * 0 Opus
 * 1 iSAC
 */
public class CallAudioCodecHelper {

    public static final String DEFAULT_AUDIO_CODEC_LEGACY_INT = "0";

    public boolean isOpus() {
        return isCallCodecIntValue(DEFAULT_AUDIO_CODEC_LEGACY_INT);
    }

    public boolean isIsac() {
        return isCallCodecIntValue("1");
    }

    public void setOpus() {
        setCallCodecIntValue(DEFAULT_AUDIO_CODEC_LEGACY_INT);
    }

    public void setIsac() {
        setCallCodecIntValue("1");
    }

    private boolean isCallCodecIntValue(String codecValue) {
        // The literal is the receiver of equals, so an unset (null) stored value makes both isOpus
        // and isIsac return false rather than throw.
        return codecValue.equals(WebrtcConfigXjbStorageImpl.getInstance().getParameter("ACOUSTIC_CODE"));
    }

    private void setCallCodecIntValue(String codecValue) {
        WebrtcConfigXjbStorageImpl.getInstance().setParameter("ACOUSTIC_CODE", codecValue);
    }
}
