package com.iflytek.cloud;

import android.content.Context;

/**
 * Stand-in for the iFlytek speech SDK's dictation engine (not served by Maven Central; the real
 * engine is native code). Parameters are kept as set ("params" with null clears them). There is
 * no engine here: init reports ERROR_COMPONENT_NOT_INSTALLED, and startListening returns that code
 * and reports it to the listener as an error.
 */
public class SpeechRecognizer extends EngineParameters {
    private static SpeechRecognizer recognizer;
    private RecognizerListener listener;

    private SpeechRecognizer() {
    }

    public static synchronized SpeechRecognizer createRecognizer(Context context, InitListener initListener) {
        recognizer = new SpeechRecognizer();
        if (initListener != null) {
            initListener.onInit(ErrorCode.ERROR_COMPONENT_NOT_INSTALLED);
        }
        return recognizer;
    }

    public static synchronized SpeechRecognizer getRecognizer() {
        return recognizer;
    }

    public int startListening(RecognizerListener listener) {
        this.listener = listener;
        if (listener != null) {
            listener.onError(new SpeechError(ErrorCode.ERROR_COMPONENT_NOT_INSTALLED, "speech engine not installed"));
        }
        return ErrorCode.ERROR_COMPONENT_NOT_INSTALLED;
    }

    public int writeAudio(byte[] buffer, int offset, int length) {
        return ErrorCode.ERROR_COMPONENT_NOT_INSTALLED;
    }

    public void stopListening() {
        listener = null;
    }

    public void cancel() {
        listener = null;
    }

    public boolean isListening() {
        return listener != null;
    }
}
