package com.renbenix.obtenix.webrtc.audio;

/**
 * 负责通话音量的调整与恢复
 *
 */
public interface ICallAudioVolumeOptimizer {

    //通话开始时把音量调到最小
    void adjustVolumeToMinAtCallStart();

    //通话接通时恢复音量
    void recoverCallVolumeAtCallConnected();

    //通话结束时恢复音量
    void recoverCallVolumeAtCallEnd();

}
