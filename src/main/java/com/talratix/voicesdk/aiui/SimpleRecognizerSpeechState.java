/*
 * Every method of the IRecognizerSpeechState Binder callback is empty here. A client can subclass
 * it and override only the events it needs, such as onWakeup or onRecognizerResult.
 */
package com.talratix.voicesdk.aiui;

import android.os.RemoteException;

import com.talratix.support.voice.IRecognizerSpeechState;
import com.talratix.support.voice.RecognizeError;
import com.talratix.support.voice.RecognizeResult;

public class SimpleRecognizerSpeechState extends IRecognizerSpeechState.Stub {
    @Override
    public void onRecognizerBeginOfSpeech() throws RemoteException {

    }

    @Override
    public void onRecognizerEndOfSpeech() throws RemoteException {

    }


    @Override
    public void onRecognizerResult(RecognizeResult recognizeResult) throws RemoteException {

    }

    @Override
    public void onRecognizerError(RecognizeError recognizeError) throws RemoteException {

    }

    @Override
    public void onSpeechVol(int i) throws RemoteException {

    }

    @Override
    public void onWakeup(int wakeupCount) throws RemoteException {

    }

    /**
     * Empty like every callback here; subclasses override it to act on a command string.
     */
    public void handleCommand(String command) throws RemoteException {

    }

}
