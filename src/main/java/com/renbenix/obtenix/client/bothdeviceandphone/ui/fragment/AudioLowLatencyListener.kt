/*
 * Mirrors a switch toggle onto the audio quality helper: each direction first sets the switch's
 * visible state, then passes the matching low-latency flag to the injected helper.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.ui.fragment

import com.renbenix.obtenix.client.bothdeviceandphone.webrtc.audio.AudioQualityHelper
import com.renbenix.obtenix.ui.view.SwitchView

class AudioLowLatencyListener(
        private val switchView: SwitchView,
        private val audioQualityHelper: AudioQualityHelper
) : SwitchView.OnStateChangedListener {

    override fun toggleToOn() {
        switchView.setState(true)
        audioQualityHelper.setAudioLowLatency(true)
    }

    override fun toggleToOff() {
        switchView.setState(false)
        audioQualityHelper.setAudioLowLatency(false)
    }
}
