/*
 * A process-wide singleton that sets the voice-call volume when a call between two devices
 * connects. It either lowers the volume to a configurable fraction of the range or restores the
 * saved volume. The actual changes and the saved volume belong to CallAudioVolumeOptimizerManager.
 * The fraction starts at 0.5 and can be changed at runtime.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.webrtc.audio;

import android.content.Context;
import android.media.AudioManager;

import com.renbenix.common.bean.FriendInfo;
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.audio.AudioManagerHelperForCallVolumeOptimizer;
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.ui.toast.ToastManager;
import com.renbenix.obtenix.userrelation.CommonRelationHelper;

public class BothEndDeviceCallAudioVolumeManager {
    private static final BothEndDeviceCallAudioVolumeManager ourInstance = new BothEndDeviceCallAudioVolumeManager();
    /**
     * Built while the class initializes ourInstance, so the application context must already be
     * available when this class is first used.
     */
    private AudioManagerHelperForCallVolumeOptimizer audioManagerHelper = new AudioManagerHelperForCallVolumeOptimizer(getAudioManager());

    /**
     * The setter stores any float as given, and it is used both for the target index and for the
     * percent text.
     */
    private float twoDevicesCallVolumeAtConnectedRatio = 0.5f;

    private BothEndDeviceCallAudioVolumeManager() {
    }

    public static BothEndDeviceCallAudioVolumeManager getInstance() {
        return ourInstance;
    }


    public float getTwoDevicesCallVolumeAtConnectedRatio() {
        return twoDevicesCallVolumeAtConnectedRatio;
    }

    public void setTwoDevicesCallVolumeAtConnectedRatio(float twoDevicesCallVolumeAtConnectedRatio) {
        this.twoDevicesCallVolumeAtConnectedRatio = twoDevicesCallVolumeAtConnectedRatio;
    }

    public boolean isFriendTypeXjbDevice(FriendInfo friend) {
        CommonRelationHelper commonRelationHelper = new CommonRelationHelper();
        boolean isFriendTypeXjb = commonRelationHelper.isFriendTypeXjbDevice(friend);
        return isFriendTypeXjb;
    }

    /**
     * If the target index is at least the saved volume, the saved volume is restored. Otherwise
     * the volume is lowered to the target and a toast is shown. Example: target 6 and saved 10
     * lead to the adjust branch, and the toast shows "50.0%" because 0.5f * 100f prints as 50.0.
     */
    public void adjustVolumeAutomaticallyForBothEndAreDevice() {
        int originalVoiceCallVolumeMax = CallAudioVolumeOptimizerManager.getInstance().getCallVolumeToRecover();
        int expectedVoiceCallVolumeWhenCalledConnected = audioManagerHelper.getVoiceCallVolumeIndex(getAudioManager(), twoDevicesCallVolumeAtConnectedRatio);
        Logger.info("updateConnectedRecoverAudioVolumeForBothEndDevice:" + expectedVoiceCallVolumeWhenCalledConnected + "," + originalVoiceCallVolumeMax);
        String expectedConnectedVolumePercent = (twoDevicesCallVolumeAtConnectedRatio * 100f) + "%";
        if (expectedVoiceCallVolumeWhenCalledConnected >= originalVoiceCallVolumeMax) {
            Logger.info("original volume already <= " + expectedConnectedVolumePercent + ", use original adjust directly");
            CallAudioVolumeOptimizerManager.getInstance().recoverCallVolumeAtCallConnected();
        } else {
            ToastManager.showUiToast("为了保证音质，已自动把音量调整为" + expectedConnectedVolumePercent);
            CallAudioVolumeOptimizerManager.getInstance().adjustCallVolumeAtCallConnected(expectedVoiceCallVolumeWhenCalledConnected);
            Logger.info("adjust voice volume 50% for both device");
        }
    }

    /**
     * Drops the saved volume so that no later step restores it.
     */
    public void invalidateCallAudioVolumeRecoverForBothEndDevice() {
        CallAudioVolumeOptimizerManager.getInstance().invalidateCallVolumeToRecover();
    }

    /**
     * Fetched from the application context on each call, not cached.
     */
    private AudioManager getAudioManager() {
        AudioManager audioManager = (AudioManager) ApplicationContext.getContext().getSystemService(Context.AUDIO_SERVICE);
        return audioManager;
    }


}
