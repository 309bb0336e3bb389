/*
 * Forwards the three call-volume hooks to a chosen optimizer, but only while the global enable
 * flag is on; otherwise it just logs. The optimizer is resolved anew on each hook, falling back to
 * CallAudioVolumeOptimizerManager when the getter is unset or returns null.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.webrtc.audio

import com.renbenix.obtenix.log.Logger

/**
 * Wrap Optimizer manager
 *
 * 可通过optimizerGetter指定优化器，未指定时使用CallAudioVolumeOptimizerManager
 */
object CallAudioVolumeOptimizerWrapper: ICallAudioVolumeOptimizer {

    /**
     * Read on every hook, so assigning a new getter takes effect from the next hook.
     */
    var optimizerGetter : IOptimizerGetter? = null

    private fun getOptimizer(): ICallAudioVolumeOptimizer {
        return optimizerGetter?.get() ?: CallAudioVolumeOptimizerManager
    }

    override fun adjustVolumeToMinAtCallStart() {
        // The flag is read per hook, so toggling it between call start and call end changes which
        // hooks reach the optimizer.
        if (CallAudioVolumeOptimizerConfigStorage.isOptimizerEnabled) {
            getOptimizer().adjustVolumeToMinAtCallStart()
        } else {
            Logger.info("call volume optimizer not enabled")
        }
    }

    override fun recoverCallVolumeAtCallEnd() {
        if (CallAudioVolumeOptimizerConfigStorage.isOptimizerEnabled) {
            getOptimizer().recoverCallVolumeAtCallEnd()
        } else {
            Logger.info("call volume optimizer not enabled")
        }
    }

    override fun recoverCallVolumeAtCallConnected() {
        if (CallAudioVolumeOptimizerConfigStorage.isOptimizerEnabled) {
            getOptimizer().recoverCallVolumeAtCallConnected()
        } else {
            Logger.info("call volume optimizer not enabled")
        }
    }

}
