/*
 * Lists the kinds of network quality tips that can be shown.
 */
package com.renbenix.obtenix.phone.remotecontrol.session

enum class RemoteControlNetworkQualityTipType {
    POOR_DOWNLINK,
}
