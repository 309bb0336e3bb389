/*
 * Sets the voice call stream volume while briefly holding transient audio focus. Focus is
 * requested first. The volume is then set whether or not focus was granted. Focus is abandoned
 * only when it was granted. The listener only logs focus changes.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.webrtc.audio;

import android.media.AudioManager;

import com.renbenix.obtenix.log.Logger;

// 使用系统调节音量
public class WebrtcAudioVolumeAdjuster {

    /**
     * Kept in a field so that abandonAudioFocus receives the same listener object that
     * requestAudioFocus registered.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener =
            new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    Logger.info("onAudioFocusChange:"+focusChange);
                }
            };

    public void setVoiceCallVolumeWithWebrtcAudioFocus(AudioManager audioManager, int newVolume) {
        int audioFocusResult = audioManager.requestAudioFocus(audioFocusChangeListener,
                AudioManager.STREAM_VOICE_CALL,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

        boolean hasAudioFocus = audioFocusResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        if (hasAudioFocus) {
            Logger.info("Audio focus request granted for VOICE_CALL streams");
        } else {
            Logger.error("Audio focus request failed");
        }

        // A flags value of 0 changes the volume without showing the system volume UI.
        audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, newVolume, 0);

        if (hasAudioFocus) {
            Logger.info("to abandonAudioFocus");
            audioManager.abandonAudioFocus(audioFocusChangeListener);
        }
    }

}
