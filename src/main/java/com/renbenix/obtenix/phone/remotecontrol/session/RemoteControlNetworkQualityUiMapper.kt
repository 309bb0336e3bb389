/*
 * Maps a network quality tip state to its display string resource, or null when hidden.
 */
package com.renbenix.obtenix.phone.remotecontrol.session

import com.renbenix.changjingmao.phone.R

object RemoteControlNetworkQualityUiMapper {

    internal fun textResIdFor(state: RemoteControlNetworkQualityTipState): Int? = when (state) {
        RemoteControlNetworkQualityTipState.Hidden -> null
        is RemoteControlNetworkQualityTipState.Visible -> when (state.type) {
            RemoteControlNetworkQualityTipType.POOR_DOWNLINK -> {
                R.string.remote_control_network_quality_poor_tip
            }
        }
    }
}
