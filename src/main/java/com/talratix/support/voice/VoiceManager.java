package com.talratix.support.voice;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

/**
 * 语音服务（IBoatService）的客户端：构造时绑定服务，连上后可注册识别与播报回调。
 * 回调事件转到下面的 on* 方法，子类覆盖需要的那些；默认只记日志。
 */
public abstract class VoiceManager {
    private static final String TAG = "VoiceManager";
    /** 语音服务的 action（提供 IBoatService 的服务声明此 action） */
    public static final String ACTION_VOICE_SERVICE = "com.talratix.support.voice.IBoatService";

    private IBoatService boat;
    private IRecognizer recognizer;
    private ISpeech speech;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            boat = IBoatService.Stub.asInterface(service);
            try {
                recognizer = boat.getRecognizerManager();
                speech = boat.getSpeechManager();
            } catch (RemoteException e) {
                Log.e(TAG, "get managers failed", e);
            }
            VoiceManager.this.onServiceConnected();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            boat = null;
            recognizer = null;
            speech = null;
            VoiceManager.this.onServiceDisconnected();
        }
    };

    private final IRecognizerSpeechState.Stub recognizerCallback = new IRecognizerSpeechState.Stub() {
        @Override
        public void onRecognizerBeginOfSpeech() {
            VoiceManager.this.onRecognizerBeginOfSpeech();
        }

        @Override
        public void onRecognizerEndOfSpeech() {
            VoiceManager.this.onRecognizerEndOfSpeech();
        }

        @Override
        public void onRecognizerError(RecognizeError error) {
            VoiceManager.this.onRecognizerError(error);
        }

        @Override
        public void onRecognizerResult(RecognizeResult result) {
            VoiceManager.this.onRecognizerResult(result);
        }

        @Override
        public void onSpeechVol(int vol) {
            VoiceManager.this.onSpeechVol(vol);
        }

        @Override
        public void onWakeup(int angle) {
            VoiceManager.this.onWakeup(angle);
        }

        @Override
        public void handleCommand(String json) {
            VoiceManager.this.onHandleCommand(json);
        }
    };

    private final ISpeechState.Stub speechCallback = new ISpeechState.Stub() {
        @Override
        public void onSpeechStart(int voiceId) {
            VoiceManager.this.onSpeechStart(voiceId);
        }

        @Override
        public void onSpeechInterrupt(int voiceId) {
            VoiceManager.this.onSpeechInterrupt(voiceId);
        }

        @Override
        public void onSpeechEnd(int voiceId) {
            VoiceManager.this.onSpeechEnd(voiceId);
        }

        @Override
        public void onSpeechPause(int voiceId, int pauseLocations) {
            Log.d(TAG, "onSpeechPause " + voiceId + " at " + pauseLocations);
        }

        @Override
        public void onSpeechResume(int voiceId) {
            Log.d(TAG, "onSpeechResume " + voiceId);
        }
    };

    public VoiceManager(Context context) {
        if (!VoiceUtils.bindVoiceService(context, connection)) {
            Log.w(TAG, "voice service not bound");
        }
    }

    public void onServiceConnected() {
        Log.i(TAG, "voice service connected");
    }

    public void onServiceDisconnected() {
        Log.i(TAG, "voice service disconnected");
    }

    public void onRecognizerBeginOfSpeech() {
        Log.d(TAG, "onRecognizerBeginOfSpeech");
    }

    public void onRecognizerEndOfSpeech() {
        Log.d(TAG, "onRecognizerEndOfSpeech");
    }

    public void onRecognizerError(RecognizeError error) {
        Log.d(TAG, "onRecognizerError " + error);
    }

    public void onRecognizerResult(RecognizeResult result) {
        Log.d(TAG, "onRecognizerResult " + (result == null ? null : result.getSrc()));
    }

    public void onSpeechVol(int vol) {
        Log.v(TAG, "onSpeechVol " + vol);
    }

    public void onWakeup(int angle) {
        Log.d(TAG, "onWakeup " + angle);
    }

    public void onHandleCommand(String command) {
        Log.d(TAG, "onHandleCommand " + command);
    }

    public void onSpeechStart(int mode) {
        Log.d(TAG, "onSpeechStart " + mode);
    }

    public void onSpeechInterrupt(int mode) {
        Log.d(TAG, "onSpeechInterrupt " + mode);
    }

    public void onSpeechEnd(int mode) {
        Log.d(TAG, "onSpeechEnd " + mode);
    }

    public void registerRecognizerCallBack() {
        try {
            if (recognizer != null) recognizer.registerCallback(recognizerCallback);
        } catch (RemoteException e) {
            Log.e(TAG, "registerRecognizerCallBack", e);
        }
    }

    public void registerSpeechCallBack() {
        try {
            if (speech != null) speech.registerCallback(speechCallback);
        } catch (RemoteException e) {
            Log.e(TAG, "registerSpeechCallBack", e);
        }
    }

    public void changeSpeechVoice(String config) {
        try {
            if (boat != null) boat.changeSpeechVoice(config);
        } catch (RemoteException e) {
            Log.e(TAG, "changeSpeechVoice", e);
        }
    }

    /** mode 作为播报 id，flush 为 true 时打断正在播报的内容 */
    public void speech(int mode, String text, boolean flush) {
        try {
            if (speech != null) speech.startSpeech(mode, text, flush);
        } catch (RemoteException e) {
            Log.e(TAG, "speech", e);
        }
    }

    public void stopSpeech(int mode) {
        try {
            if (speech != null) speech.stopSpeech(mode);
        } catch (RemoteException e) {
            Log.e(TAG, "stopSpeech", e);
        }
    }

    public void enableVoice(boolean enable) {
        try {
            if (recognizer != null) recognizer.enableVoice(enable);
        } catch (RemoteException e) {
            Log.e(TAG, "enableVoice", e);
        }
    }

    public boolean isVoiceEnabled() {
        try {
            return recognizer != null && recognizer.isVoiceEnabled();
        } catch (RemoteException e) {
            Log.e(TAG, "isVoiceEnabled", e);
            return false;
        }
    }

    public void startRecognize() {
        try {
            if (boat != null) boat.startRecognize();
        } catch (RemoteException e) {
            Log.e(TAG, "startRecognize", e);
        }
    }

    public void stopRecognize() {
        try {
            if (boat != null) boat.stopRecognize();
        } catch (RemoteException e) {
            Log.e(TAG, "stopRecognize", e);
        }
    }

    public void setWakeToRecognize(boolean wakeToRecognize) {
        try {
            if (boat != null) boat.setWakeToRecognizeMode(wakeToRecognize);
        } catch (RemoteException e) {
            Log.e(TAG, "setWakeToRecognize", e);
        }
    }

    /** 注销回调并解绑服务 */
    public void onDestroy(Context context) {
        try {
            if (recognizer != null) recognizer.unregisterCallback(recognizerCallback);
            if (speech != null) speech.unregisterCallback(speechCallback);
        } catch (RemoteException e) {
            Log.e(TAG, "unregister callbacks", e);
        }
        VoiceUtils.unbindVoiceService(context, connection);
        boat = null;
        recognizer = null;
        speech = null;
    }
}
