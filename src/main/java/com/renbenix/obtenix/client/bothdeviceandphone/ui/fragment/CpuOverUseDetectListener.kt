/*
 * Ties a switch to the CPU overuse detection flag: each toggle sets the switch's shown state, then
 * passes the same value to VideoQualityHelper's static setter.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.ui.fragment

import com.renbenix.obtenix.client.bothdeviceandphone.webrtc.video.VideoQualityHelper
import com.renbenix.obtenix.ui.view.SwitchView

class CpuOverUseDetectListener(private val switchView: SwitchView) : SwitchView.OnStateChangedListener {

    override fun toggleToOn() {
        switchView.setState(true)
        VideoQualityHelper.setCpuOverUseDetectEnabled(true)
    }

    override fun toggleToOff() {
        switchView.setState(false)
        VideoQualityHelper.setCpuOverUseDetectEnabled(false)
    }
}
