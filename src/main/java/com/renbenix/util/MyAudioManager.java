package com.renbenix.util;

import android.content.Context;
import android.media.AudioManager;

/**
 * Switches the ringer for incoming calls: normal (rings) or silent.
 */
public class MyAudioManager {
    private final AudioManager audioManager;

    public MyAudioManager(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void setNormal() {
        audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
    }

    public void setMute() {
        audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
    }
}
