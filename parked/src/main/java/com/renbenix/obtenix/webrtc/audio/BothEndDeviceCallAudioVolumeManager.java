/*
 * Chooses the connect-time volume when both ends of a call are devices, capping it at a ratio of
 * the voice-call range (0.5 unless changed through the setter). It reads the saved restore index
 * from CallAudioVolumeOptimizerManager. It then either lets that manager's normal ramp restore the
 * saved index or ramps to the lower capped index instead.
 * invalidateCallAudioVolumeRecoverForBothEndDevice is left to clear the saved index.
 */
package com.renbenix.obtenix.webrtc.audio;

import android.content.Context;
import android.media.AudioManager;

import com.renbenix.common.bean.FriendInfo;
import com.renbenix.obtenix.context.ApplicationContext;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.media.audio.AudioManagerHelper;
import com.renbenix.obtenix.ui.toast.ToastManager;
import com.renbenix.obtenix.userrelation.RelationHelper;

/**
 * 管理双端都是设备的通话音量自动调整
 */
public class BothEndDeviceCallAudioVolumeManager {

    private static final BothEndDeviceCallAudioVolumeManager ourInstance = new BothEndDeviceCallAudioVolumeManager();
    /**
     * Ratio passed to getVoiceCallVolumeIndex to get the capped target; it is also printed in the
     * toast as a percentage.
     */
    private float twoDevicesCallVolumeAtConnectedRatio = 0.5f;// 调整的目标：50%

    public static BothEndDeviceCallAudioVolumeManager getInstance() {
        return ourInstance;
    }

    private AudioManagerHelper audioManagerHelper;

    private BothEndDeviceCallAudioVolumeManager() {
        audioManagerHelper = new AudioManagerHelper();
    }

    public float getTwoDevicesCallVolumeAtConnectedRatio() {
        return twoDevicesCallVolumeAtConnectedRatio;
    }

    public void setTwoDevicesCallVolumeAtConnectedRatio(float twoDevicesCallVolumeAtConnectedRatio) {
        this.twoDevicesCallVolumeAtConnectedRatio = twoDevicesCallVolumeAtConnectedRatio;
    }

    public boolean isFriendTypeXjbDevice(FriendInfo friendInfo) {
        return RelationHelper.isFriendTypeXjbDevice(friendInfo);
    }

    /**
     * Compares the capped index with the saved one. Example: a ratio of 0.5 giving a target of 7
     * with 12 saved shows a toast reading 50.0% and ramps to 7, while 5 saved takes the normal
     * ramp to 5. With nothing saved (-1) the target wins the comparison, and the normal ramp stops
     * at its first check.
     */
    public void adjustVolumeAutomaticallyForBothEndAreDevice() {
        int callVolumeToRecover = CallAudioVolumeOptimizerManager.getInstance().getCallVolumeToRecover();
        int targetVolume = audioManagerHelper.getVoiceCallVolumeIndex(getAudioManager(), twoDevicesCallVolumeAtConnectedRatio);
        Logger.info("updateConnectedRecoverAudioVolumeForBothEndDevice:" + targetVolume + "," + callVolumeToRecover);
        String volumeRatioStr = twoDevicesCallVolumeAtConnectedRatio * 100 + "%";
        if (targetVolume >= callVolumeToRecover) {
            Logger.info("original volume already <= " + volumeRatioStr + ", use original adjust directly");
            CallAudioVolumeOptimizerManager.getInstance().recoverCallVolumeAtCallConnected();
        } else {
            ToastManager.showUiToast("为了保证音质，已自动把音量调整为" + volumeRatioStr);
            // This ramp leaves the saved index set;
            // invalidateCallAudioVolumeRecoverForBothEndDevice clears it.
            CallAudioVolumeOptimizerManager.getInstance().adjustCallVolumeAtCallConnected(targetVolume);
            Logger.info("adjust voice volume 50% for both device");
        }
    }

    public void invalidateCallAudioVolumeRecoverForBothEndDevice() {
        CallAudioVolumeOptimizerManager.getInstance().invalidateCallVolumeToRecover();
    }

    private AudioManager getAudioManager() {
        AudioManager audioManager = (AudioManager) ApplicationContext.getContext().getSystemService(Context.AUDIO_SERVICE);
        return audioManager;
    }
}
