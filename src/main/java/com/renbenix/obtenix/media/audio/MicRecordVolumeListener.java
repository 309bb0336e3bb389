/*
 * Polls an already running MediaRecorder every 100 ms on the main thread, turning each peak
 * amplitude into decibels and keeping the latest, maximum and running average values. startListen
 * resets state, begins a new session and takes the first sample at once. Each sample schedules the
 * next one and then notifies the callback. stopListen and each new startListen bump a session
 * counter, so scheduled samples from an earlier session return without sampling.
 */
package com.renbenix.obtenix.media.audio;

import android.media.MediaRecorder;

import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext;
import com.renbenix.obtenix.log.Logger;

/**
 * 麦克风录音音量监听器,
 * 仅负责监听并提供最新麦音，历史最大麦音，平均麦音，
 * 并不负责启动录音，并不负责录音，需要外界启动一个录音至mediaRecorder上，该麦克风仅负责拿录音的数据，单独启动录音请用别的类，
 */
public class MicRecordVolumeListener {

    MicRecordVolumeCalculator micRecordVolumeCalculator = new MicRecordVolumeCalculator();

    private long sampleCount;

    private double latestVolume;
    private double maxVolume;
    private double avgVolume;

    private boolean isListenStarted = false;
    /**
     * Incremented on every start and stop; a pending runnable compares it with its captured copy
     * to see that it is stale.
     */
    private long listenSession;

    MediaRecorder mMediaRecorder;
    VolumeCallback mCallback;

    public double getLatestVolume() {
        return latestVolume;
    }

    public double getMaxVolume() {
        return maxVolume;
    }

    public double getAvgVolume() {
        return avgVolume;
    }

    public void startListen(MediaRecorder mediaRecorder, VolumeCallback callback) {
        resetStatus();
        mMediaRecorder = mediaRecorder;

        mCallback = callback;

        isListenStarted = true;
        listenSession++;
        updateMicVolumeStatus();
    }
    public void stopListen() {
        isListenStarted = false;
        listenSession++;
        mMediaRecorder = null;

        mCallback = null;
    }
    private void resetStatus() {
        // -1 lets the first real sample, which is 0 or more, become the maximum. avgVolume is not
        // cleared here, but the mean formula drops it once sampleCount becomes 1.
        maxVolume = -1;
        latestVolume = -1;
        sampleCount = 0;
        isListenStarted = false;

        mMediaRecorder = null;

        mCallback = null;
    }

    private void updateMicVolumeStatus() {
        // An exception thrown before postDelayed ends the polling loop, because no next sample
        // gets scheduled.
        try {
            // 如果录音未开始
            if (mMediaRecorder == null) {
                return;
            }
            latestVolume = micRecordVolumeCalculator.getAudioAmplitudeInDb(mMediaRecorder);
            // 更新最高音量
            if (latestVolume > maxVolume) {
                maxVolume = latestVolume;
            }
            // 更新采样次数和平均音量
            sampleCount++;
            // Keeps a running mean without storing samples: after readings of 40 and 60,
            // sampleCount is 2 and the average is (40*1 + 60)/2 = 50.
            avgVolume = (avgVolume * (sampleCount - 1) + latestVolume) / sampleCount;

            //每隔100 ms采集一次声音
            final long session = listenSession;
            ApplicationContext.getMainThreadHandler().postDelayed( new Runnable() {
                @Override
                public void run() {
                    if (!isListenStarted || session != listenSession) {
                        return;
                    }
                    updateMicVolumeStatus();
                }
            }, 100);

            if(mCallback != null) {
                mCallback.run(this);
            }
        } catch (Exception e) {
            Logger.error("ex:" + e.getMessage());
            e.printStackTrace();
        }

    }

    public static abstract class VolumeCallback {
        public abstract void run(MicRecordVolumeListener micRecordVolumeListener);
    }
}
