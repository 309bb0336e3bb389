/*
 * Lets callers swap the volume optimizer: init installs a getter, and getOptimizer asks it on
 * every call. While no getter (or null) has been set, it falls back to the
 * CallAudioVolumeOptimizerManager singleton.
 */
package com.renbenix.obtenix.webrtc.audio;

public class CallAudioVolumeOptimizerFactory {

    private static final CallAudioVolumeOptimizerFactory ourInstance = new CallAudioVolumeOptimizerFactory();
    private IOptimizerGetter optimizerGetter;

    public static CallAudioVolumeOptimizerFactory getInstance() {
        return ourInstance;
    }

    private CallAudioVolumeOptimizerFactory() {

    }

    public void init(IOptimizerGetter optimizerGetter) {
        this.optimizerGetter = optimizerGetter;
    }

    public ICallAudioVolumeOptimizer getOptimizer() {
        return optimizerGetter != null ? optimizerGetter.get() : CallAudioVolumeOptimizerManager.getInstance();
    }

    public interface IOptimizerGetter {
        ICallAudioVolumeOptimizer get();
    }
}
