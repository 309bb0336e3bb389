/*
 * Connects to a remote voice service through an Android service binding and adapts it to the
 * VoiceManagerCompact API. Both constructors bind at once. When the connection arrives, mConn
 * takes the recognizer and speech managers from the IBoatService binder and registers two callback
 * stubs with them. Remote events arrive on those stubs, are reposted through ThreadUtils.post, and
 * reach recognizerListener or speechListener unless isInterupted is set. Outgoing calls run the
 * superclass version first, then forward to the remote side only while connected, printing any
 * RemoteException. onDestroy undoes the setup: it unregisters the stubs, then unbinds.
 */
package com.talratix.voicesdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.talratix.support.voice.IBoatService;
import com.talratix.support.voice.IRecognizer;
import com.talratix.support.voice.IRecognizerSpeechState;
import com.talratix.support.voice.ISpeech;
import com.talratix.support.voice.ISpeechState;
import com.talratix.support.voice.RecognizeError;
import com.talratix.support.voice.RecognizeResult;
import com.talratix.support.voice.VoiceUtils;
import com.talratix.voicesdk.utils.ThreadUtils;

/**
 * 语音管理器
 */
public class ObteNixVoiceManager extends VoiceManagerCompact {
    private static final String TAG = "Obtenix";

    /**
     * Binder proxy set in onServiceConnected; startAIUIService and stopAIUIService use it only
     * when it is non-null.
     */
    private IBoatService boat;

    /**
     * Remote recognizer manager, fetched on connect and nulled on disconnect; every recognizer
     * call below is skipped while it is null.
     */
    private IRecognizer mRecognizer;

    /**
     * Remote speech manager with the same lifecycle as mRecognizer; speech and stopSpeech send
     * nothing remotely while it is null.
     */
    private ISpeech mSpeech;

