/*
 * Sets the voice-call stream volume inside a transient audio focus request, and releases the focus
 * afterwards only when it was granted.
 */
package com.renbenix.obtenix.webrtc.audio;

import android.media.AudioManager;

import com.renbenix.obtenix.log.Logger;

/**
 * 在临时获取音频焦点期间设置通话音量
 */
public class WebrtcAudioVolumeAdjuster {

    /**
     * Only logs focus changes; it is also the handle passed to abandonAudioFocus.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            Logger.info("onAudioFocusChange:" + focusChange);
        }
    };

    public void setVoiceCallVolumeWithWebrtcAudioFocus(AudioManager audioManager, int volumeIndex) {
        boolean granted = audioManager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_VOICE_CALL,
            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
            == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        if (granted) {
            Logger.info("Audio focus request granted for VOICE_CALL streams");
        } else {
            Logger.error("Audio focus request failed");
        }
        // Runs whether or not focus was granted; flags of 0 ask for no volume UI or sound.
        audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, volumeIndex, 0);
        if (granted) {
            Logger.info("to abandonAudioFocus");
            audioManager.abandonAudioFocus(audioFocusChangeListener);
        }
    }
}
