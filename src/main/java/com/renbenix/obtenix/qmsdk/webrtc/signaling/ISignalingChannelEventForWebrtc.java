/*
 * Names the AppRTC signaling-event callbacks as this package's WebRTC listener contract and adds
 * no members.
 */
package com.renbenix.obtenix.qmsdk.webrtc.signaling;

import org.appspot.apprtc.AppRTCClient;

public interface ISignalingChannelEventForWebrtc extends AppRTCClient.SignalingEvents {
}
