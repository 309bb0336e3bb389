/*
 * Runs UploadVideoHelper.uploadRecordVideo on a java.util.Timer thread every five minutes, with
 * the first run five minutes after initTask. It is a single shared instance, and cancelTask stops
 * the timer.
 */
package com.renbenix.obtenix.schedule;

import com.renbenix.obtenix.rtc.videocall.UploadVideoHelper;

import java.util.Timer;
import java.util.TimerTask;

public class AmhgUploadVideoTask {
    private static final AmhgUploadVideoTask instance = new AmhgUploadVideoTask();

    private AmhgUploadVideoTask() {

    }

    public static AmhgUploadVideoTask getInstance() {
        return instance;
    }

    private Timer timerForUploadVideo;


    public void initTask() {
        // Each initTask creates a new Timer and overwrites the field, so cancelTask can stop only
        // the timer started last.
        timerForUploadVideo = new Timer();
        timerForUploadVideo.schedule(new TimerTask() {
            @Override
            public void run() {
                UploadVideoHelper.uploadRecordVideo();
            }
        }, 5 * 60 * 1000l, 5 * 60 * 1000l);
    }

    public void cancelTask() {
        // Calling this before initTask does nothing; once cancelled, a Timer cannot be scheduled
        // again, and only a new initTask starts uploads again.
        if (timerForUploadVideo != null) {
            timerForUploadVideo.cancel();
        }
    }


}
