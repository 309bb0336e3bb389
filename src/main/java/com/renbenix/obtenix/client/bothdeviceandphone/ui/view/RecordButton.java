package com.renbenix.obtenix.client.bothdeviceandphone.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.renbenix.obtenix.client.bothdeviceandphone.media.audio.AudioRecorderManager;
import com.renbenix.obtenix.client.bothdeviceandphone.media.audio.IQmAudioRecorder;
import com.renbenix.obtenix.log.Logger;

import java.io.File;

/**
 * 按住录音、松开结束的按钮。录音由 AudioRecorderManager 创建的录音器完成，
 * 松开后把文件路径和秒数交给 OnFinishedRecordListener；手指移出按钮后松开则取消。
 */
public class RecordButton extends AppCompatImageView {

    /** Clips shorter than this are dropped and reported as too short. */
    private static final int MIN_RECORD_SECONDS = 1;

    public interface OnFinishedRecordListener {
        void onFinishedRecord(String audioPath, int time);

        /** The press was released before MIN_RECORD_SECONDS, or moved off the button. */
        void onRecordCancelled(boolean tooShort);
    }

    private OnFinishedRecordListener finishedListener;
    private IQmAudioRecorder recorder;
    private String recordPath;
    private long startTime;

    public RecordButton(Context context) {
        super(context);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnFinishedRecordListener(OnFinishedRecordListener listener) {
        this.finishedListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startRecord();
                setPressed(true);
                return true;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                boolean inside = event.getX() >= 0 && event.getX() <= getWidth()
                        && event.getY() >= 0 && event.getY() <= getHeight();
                if (inside) {
                    finishRecord();
                } else {
                    cancelRecord(false);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                cancelRecord(false);
                return true;
            default:
                return true;
        }
    }

    private void startRecord() {
        recordPath = new File(getContext().getCacheDir(), "voice_" + System.currentTimeMillis() + ".amr").getAbsolutePath();
        recorder = AudioRecorderManager.INSTANCE.createAudioRecorder();
        startTime = System.currentTimeMillis();
        if (!recorder.startRecording(recordPath)) {
            Logger.error("RecordButton startRecording failed: " + recordPath);
            recorder = null;
        }
    }

    private void finishRecord() {
        if (recorder == null) {
            return;
        }
        boolean stopped = recorder.stopRecording();
        recorder = null;
        int seconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
        if (!stopped || seconds < MIN_RECORD_SECONDS) {
            new File(recordPath).delete();
            if (finishedListener != null) {
                finishedListener.onRecordCancelled(true);
            }
            return;
        }
        if (finishedListener != null) {
            finishedListener.onFinishedRecord(recordPath, seconds);
        }
    }

    private void cancelRecord(boolean tooShort) {
        if (recorder == null) {
            return;
        }
        recorder.cancelRecording();
        recorder = null;
        new File(recordPath).delete();
        if (finishedListener != null) {
            finishedListener.onRecordCancelled(tooShort);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Leaving the screen mid-press drops the clip instead of leaving the microphone open.
        cancelRecord(false);
        super.onDetachedFromWindow();
    }
}
