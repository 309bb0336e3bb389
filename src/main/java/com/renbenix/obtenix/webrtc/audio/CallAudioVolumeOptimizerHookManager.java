/*
 * Eager singleton with a private constructor and no other state or methods; getInstance returns
 * the one instance.
 */
package com.renbenix.obtenix.webrtc.audio;

/**
 * 调整语音通话音量时，使用的 Hook 管理
 */
public class CallAudioVolumeOptimizerHookManager {

    private static final CallAudioVolumeOptimizerHookManager ourInstance = new CallAudioVolumeOptimizerHookManager();

    public static CallAudioVolumeOptimizerHookManager getInstance() {
        return ourInstance;
    }

    private CallAudioVolumeOptimizerHookManager() {

    }


}
