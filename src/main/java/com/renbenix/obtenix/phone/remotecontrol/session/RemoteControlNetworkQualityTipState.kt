/*
 * The tip visibility that the controller publishes: Hidden, or Visible with a tip type.
 */
package com.renbenix.obtenix.phone.remotecontrol.session

internal sealed class RemoteControlNetworkQualityTipState {
    object Hidden : RemoteControlNetworkQualityTipState()

    data class Visible(
        val type: RemoteControlNetworkQualityTipType
    ) : RemoteControlNetworkQualityTipState()
}
