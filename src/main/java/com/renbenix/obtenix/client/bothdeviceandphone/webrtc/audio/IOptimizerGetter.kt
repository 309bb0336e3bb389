/*
 * A single-method interface that supplies the optimizer the wrapper should use, or null for the
 * default.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.webrtc.audio

fun interface IOptimizerGetter {
    fun get() : ICallAudioVolumeOptimizer?
}
