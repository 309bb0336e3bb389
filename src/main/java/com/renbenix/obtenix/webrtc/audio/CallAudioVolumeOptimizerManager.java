/*
 * Lowers the voice-call volume when a call starts and brings it back later, keeping the index to
 * restore in previousNormalAudioVolumeIndex. That index is mirrored in PreferenceUtil and reloaded
 * by the constructor. adjustVolumeToMinAtCallStart saves the current index and drops the volume.
 * recoverCallVolumeAtCallConnected raises it one step at a time on a pool thread, while the end
 * and exception paths jump straight to the saved index. A saved index of 0 or below means nothing
 * is pending, and each finished restore resets it to -1. The start, connect and end methods
 * synchronize on the instance, and recoverRampGeneration stops a stale ramp.
 */
package com.renbenix.obtenix.webrtc.audio;

import android.content.Context;
import android.media.AudioManager;

import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.media.audio.AudioManagerHelper;
import com.renbenix.obtenix.platform.thread.ThreadPoolExecutorManager;
import com.renbenix.obtenix.qmsdk.util.PreferenceUtil;

public class CallAudioVolumeOptimizerManager implements ICallAudioVolumeOptimizer {

    private static final CallAudioVolumeOptimizerManager ourInstance = new CallAudioVolumeOptimizerManager();

    public static CallAudioVolumeOptimizerManager getInstance() {
        return ourInstance;
    }

    private AudioManagerHelper audioManagerHelper;
    private String PREF_KEY_PREVIOUS_NORMAL_AUDIO_VOLUME_INDEX = "qm.pref.previousnormalaudiovolumeindex";
    /**
     * Overwritten in the constructor with the index for the 0.5 ratio;
     * storePreviousNormalCallVolume falls back to it when the current index reads 0 or below.
     */
    private int defaultCallConnectedMinVolumeIndex = 3;
    private static final double CALL_CONNECTED_MIN_VOLUME_RATIO = 0.5;
    private int mutedDuration = 0; //恢复通话音量前的静音等待时长
    private int slowAdjustTimeDuration = 3 * 1000; //音量平滑过渡时长
    /**
     * Index for the 1.0 ratio, fixed at construction; getSleepTimeInterval divides
     * slowAdjustTimeDuration by it.
     */
    private final int callVolumeMaxIndex;
    /**
     * Pending restore index; above 0 counts as pending, -1 means none.
     */
    private int previousNormalAudioVolumeIndex = -1;
    // Bumped by every call start and connect, so an older ramp stops.
    private int recoverRampGeneration = 0;

    private CallAudioVolumeOptimizerManager() {
        audioManagerHelper = new AudioManagerHelper();
        defaultCallConnectedMinVolumeIndex = audioManagerHelper.getVoiceCallVolumeIndex(getAudioManager(), (float)CALL_CONNECTED_MIN_VOLUME_RATIO);
        callVolumeMaxIndex = audioManagerHelper.getVoiceCallVolumeIndex(getAudioManager(), 1.0f);
        // A restore index left in preferences and not yet reset is picked up here, so
        // isCallVolumeToRecoverExist still sees it.
        previousNormalAudioVolumeIndex = PreferenceUtil.getInstance().getInt(PREF_KEY_PREVIOUS_NORMAL_AUDIO_VOLUME_INDEX, -1);
    }

    /**
     * Invalidates any running connect ramp and saves the current index unless one is already
     * pending, then passes a 0.0 ratio to drop the volume. Keeping an existing pending index means
     * a second start before restore does not save the already-lowered volume.
     */
    @Override
    public synchronized void adjustVolumeToMinAtCallStart() {
        try {
            recoverRampGeneration++;
            if (!isCallVolumeToRecoverExist()) {
                storePreviousNormalCallVolume();
            }
            audioManagerHelper.adjustVoiceCallVolume(getAudioManager(), 0.0f);
            Logger.info("adjustVolumeToMinAtCallStart:" + audioManagerHelper.getCurrentVoiceCallVolumeIndexWithSpeakerOn(getAudioManager())
                + "," + getCallVolumeToRecover());
        } catch (Exception e) {
            Logger.errorEx(e);
            e.printStackTrace();
        }
    }

