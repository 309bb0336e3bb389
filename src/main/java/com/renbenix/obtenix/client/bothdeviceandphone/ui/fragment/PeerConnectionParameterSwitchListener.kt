/*
 * Lets one switch control a single peer-connection parameter named by the given key: toggling sets
 * the switch state and stores the string "true" or "false" for that key through
 * WebrtcConfigXjbStorageImpl.getInstance().
 */
package com.renbenix.obtenix.client.bothdeviceandphone.ui.fragment

import com.renbenix.obtenix.client.bothdeviceandphone.webrtc.WebrtcConfigXjbStorageImpl
import com.renbenix.obtenix.ui.view.SwitchView

class PeerConnectionParameterSwitchListener(
    private val switchView: SwitchView,
    private val peerConnectionParameterKey: String
) : SwitchView.OnStateChangedListener {

    override fun toggleToOn() {
        switchView.setState(true)
        WebrtcConfigXjbStorageImpl.getInstance()
                .setParameter(peerConnectionParameterKey, "true")
    }

    override fun toggleToOff() {
        switchView.setState(false)
        WebrtcConfigXjbStorageImpl.getInstance()
                .setParameter(peerConnectionParameterKey, "false")
    }
}