    /**
     * A field initializer, so it already exists when either constructor body passes it to
     * bindVoiceService.
     */
    private final ServiceConnection mConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            boat = IBoatService.Stub.asInterface(service);
            // Order matters here: both managers must be fetched before the register methods run,
            // because those methods skip a null manager. A RemoteException at any step skips the
            // rest, including the onServiceConnected notification.
            try {
                mRecognizer = boat.getRecognizerManager();
                mSpeech = boat.getSpeechManager();
                registerRecognizerCallBack();
                registerSpeechCallBack();
                ObteNixVoiceManager.this.onServiceConnected();
            } catch(RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Notifies first and then clears state, so later calls see null managers and their
            // remote forwarding becomes a no-op.
            ObteNixVoiceManager.this.onServiceDisconnected();
            isInited=false;
            mRecognizer = null;
            mSpeech = null;
        }
    };

    /**
     * Receives recognizer events on the binder's thread. Each method copies its argument into a
     * final variable and reposts delivery. isInterupted and recognizerListener are read when the
     * runnable runs, not when the event arrives, so an interruption set in between still drops the
     * event.
     */
    private IRecognizerSpeechState.Stub mRecognizerCallBack = new IRecognizerSpeechState.Stub() {

        @Override
        public void onRecognizerBeginOfSpeech() throws RemoteException {
            ThreadUtils.post(new Runnable() {

                @Override
                public void run() {
                    if (isInterupted) return;
                    if (recognizerListener != null) {
                        recognizerListener.onRecognizerBeginOfSpeech();
                    }
                }

            });
        }

        @Override
        public void onRecognizerEndOfSpeech() throws RemoteException {
            ThreadUtils.post(new Runnable() {

                @Override
                public void run() {
                    if (isInterupted) return;
                    if (recognizerListener != null) {
                        recognizerListener.onRecognizerEndOfSpeech();
                    }
                }

            });
        }

        @Override
        public void onRecognizerError(final RecognizeError error)
                throws RemoteException {
            ThreadUtils.post(new Runnable() {

                @Override
                public void run() {
                    if (isInterupted) return;
                    if (recognizerListener != null) {
                        recognizerListener.onRecognizerError(error);
                    }
                }

            });
        }

        @Override
        public void onRecognizerResult(final RecognizeResult result)
                throws RemoteException {
            ThreadUtils.post(new Runnable() {

                @Override
                public void run() {
                    if (isInterupted) return;
                    if (recognizerListener != null) {
                        recognizerListener.onRecognizerResult(result);
                    }
                }

            });
        }

        @Override
        public void onWakeup(final int angle) throws RemoteException {
            ThreadUtils.post(new Runnable() {

                @Override
                public void run() {
                    if (isInterupted) return;
                    if (recognizerListener != null) {
                        recognizerListener.onWakeup(angle);
                    }
                }

            });
        }

        @Override
        public void onSpeechVol(final int vol) throws RemoteException {
            ThreadUtils.post(new Runnable() {

                @Override
                public void run() {
                    if (isInterupted) return;
                    if (recognizerListener != null) {
                        recognizerListener.onSpeechVol(vol);
                    }
                }

            });
        }

        // Passes a raw JSON command string to recognizerListener.onHandleCommand, with the same
        // interrupt and null checks as the other events.
        public void handleCommand(final String json) throws RemoteException {
            ThreadUtils.post(new Runnable() {

                @Override
                public void run() {
                    if (isInterupted) return;
                    if (recognizerListener != null) {
                        recognizerListener.onHandleCommand(json);
                    }
                }

            });
        }

    };

    /**
     * Stub registered with mSpeech. Start, interrupt and end events are reposted to speechListener
     * with the voiceId the service reports.
     */
    private ISpeechState mSpeechCallBack = new ISpeechState.Stub() {


        @Override
        public void onSpeechStart(final int voiceId) throws RemoteException {
            ThreadUtils.post(new Runnable() {

                @Override
                public void run() {
                    if (isInterupted) return;
                    if (speechListener != null) {
                        speechListener.onSpeechStart(voiceId);
                    }
                }

            });
        }

        @Override
        public void onSpeechInterrupt(final int voiceId) throws RemoteException {
            ThreadUtils.post(new Runnable() {

                @Override
                public void run() {
                    if (isInterupted) return;
                    if (speechListener != null) {
                        speechListener.onSpeechInterrupt(voiceId);
                    }
                }

            });
        }

        @Override
        public void onSpeechEnd(final int voiceId) throws RemoteException {
            ThreadUtils.post(new Runnable() {

                @Override
                public void run() {
                    if (isInterupted) return;
                    if (speechListener != null) {
                        speechListener.onSpeechEnd(voiceId);
                    }
                }

            });
        }

        // Pause and resume events are accepted and discarded; speechListener never hears of them.
        public void onSpeechPause(int voiceId, int pauseLocations)
                throws RemoteException {

        }

        public void onSpeechResume(int voiceId) throws RemoteException {

        }
    };

    /**
     * Binds right away. The remote managers stay null until mConn.onServiceConnected runs, so
     * calls made just after construction reach only the superclass.
     */
    protected ObteNixVoiceManager(Context context, Class voiceServiceClazz) {
        super(context, voiceServiceClazz);
        bindVoiceService(context, mConn);
    }

    protected ObteNixVoiceManager(Context context, String voicePkg, String voiceServiceClss) {
        super(context, voicePkg, voiceServiceClss);
        bindVoiceService(context, mConn);
    }

    /**
     * 按包名和服务类名绑定语音服务
     * @param conn ServiceConnection
     */
    protected void bindVoiceService(Context context, ServiceConnection conn) {
        Log.v("VoiceUtils", "bindVoiceService , called by "+context.getPackageName()+"/"+context.getClass().getSimpleName());
        // Reads packageName and serviceClassName, so the superclass constructor must have set them
        // before this runs.
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, serviceClassName));
        intent.setPackage(packageName);
        // BIND_AUTO_CREATE starts the service if it is not running. A bind that never connects
        // leaves every manager null, and all remote forwarding stays a no-op.
        context.bindService(intent, conn,
                Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
    }

    @Override
    protected void onServiceDisconnected() {
        
    }

    /**
     * Callbacks are unregistered while still bound, so the remote side can drop the stubs before
     * the connection goes; the superclass teardown runs last.
     */
    @Override
    public void onDestroy() {
        unregisterSpeechCallBack();
        unregisterRecognizerCallBack();
        VoiceUtils.unbindVoiceService(context, mConn);
        super.onDestroy();
    }

    /**
     * Does nothing until mRecognizer is set. mConn calls it after connecting, and it is public so
     * it can be called again.
     */
    public void registerRecognizerCallBack() {
        try {
            if (mRecognizer != null) {
                mRecognizer.registerCallback(mRecognizerCallBack);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void unregisterRecognizerCallBack() {
        try {
            if (mRecognizer != null) {
                mRecognizer.unregisterCallback(mRecognizerCallBack);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Does nothing until mSpeech is set; mConn calls it right after registerRecognizerCallBack.
     */
    public void registerSpeechCallBack() {
        try {
            if (mSpeech != null) {
                mSpeech.registerCallback(mSpeechCallBack);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void unregisterSpeechCallBack() {
        try {
            if (mSpeech != null) {
                mSpeech.unregisterCallback(mSpeechCallBack);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The superclass records the change first. The remote recognizer is updated only when
     * connected, and a RemoteException is printed, not rethrown.
     */
    @Override
    public void enableVoice(Boolean enable) {
        super.enableVoice(enable);
        if (mRecognizer != null) {
            try {
                mRecognizer.enableVoice(enable);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void changeSpeechVoice(String type) {
        // Always throws; there is no fallback path.
        throw new UnsupportedOperationException("not support change voice type in this version");
    }

    @Override
    public void speech(int id, String text, boolean flush) {
        super.speech(id, text, flush);
        // Null or empty text still goes through super.speech but is never sent to the remote
        // engine.
        if (mSpeech != null && !TextUtils.isEmpty(text)) {
            try {
                mSpeech.startSpeech(id, text, flush);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void stopSpeech(int id) {
        super.stopSpeech(id);
        if (mSpeech != null) {
            try {
                mSpeech.stopSpeech(id);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void startAIUIService() {
        super.startAIUIService();
        if (boat != null) {
            try {
                // Recognition is started on the service binder itself, not on mRecognizer.
                boat.startRecognize();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void stopAIUIService() {
        super.stopAIUIService();
        if (boat != null) {
            try {
                boat.stopRecognize();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean isVoiceEnabled() {
        // Reports only the remote state. It returns false while disconnected or when the remote
        // call fails, and never asks the superclass.
        if (mRecognizer != null) {
            try {
                return mRecognizer.isVoiceEnabled();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public void setWakeupState(boolean on) {
        // The superclass updates first; the remote recognizer follows only when connected.
        super.setWakeupState(on);
        if (mRecognizer != null) {
            try {
                mRecognizer.setWakeupState(on);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
