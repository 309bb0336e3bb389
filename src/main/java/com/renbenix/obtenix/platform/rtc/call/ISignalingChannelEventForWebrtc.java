/*
 * Gives AppRTCClient signaling events a platform-side type name.
 */
package com.renbenix.obtenix.platform.rtc.call;

import org.appspot.apprtc.AppRTCClient;

public interface ISignalingChannelEventForWebrtc extends AppRTCClient.SignalingEvents {
}
