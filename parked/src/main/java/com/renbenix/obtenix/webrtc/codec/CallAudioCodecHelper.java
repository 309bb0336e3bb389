/*
 * Persists the call audio codec choice as a short string code under one key in the shared WebRTC
 * config storage singleton. Each is method compares the stored code with one constant, and each
 * set method overwrites it, so the last setter called wins.
 */
package com.renbenix.obtenix.webrtc.codec;

import com.renbenix.obtenix.webrtc.WebrtcConfigXjbStorageImpl;

public class CallAudioCodecHelper {
    public static final String DEFAULT_AUDIO_CODEC_LEGACY_INT = Constant.OPUS;

    public boolean isOpus() {
        return isCallCodecIntValue(Constant.OPUS);
    }

    public boolean isIsac() {
        return isCallCodecIntValue(Constant.ISAC);
    }

    public void setOpus() {
        setCallCodecIntValue(Constant.OPUS);
    }

    public void setIsac() {
        setCallCodecIntValue(Constant.ISAC);
    }

    /**
     * Calls equals on the constant code, so a missing (null) stored value yields false instead of
     * throwing.
     */
    private boolean isCallCodecIntValue(String codecInt) {
        return codecInt.equals(WebrtcConfigXjbStorageImpl.getInstance().getParameter(Constant.ACOUSTIC_CODE));
    }

    private void setCallCodecIntValue(String codecInt) {
        WebrtcConfigXjbStorageImpl.getInstance().setParameter(Constant.ACOUSTIC_CODE, codecInt);
    }

    private class Constant {
        private static final String ACOUSTIC_CODE = "ACOUSTIC_CODE";
        /**
         * The codes are opaque strings and must match exactly what other readers of this key
         * expect.
         */
        private static final String OPUS = "0";
        private static final String ISAC = "1";
    }
}
