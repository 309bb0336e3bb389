/*
 * Chooses which stream the hardware volume keys control, and reads or changes the voice-call
 * volume as it applies with the speaker on. Every call-volume getter and setter passes its
 * AudioManager call through runVoiceCallVolumeActionWithContextOptions. That method saves the
 * speakerphone state and, if asked, the audio mode, forces speaker on and optionally MODE_IN_CALL,
 * runs the action, then restores what it saved. The "AndCallMode" variants differ from their
 * siblings only in also switching the mode.
 */
package com.renbenix.obtenix.media.audio;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

public class AudioManagerHelper {
    /**
     * 打开免提，并使用通话音量作为音量控制方式
     * @param activity activity
     */
    public void setVolumeControlDefaultWayForDevice(Activity activity) {
        if (activity == null) {
            return;
        }
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setSpeakerphoneOn(true);
        setVolumeControlAsCallVolume(activity);
    }

    /**
     * 设置使用听筒模式音量
     * @param activity
     */
    public void setVolumeControlAsCallVolume(Activity activity) {
        if (activity == null) {
            return;
        }
        // Setting the stream on the Activity affects the volume keys only while that activity is
        // in the foreground.
        activity.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
    }

    public void setVolumeControlAsMusicVolume(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    /**
     * 按比例调整通话音量，以免提模式为参照
     * */
    public void adjustVoiceCallVolume(AudioManager audioManager, float volumeRatio) {

        int currMusicVolume = getVoiceCallVolumeIndex(audioManager, volumeRatio);

        // Any computed zero is raised, including one from a ratio of 0, so this path never sets
        // the call volume to silent.
        if (currMusicVolume == 0) {
            // 音量为0时使用最小音量
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                currMusicVolume = audioManager.getStreamMinVolume(AudioManager.STREAM_VOICE_CALL);
            } else {
                currMusicVolume = 1;
            }
        }

        /* 以免提模式调整通话音量 */
        adjustVoiceCallVolumeWithSpeakerOn(audioManager, currMusicVolume);
    }

    public int getVoiceCallVolumeIndex(AudioManager audioManager, float ratio) {
        return (int) (audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL) * ratio);
    }

    /**
     * 获取通话音量的值
     * TODO 是对这两个函数做合并 考虑是否需要进行修改
     * */
    public int getCurrentVoiceCallVolumeIndexWithSpeakerOn(AudioManager audioManager) {
        // A one-element array lets the anonymous Runnable hand its result back; the action runs
        // synchronously, so the -1 placeholder is overwritten before the return.
        final int[] streamVolumeIndexObj = {-1};
        runVoiceCallVolumeActionWithContextOptions(audioManager, new Runnable() {
            @Override
            public void run() {
                streamVolumeIndexObj[0] = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
            }
        }, true, false);
        return streamVolumeIndexObj[0];
    }

    /**
     * Unlike the method above, this also switches the audio mode to MODE_IN_CALL while
     * reading the volume.
     */
    public int getCurrentVoiceCallVolumeIndexWithSpeakerOnAndCallMode(AudioManager audioManager) {
        // Same read, but the helper also switches the mode to MODE_IN_CALL for its duration and
        // restores it afterwards.
        final int[] streamVolumeIndexObj = {-1};
        runVoiceCallVolumeActionWithContextOptions(audioManager, new Runnable() {
            @Override
            public void run() {
                streamVolumeIndexObj[0] = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
            }
        }, true, true);
        return streamVolumeIndexObj[0];
    }


    /**
     * 以免提模式为参照，调整通话音量的大小，或者调整来电振铃的音量大小
     * @param streamVolumeIndex 新的通话音量大小
     * */
    public void adjustVoiceCallVolumeWithSpeakerOn(final AudioManager audioManager, final int streamVolumeIndex) {
        runVoiceCallVolumeActionWithContextOptions(audioManager, new Runnable() {
            @Override
            public void run() {
                // Flags of 0 mean no volume UI and no feedback sound.
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, streamVolumeIndex, 0);
            }
        }, true, false);
    }

    /**
     * 以免提模式和通话模式为参照，调整通话音量的大小
     * */
    public void adjustVoiceCallVolumeWithSpeakerOnAndCallMode(final AudioManager audioManager, final int streamVolumeIndex) {
        runVoiceCallVolumeActionWithContextOptions(audioManager, new Runnable() {
            @Override
            public void run() {
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, streamVolumeIndex, 0);
            }
        }, true, true);
    }

    /**
     * adjustDirection is passed straight to adjustStreamVolume, so it takes AudioManager ADJUST_*
     * values such as ADJUST_RAISE.
     */
    public void adjustVoiceCallVolumeDirectionWithSpeakerOn(final AudioManager audioManager, final int adjustDirection) {
        runVoiceCallVolumeActionWithContextOptions(audioManager, new Runnable() {
            @Override
            public void run() {
                audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, adjustDirection, 0);
            }
        }, true, false);

    }

    public void adjustVoiceCallVolumeDirectionWithSpeakerOnAndCallMode(final AudioManager audioManager, final int adjustDirection) {
        runVoiceCallVolumeActionWithContextOptions(audioManager, new Runnable() {
            @Override
            public void run() {
                audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, adjustDirection, 0);
            }
        }, true, true);
    }

    /**
     * 以免提模式或通话模式的状态为参照，执行关于通话音量的任务，执行后恢复原状态
     * @param useSpeakerOn 是否临时打开免提
     * @param useCallMode 是否临时将AudioManager的模式调整为通话状态
     * */
    private void runVoiceCallVolumeActionWithContextOptions(AudioManager audioManager, Runnable action,
                                                            boolean useSpeakerOn, boolean useCallMode) {
        // When a flag is false its saved value is never applied, so the false and MODE_NORMAL
        // placeholders cannot leak into the device state.
        boolean currentSpeakerOn = useSpeakerOn ? audioManager.isSpeakerphoneOn() : false;
        int currentAudioMode = useCallMode ? audioManager.getMode() : AudioManager.MODE_NORMAL;

        // The mode is changed before the speaker, and restoration runs in reverse order: speaker
        // first, then mode.
        if (useCallMode) {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        }
        if (useSpeakerOn) {
            audioManager.setSpeakerphoneOn(true);
        }

        // The action runs on the caller's thread between the change and the restore, so it sees
        // the temporary routing.
        action.run();

        if (useSpeakerOn) {
            audioManager.setSpeakerphoneOn(currentSpeakerOn);
        }
        if (useCallMode) {
            audioManager.setMode(currentAudioMode);
        }
    }


}
