/*
 * Converts a recorder's peak amplitude to decibels as 20·log10(amplitude): 1000 gives 60, 1 or
 * less gives 0, and a null recorder gives -1.
 */
package com.renbenix.obtenix.media.audio;

import android.media.MediaRecorder;

public class MicRecordVolumeCalculator {
    public double getAudioAmplitudeInDb(MediaRecorder mediaRecorder) {
        if (mediaRecorder == null) {
            return -1.0;
        }
        double amplitude = mediaRecorder.getMaxAmplitude() / 1.0;
        double db = 0;// 分贝
        if (amplitude > 1) {
            db = 20 * Math.log10(amplitude);
        }
        return db;
    }
}
