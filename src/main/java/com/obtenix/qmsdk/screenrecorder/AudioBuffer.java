/*
 * Passes WebRTC's recorded audio to a reader. While recording is on, every sample callback copies
 * its bytes into a static queue shared by all instances, and read takes one chunk at a time from
 * that queue. startRecord and stopRecord switch the flag and drop any queued chunks, so read sees
 * only audio captured after the latest start. read returns a negative code when recording is off,
 * when no chunk arrives within 10 ms, or when the chunk does not fit.
 */
package com.obtenix.qmsdk.screenrecorder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.webrtc.Logging;
import org.webrtc.audio.JavaAudioDeviceModule;

public class AudioBuffer implements JavaAudioDeviceModule.SamplesReadyCallback {

    private static final String TAG = "AudioBuffer";
    private static LinkedBlockingQueue<byte[]> list = new LinkedBlockingQueue<>();
    private static volatile boolean bStartRecording = false;

    @Override
    public void onWebRtcAudioRecordSamplesReady(JavaAudioDeviceModule.AudioSamples samples) {
        //录制数据回调, 这个方法在录制线程中, 不能做耗时操作
        if (bStartRecording) {
            Logging.w(TAG, "read data:" + samples.getData().length);
            // The copy makes the queued chunk independent of the array held by the samples object.
            byte[] datas = new byte[samples.getData().length];
            System.arraycopy(samples.getData(), 0, datas, 0, samples.getData().length);
            try {
                // The queue is created without a capacity bound, so put effectively never waits on
                // this recording thread.
                list.put(datas);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void startRecord() {
        list.clear();
        bStartRecording = true;
    }

    public static void stopRecord() {
        list.clear();
        bStartRecording = false;
    }

    /***
     * 读取的音频数据
     */
    public static int read(byte[] buffer, int offset, int bufferSize) {
        if (!bStartRecording)
            return -100;
        byte[] dataBuf;
        try {
            dataBuf = list.poll(10, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            e.printStackTrace();
            dataBuf = null;
        }

        if (dataBuf == null)
            return -3;

        // With a 4096-byte buffer and a 1920-byte chunk, 1920 bytes are copied and 1920 is
        // returned. A chunk larger than bufferSize has already been removed by poll, so it is
        // dropped and -102 is returned.
        if (bufferSize >= dataBuf.length) {
            System.arraycopy(dataBuf, 0, buffer, offset, dataBuf.length);
            return dataBuf.length;
        }
        Logging.e(TAG, "buffer size < dataBuf.length");
        return -102;
    }
}
