/*
 * Drives balanced video degradation from a switch: each toggle updates the switch state, writes
 * the flag through a fresh FieldTrialHelper, then has the owning settings fragment refresh its
 * field-trial text field.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.ui.fragment

import com.renbenix.obtenix.client.bothdeviceandphone.webrtc.fieldtrial.FieldTrialHelper
import com.renbenix.obtenix.ui.view.SwitchView

class FieldTrialDegradationListener(
    private val switchView: SwitchView,
    private val fragment: BaseQualitySettingFragment
) : SwitchView.OnStateChangedListener {

    override fun toggleToOn() {
        switchView.setState(true)
        FieldTrialHelper().setVideoBalanceDegradation(true)
        fragment.refreshFieldTrialEditText()
    }

    override fun toggleToOff() {
        switchView.setState(false)
        FieldTrialHelper().setVideoBalanceDegradation(false)
        fragment.refreshFieldTrialEditText()
    }
}
