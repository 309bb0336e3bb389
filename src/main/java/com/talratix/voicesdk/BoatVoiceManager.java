/*
 * Client-side VoiceManagerCompact that forwards its speech and recognition calls to a VoiceManager
 * from the support library and relays that manager's callbacks to the listeners registered here.
 * Each control call first runs the base method, which queues the call while not yet connected,
 * then calls the VoiceManager directly. When the VoiceManager reports a connection, the base
 * replays the queue and this class registers for speech and recognizer callbacks. Callbacks are
 * posted through ThreadUtils and dropped once onDestroy has set isInterupted.
 */
package com.talratix.voicesdk;

import android.content.Context;

import com.talratix.support.voice.RecognizeError;
import com.talratix.support.voice.RecognizeResult;
import com.talratix.support.voice.VoiceManager;
import com.talratix.voicesdk.utils.ThreadUtils;

/// －－－－自己的APP使用－－－－－
public class BoatVoiceManager extends VoiceManagerCompact {

    /**
     * Created in both constructors and set to null by onDestroy.
     */
    private VoiceManager voiceManager;

    /**
     * Used by the create factory with a service class; the package name is taken from the context.
     */
    protected BoatVoiceManager(Context context, Class c) {
        super(context, c);
        realInitService();
    }

    public BoatVoiceManager(Context context, String packageName, String serviceClassName) {
        super(context, packageName, serviceClassName);
        realInitService();
    }

    /**
     * Runs after the superclass constructor, so context is already set when the VoiceManager is
     * built. The anonymous subclass routes its connection events back into this object and wraps
     * each callback in a posted Runnable.
     */
    private void realInitService() {
        voiceManager = new VoiceManager(context) {
            @Override
            public void onServiceConnected() {
                super.onServiceConnected();
                // Calls the outer onServiceConnected, which replays calls queued before connection
                // and then registers for callbacks.
                BoatVoiceManager.this.onServiceConnected();
            }

            @Override
            public void onServiceDisconnected() {
                super.onServiceDisconnected();
                BoatVoiceManager.this.onServiceDisconnected();
            }

            public void onRecognizerBeginOfSpeech() {
                // isInterupted and the listener are read when the Runnable runs, not when it is
                // posted. A callback posted before onDestroy or unregisterRecognizer is therefore
                // dropped if it runs afterwards; the same pattern repeats in every relay below.
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        if (BoatVoiceManager.this.isInterupted) {
                            return;
                        }
                        if (BoatVoiceManager.this.recognizerListener != null) {
                            BoatVoiceManager.this.recognizerListener.onRecognizerBeginOfSpeech();
                        }
                    }
                });
            }

            public void onRecognizerEndOfSpeech() {
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        if (BoatVoiceManager.this.isInterupted) {
                            return;
                        }
                        if (BoatVoiceManager.this.recognizerListener != null) {
                            BoatVoiceManager.this.recognizerListener.onRecognizerEndOfSpeech();
                        }
                    }
                });
            }

            public void onRecognizerError(final RecognizeError error) {
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        if (BoatVoiceManager.this.isInterupted) {
                            return;
                        }
                        if (BoatVoiceManager.this.recognizerListener != null) {
                            BoatVoiceManager.this.recognizerListener.onRecognizerError(error);
                        }
                    }
                });
            }

            public void onRecognizerResult(final RecognizeResult result) {
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        if (BoatVoiceManager.this.isInterupted) {
                            return;
                        }
                        if (BoatVoiceManager.this.recognizerListener != null) {
                            BoatVoiceManager.this.recognizerListener.onRecognizerResult(result);
                        }
                    }
                });
            }

            // Speech events go to speechListener; every other relay here goes to
            // recognizerListener.
            public void onSpeechStart(final int mode) {
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        if (BoatVoiceManager.this.isInterupted) {
                            return;
                        }
                        if (BoatVoiceManager.this.speechListener != null) {
                            BoatVoiceManager.this.speechListener.onSpeechStart(mode);
                        }
                    }
                });
            }

            public void onSpeechInterrupt(final int mode) {
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        if (BoatVoiceManager.this.isInterupted) {
                            return;
                        }
                        if (BoatVoiceManager.this.speechListener != null) {
                            BoatVoiceManager.this.speechListener.onSpeechInterrupt(mode);
                        }
                    }
                });
            }

            public void onSpeechEnd(final int mode) {
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        if (BoatVoiceManager.this.isInterupted) {
                            return;
                        }
                        if (BoatVoiceManager.this.speechListener != null) {
                            BoatVoiceManager.this.speechListener.onSpeechEnd(mode);
                        }
                    }
                });
            }

            public void onWakeup(final int angle) {
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        if (BoatVoiceManager.this.isInterupted) {
                            return;
                        }
                        if (BoatVoiceManager.this.recognizerListener != null) {
                            BoatVoiceManager.this.recognizerListener.onWakeup(angle);
                        }
                    }
                });
            }

            public void onHandleCommand(final String command) {
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        if (BoatVoiceManager.this.isInterupted) {
                            return;
                        }
                        if (BoatVoiceManager.this.recognizerListener != null) {
                            BoatVoiceManager.this.recognizerListener.onHandleCommand(command);
                        }
                    }
                });
            }
        };
    }

    @Override
    public void changeSpeechVoice(String config) {
        super.changeSpeechVoice(config);
        voiceManager.changeSpeechVoice(config);
    }

    /**
     * Before connection, the super call queues this request and the VoiceManager is also called at
     * once. On replay, run() dispatches back to this override, where super does nothing because
     * isInited is now true, and only the VoiceManager call takes effect.
     */
    @Override
    public void speech(int mode, String text, boolean flush) {
        super.speech(mode, text, flush);
        voiceManager.speech(mode, text, flush);
    }

    @Override
    public void stopSpeech(int mode) {
        super.stopSpeech(mode);
        voiceManager.stopSpeech(mode);
    }

    @Override
    public void enableVoice(Boolean enable) {
        super.enableVoice(enable);
        voiceManager.enableVoice(enable);
    }

    /**
     * startAIUIService and stopAIUIService map to the VoiceManager's startRecognize and
     * stopRecognize.
     */
    @Override
    public void startAIUIService() {
        super.startAIUIService();
        voiceManager.startRecognize();
    }

    @Override
    public void stopAIUIService() {
        super.stopAIUIService();
        voiceManager.stopRecognize();
    }

    @Override
    public void setWakeToRecognize(boolean result) {
        super.setWakeToRecognize(result);
        voiceManager.setWakeToRecognize(result);
    }

    /**
     * Answered by the VoiceManager alone; the base declares this method abstract.
     */
    @Override
    public boolean isVoiceEnabled() {
        return voiceManager.isVoiceEnabled();
    }

    /**
     * super runs first, so the replayed calls reach the VoiceManager before the speech and
     * recognizer callbacks are registered.
     */
    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        voiceManager.registerSpeechCallBack();
        voiceManager.registerRecognizerCallBack();
    }

    /**
     * Left empty without calling super, so a disconnect does not clear queued calls and isInited
     * stays true.
     */
    @Override
    protected void onServiceDisconnected() {
    }

    /**
     * The VoiceManager is shut down with context before super.onDestroy sets context to null;
     * reversing the order would leave no context to pass.
     */
    @Override
    public void onDestroy() {
        if(voiceManager != null) {
            voiceManager.onDestroy(context);
            voiceManager = null;
        }
        super.onDestroy();
    }
}