    /**
     * Returns at once; the pool thread waits mutedDuration, then raises the volume one step per
     * interval until the saved index is reached, and clears it. Example: saved 8, current 2, a 200
     * ms interval and one index per raise give six raises, and the seventh check sees 8 and
     * resets.
     */
    @Override
    public synchronized void recoverCallVolumeAtCallConnected() {
        try {
            // The ramp runs on a pool thread after this method returns; each step takes the lock,
            // and a newer call start or connect stops it.
            final int generation = ++recoverRampGeneration;
            ThreadPoolExecutorManager.getInstance().executor(() -> {
                try {
                    Logger.info("duration muted+slow:" + mutedDuration + "," + slowAdjustTimeDuration);
                    // Copied once, so a setMutedDuration call during the wait does not change this
                    // ramp.
                    int mutedDuration = this.mutedDuration;
                    if (mutedDuration > 0) {
                        Thread.sleep(mutedDuration);
                    }
                    int sleepTimeInterval = getSleepTimeInterval();
                    // Read once; later changes to the saved index are seen only through the
                    // pending check below, not as a new target.
                    int targetVolume = getCallVolumeToRecover();
                    while (true) {
                        // Sleeping outside the lock lets start, end and other synchronized calls
                        // run between steps; their effect is seen at the next check.
                        Thread.sleep(sleepTimeInterval);
                        synchronized (CallAudioVolumeOptimizerManager.this) {
                            // A newer start or connect has bumped the counter, so this ramp stops
                            // without touching the saved index.
                            if (generation != recoverRampGeneration) {
                                break;
                            }
                            if (!isCallVolumeToRecoverExist()) {
                                // 可能由于通话中断了，call volume recovered at call end
                                Logger.info("callVolume adjust may be interrupt by call end, no more adjust");
                                break;
                            }
                            int currentVoiceCallVolumeIndex = audioManagerHelper.getCurrentVoiceCallVolumeIndexWithSpeakerOn(getAudioManager());
                            // Reaching the target ends the restore, so the saved index is cleared
                            // to -1 and a later call end skips restoring.
                            if (currentVoiceCallVolumeIndex >= targetVolume) {
                                Logger.info("current audio already reach target:" + currentVoiceCallVolumeIndex + "," + targetVolume);
                                resetCallVolumeToRecover();
                                break;
                            }
                            audioManagerHelper.adjustVoiceCallVolumeDirectionWithSpeakerOn(getAudioManager(), AudioManager.ADJUST_RAISE);
                            Logger.info("recoverCallVolumeAtCallConnected:" + audioManagerHelper.getCurrentVoiceCallVolumeIndexWithSpeakerOn(getAudioManager()) + ","
                                + targetVolume);
                        }
                    }
                } catch (Exception e) {
                    Logger.errorEx(e);
                    e.printStackTrace();
                }
            });
        } catch (Exception e) {
            Logger.errorEx(e);
            e.printStackTrace();
        }
    }

    /**
     * If a restore is still pending, for example when the call ends before the connect ramp
     * finished, this jumps straight to the saved index and clears it; otherwise it only logs.
     */
    @Override
    public synchronized void recoverCallVolumeAtCallEnd() {
        try {
            if (!isCallVolumeToRecoverExist()) {
                Logger.info("call volume recovered before, no need at call end");
                return;
            }
            audioManagerHelper.adjustVoiceCallVolumeWithSpeakerOn(getAudioManager(), getCallVolumeToRecover());
            resetCallVolumeToRecover();
            Logger.info("recoverCallVolumeAtCallEnd:" + audioManagerHelper.getCurrentVoiceCallVolumeIndexWithSpeakerOn(getAudioManager()));
        } catch (Exception e) {
            Logger.errorEx(e);
            e.printStackTrace();
        }
    }

    /**
     * Same jump-and-clear as recoverCallVolumeAtCallEnd, reached from a separate entry point with
     * its own log.
     */
    public synchronized void recoverCallVolumeIfExceptionHappened() {
        try {
            if (!isCallVolumeToRecoverExist()) {
                Logger.info("call volume recovered before, no exception happened");
                return;
            }
            audioManagerHelper.adjustVoiceCallVolumeWithSpeakerOn(getAudioManager(), getCallVolumeToRecover());
            resetCallVolumeToRecover();
            Logger.info("recoverCallVolumeIfExceptionHappened:" + audioManagerHelper.getCurrentVoiceCallVolumeIndexWithSpeakerOn(getAudioManager()));
        } catch (Exception e) {
            Logger.errorEx(e);
            e.printStackTrace();
        }
    }

    /**
     * 不推荐使用
     *
     * @param callVoiceVolumeIndexToRecoverAtCallConnected, 通话接通时恢复的音量
     */
    @Deprecated
    public void updateConnectedRecoverAudioVolume(int callVoiceVolumeIndexToRecoverAtCallConnected) {
        // Overwrites the saved index even when none was pending; the old value is kept only for
        // the log.
        int callVolumeToRecover = getCallVolumeToRecover();
        setCallVolumeToRecover(callVoiceVolumeIndexToRecoverAtCallConnected);
        Logger.info("updateConnectedRecoverAudioVolume:" + callVoiceVolumeIndexToRecoverAtCallConnected + "," + callVolumeToRecover);
    }

    public void setMutedDuration(int mutedDuration) {
        this.mutedDuration = mutedDuration;
    }

    public int getMutedDuration() {
        return this.mutedDuration;
    }

    public void setSlowAdjustTimeDuration(int slowAdjustTimeDuration) {
        this.slowAdjustTimeDuration = slowAdjustTimeDuration;
    }

    public int getSlowAdjustTimeDuration() {
        return this.slowAdjustTimeDuration;
    }

