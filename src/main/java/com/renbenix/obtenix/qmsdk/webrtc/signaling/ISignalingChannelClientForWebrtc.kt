package com.renbenix.obtenix.qmsdk.webrtc.signaling

import org.appspot.apprtc.AppRTCClient

/**
 * Adds a signaling events object to the AppRTCClient operations.
 */
interface ISignalingChannelClientForWebrtc : AppRTCClient {

    val events: ISignalingChannelEventForWebrtc
}
