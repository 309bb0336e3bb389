/*
 * Binder stub that owns one recognizer manager and one speech manager for the hosting service.
 * onCreate must run first: it stores the context and command delegate, builds both managers and
 * starts recognition. Starting recognition creates the recognizer, gives it the delegate, starts
 * listening, creates the speech side and links each wakeup to stopping speech. Remote clients then
 * fetch the managers as IRecognizer and ISpeech, and stopRecognize tears both down through
 * destroyService.
 */
package com.talratix.voicesdk;

import android.content.Context;
import android.os.RemoteException;

import com.talratix.support.voice.IBoatService;
import com.talratix.support.voice.IRecognizer;
import com.talratix.support.voice.ISpeech;
import com.talratix.voicesdk.aiui.AIUIRecognizerManager;
import com.talratix.voicesdk.aiui.RecognizerBaseManager;
import com.talratix.voicesdk.speech.SpeechBaseManager;
import com.talratix.voicesdk.speech.xf.SpeechManager;

public class BoatServiceManager extends IBoatService.Stub {

    private static final String TAG = "BoatServiceManager";
    private RecognizerBaseManager recognizerManager;
    private SpeechBaseManager speechManager;
    private Context context;
    private RecognizerBaseManager.CommandDelegate delegate;
    private static final String SPEECH_VOICE_CONFIG = "speech_voice_config";

    public void onCreate(Context context, RecognizerBaseManager.CommandDelegate delegate) {
        this.delegate = delegate;
        this.context = context;
        recognizerManager = new AIUIRecognizerManager();
        speechManager = new SpeechManager();
        startRecognize();
    }

    public void startRecognize() {
        recognizerManager.onCreate(context);
        recognizerManager.setCommandDelegate(delegate);
        recognizerManager.startListening();

        speechManager.onCreate(context);

        // On every wakeup the speech manager is told to stop whatever it is saying.
        recognizerManager.setWakeupListener(new RecognizerBaseManager.IWakeupListener() {
            @Override
            public void onWakeup() {
                speechManager.stopSpeechAnyway();
            }
        });
    }

    @Override
    public void stopRecognize() throws RemoteException {
        destroyService();
    }

    /**
     * Shuts both managers down but keeps the references, so the getters still return the stopped
     * instances afterwards; the null checks cover a call made before onCreate.
     */
    public void destroyService() {
        if (recognizerManager != null) {
            recognizerManager.onDestroy();
        }
        if (speechManager != null) {
            speechManager.stopService();
        }
    }

    @Override
    public IRecognizer getRecognizerManager() throws RemoteException {
        return recognizerManager;
    }

    @Override
    public ISpeech getSpeechManager() throws RemoteException {
        return speechManager;
    }

    @Override
    public void changeSpeechVoice(String config) throws RemoteException {
        throw new UnsupportedOperationException("do not support change voice in this version");
    }

    @Override
    public void setWakeToRecognizeMode(boolean newStatus) throws RemoteException {
        throw new UnsupportedOperationException("do not support setWakeToRecognizeMode");
    }
}