    /**
     * Integer division: 3000 ms over a max index of 15 gives 200 ms per step, so raising from 0 to
     * 15 takes about 3 s.
     */
    int getSleepTimeInterval() {
        return slowAdjustTimeDuration / callVolumeMaxIndex;
    }

    /**
     * Clearing the pending restore makes a running connect ramp stop at its next check and makes
     * call end do nothing.
     */
    void invalidateCallVolumeToRecover() {
        Logger.info("invalidateCallVolumeToRecover");
        resetCallVolumeToRecover();
    }

    /**
     * 接通时，将通话语音调高到指定音量
     *
     * @param volumeIndexToAdjust, 需要调整到的目标音量
     */
    synchronized void adjustCallVolumeAtCallConnected(int volumeIndexToAdjust) {
        try {
            // Ramps to volumeIndexToAdjust like the connect ramp, but without the generation or
            // pending checks and without clearing the saved index. It stops only on reaching the
            // target or on an exception.
            ThreadPoolExecutorManager.getInstance().executor(() -> {
                try {
                    Logger.info("duration muted+slow:" + mutedDuration + "," + slowAdjustTimeDuration);
                    int mutedDuration = this.mutedDuration;
                    if (mutedDuration > 0) {
                        Thread.sleep(mutedDuration);
                    }
                    int sleepTimeInterval = getSleepTimeInterval();
                    while (true) {
                        Thread.sleep(sleepTimeInterval);
                        int currentVoiceCallVolumeIndex = audioManagerHelper.getCurrentVoiceCallVolumeIndexWithSpeakerOn(getAudioManager());
                        if (currentVoiceCallVolumeIndex >= volumeIndexToAdjust) {
                            Logger.info("current audio already reach target:" + currentVoiceCallVolumeIndex + "," + volumeIndexToAdjust);
                            break;
                        }
                        audioManagerHelper.adjustVoiceCallVolumeDirectionWithSpeakerOn(getAudioManager(), AudioManager.ADJUST_RAISE);
                        Logger.info("recoverCallVolumeAtCallConnected:" + audioManagerHelper.getCurrentVoiceCallVolumeIndexWithSpeakerOn(getAudioManager()) + ","
                            + volumeIndexToAdjust);
                    }
                } catch (Exception e) {
                    Logger.errorEx(e);
                    e.printStackTrace();
                }
            });
        } catch (Exception e) {
            Logger.errorEx(e);
            e.printStackTrace();
        }
    }

    private AudioManager getAudioManager() {
        AudioManager audioManager = (AudioManager) ApplicationContext.getContext().getSystemService(Context.AUDIO_SERVICE);
        return audioManager;
    }

    /**
     * A reading of 0 or below falls back to the pending index if positive, else to the 0.5-ratio
     * default, and a reading of 1 is replaced by a pending index above 1. Example: a reading of 0
     * with nothing pending and a default of 7 saves 7.
     */
    private void storePreviousNormalCallVolume() {
        int currentVoiceCallVolumeIndexWithSpeakerOn = audioManagerHelper.getCurrentVoiceCallVolumeIndexWithSpeakerOn(getAudioManager());
        if (previousNormalAudioVolumeIndex > 0) {
            Logger.error("previousNormalAudioVolumeIndex already exist:" + previousNormalAudioVolumeIndex);
        }
        if (currentVoiceCallVolumeIndexWithSpeakerOn <= 0) {
            Logger.error("currentVoiceCallVolumeIndexWithSpeakerOn invalid:" + currentVoiceCallVolumeIndexWithSpeakerOn);
            if (previousNormalAudioVolumeIndex > 0) { //first from previous
                currentVoiceCallVolumeIndexWithSpeakerOn = previousNormalAudioVolumeIndex;
            } else { //then from default
                currentVoiceCallVolumeIndexWithSpeakerOn = defaultCallConnectedMinVolumeIndex;
            }
        }else if (currentVoiceCallVolumeIndexWithSpeakerOn == 1 && previousNormalAudioVolumeIndex > 1) {
            // 当前获取到的是最小值1时，还原回原有的正常值
            currentVoiceCallVolumeIndexWithSpeakerOn = previousNormalAudioVolumeIndex;
        }
        setCallVolumeToRecover(currentVoiceCallVolumeIndexWithSpeakerOn);
    }

    private boolean isCallVolumeToRecoverExist() {
        return previousNormalAudioVolumeIndex > 0;
    }

    int getCallVolumeToRecover() {
        return previousNormalAudioVolumeIndex;
    }

    private void setCallVolumeToRecover(int volumeIndex) {
        // The preference is written before the field; resetCallVolumeToRecover does the same with
        // -1.
        PreferenceUtil.getInstance().setInt(PREF_KEY_PREVIOUS_NORMAL_AUDIO_VOLUME_INDEX, volumeIndex);
        previousNormalAudioVolumeIndex = volumeIndex;
    }

    private void resetCallVolumeToRecover() {
        PreferenceUtil.getInstance().setInt(PREF_KEY_PREVIOUS_NORMAL_AUDIO_VOLUME_INDEX, -1);
        previousNormalAudioVolumeIndex = -1;
    }

}
