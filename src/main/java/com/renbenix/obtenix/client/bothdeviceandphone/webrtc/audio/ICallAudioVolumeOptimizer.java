/*
 * Call-lifecycle volume hooks: lower the volume to minimum at call start, then restore it at
 * connection and again at call end.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.webrtc.audio;

public interface ICallAudioVolumeOptimizer {
    void adjustVolumeToMinAtCallStart();
    void recoverCallVolumeAtCallConnected();
    void recoverCallVolumeAtCallEnd();
}
