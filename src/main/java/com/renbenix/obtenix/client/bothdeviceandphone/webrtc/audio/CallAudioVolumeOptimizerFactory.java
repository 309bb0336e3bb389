/*
 * Singleton that supplies the call audio volume optimizer. Once init has registered a getter, each
 * getOptimizer call asks that getter. Otherwise it falls back to the
 * CallAudioVolumeOptimizerManager singleton. Calling init with null restores that fallback.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.webrtc.audio;

public class CallAudioVolumeOptimizerFactory {

    private static final CallAudioVolumeOptimizerFactory ourInstance = new CallAudioVolumeOptimizerFactory();
    private IOptimizerGetter optimizerGetter;

    private CallAudioVolumeOptimizerFactory() {
    }
    public static CallAudioVolumeOptimizerFactory getInstance() {
        return ourInstance;
    }
    public void init(IOptimizerGetter getter) {
        this.optimizerGetter = getter;
    }

    public ICallAudioVolumeOptimizer getOptimizer() {
        if (optimizerGetter != null) {
            return optimizerGetter.get();
        } else {
            return CallAudioVolumeOptimizerManager.getInstance();
        }
    }

    public interface IOptimizerGetter {
        ICallAudioVolumeOptimizer get();
    }

}
