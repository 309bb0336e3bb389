/*
 * Runs UploadVideoHelper.uploadRecordVideo on a java.util.Timer every five minutes through one
 * eagerly created singleton.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.schedule;

import com.renbenix.obtenix.client.bothdeviceandphone.rtc.videocall.UploadVideoHelper;

import java.util.Timer;
import java.util.TimerTask;

public class AmhgUploadVideoTask {
    private static final AmhgUploadVideoTask instance = new AmhgUploadVideoTask();
    private Timer timerForUploadVideo;
    private AmhgUploadVideoTask() {

    }

    public static AmhgUploadVideoTask getInstance(){
        return instance;
    }

    public void initTask() {
        // Each initTask call creates and schedules a new Timer, and cancelTask acts on the one
        // from the latest call.
        timerForUploadVideo= new Timer();
        timerForUploadVideo.schedule(new TimerTask() {
            @Override public void run() {
                UploadVideoHelper.uploadRecordVideo();
            }
            },5 * 60 * 1000,
                5 * 60 * 1000
        );
    }

    public void cancelTask() {
        if (timerForUploadVideo != null) {
            timerForUploadVideo.cancel();
        }
    }
}
