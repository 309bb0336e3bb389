/*
 * Holds one process-wide flag, on by default, that CallAudioVolumeOptimizerWrapper reads before
 * forwarding each hook.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.webrtc.audio

object CallAudioVolumeOptimizerConfigStorage {
    // 是否开启优化
    var isOptimizerEnabled = true
}
