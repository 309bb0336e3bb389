/*
 * Switches the speakerphone on and off for the voice-call stream and carries the call volume
 * across the switch. closeSpeaker saves the current voice-call volume into currVolume before
 * muting that stream. openSpeaker restores the saved value, or uses the stream's maximum if
 * nothing has been saved yet. Exceptions from the audio calls are caught and printed.
 */
package com.renbenix.obtenix.os;

import android.content.Context;
import android.media.AudioManager;

public class AndroidSpeakerManager {
    private static volatile AndroidSpeakerManager instance;

    private AndroidSpeakerManager() {
    }

    public static AndroidSpeakerManager getInstance() {
        if (instance == null) {
            synchronized (AndroidSpeakerManager.class) {
                if (instance == null) {
                    instance = new AndroidSpeakerManager();
                }
            }
        }
        return instance;
    }

    /**
     * -1 means no volume saved yet. For example, the first open uses the maximum, and after
     * closing at level 5 the next open restores 5.
     */
    private int currVolume = -1;

    public void openSpeaker(Context context) {
        try {
            AudioManager audioManager = (AudioManager) context
                    .getSystemService(Context.AUDIO_SERVICE);
            // Call mode is set even when the speaker is already on; in that case the volume is
            // left unchanged.
            audioManager.setMode(AudioManager.MODE_IN_CALL);

            if (!audioManager.isSpeakerphoneOn()) {
                audioManager.setMode(AudioManager.MODE_IN_CALL);

                audioManager.setSpeakerphoneOn(true);

                audioManager.setStreamVolume(
                        AudioManager.STREAM_VOICE_CALL,
                        currVolume < 0 ? audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL) : currVolume,
                        AudioManager.STREAM_VOICE_CALL);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void closeSpeaker(Context context) {
        try {
            AudioManager audioManager = (AudioManager) context
                    .getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                if (audioManager.isSpeakerphoneOn()) {
                    audioManager.setSpeakerphoneOn(false);
                    // The volume is saved before the stream is zeroed, so the next openSpeaker can
                    // restore it.
                    currVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
                    audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 0,
                            AudioManager.STREAM_VOICE_CALL);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
