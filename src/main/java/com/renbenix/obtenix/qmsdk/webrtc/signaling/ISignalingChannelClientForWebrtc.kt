package com.renbenix.obtenix.qmsdk.webrtc.signaling

import org.appspot.apprtc.AppRTCClient

/**
 * The AppRTCClient operations, with their signaling events object narrowed to
 * ISignalingChannelEventForWebrtc.
 */
interface ISignalingChannelClientForWebrtc : AppRTCClient {

    override fun getEvents(): ISignalingChannelEventForWebrtc
}
