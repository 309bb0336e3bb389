package com.renbenix.obtenix.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;

import com.renbenix.obtenix.log.Logger;

/**
 * Plays the standard medication reminder tone (the system's default notification sound), started
 * by AppServiceManager.startPlayMedicationService. Each start plays the tone once from the
 * beginning; the service stops itself when the tone ends, and stopService stops the tone at once.
 */
public class PlayMedicationService extends Service {
    private MediaPlayer mediaPlayer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        releasePlayer();
        Uri toneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build());
            mediaPlayer.setDataSource(this, toneUri);
            mediaPlayer.setOnCompletionListener(mp -> stopSelf(startId));
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            Logger.error("play medication sound failed:" + e.getMessage());
            releasePlayer();
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
            } catch (Exception e) {
                Logger.error("release player failed:" + e.getMessage());
            }
            mediaPlayer = null;
        }
    }
}
