package com.iflytek.cloud;

import android.content.Context;

/**
 * Stand-in for the iFlytek speech SDK's wake-up engine (not served by Maven Central; the real
 * engine is native code). Parameters are kept as set; there is no engine, so startListening
 * reports ERROR_COMPONENT_NOT_INSTALLED to the listener and never wakes.
 */
public class VoiceWakeuper extends EngineParameters {
    private static VoiceWakeuper wakeuper;
    private WakeuperListener listener;

    private VoiceWakeuper() {
    }

    public static synchronized VoiceWakeuper createWakeuper(Context context, InitListener initListener) {
        wakeuper = new VoiceWakeuper();
        if (initListener != null) {
            initListener.onInit(ErrorCode.ERROR_COMPONENT_NOT_INSTALLED);
        }
        return wakeuper;
    }

    public static synchronized VoiceWakeuper getWakeuper() {
        return wakeuper;
    }

    public int startListening(WakeuperListener listener) {
        this.listener = listener;
        if (listener != null) {
            listener.onError(new SpeechError(ErrorCode.ERROR_COMPONENT_NOT_INSTALLED, "wakeup engine not installed"));
        }
        return ErrorCode.ERROR_COMPONENT_NOT_INSTALLED;
    }

    public void stopListening() {
        listener = null;
    }

    public boolean isListening() {
        return listener != null;
    }

    public boolean destroy() {
        synchronized (VoiceWakeuper.class) {
            listener = null;
            if (wakeuper == this) {
                wakeuper = null;
            }
        }
        return true;
    }
}
