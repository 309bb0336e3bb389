/*
 * Lets an implementer add custom settings to a PeerConnection.RTCConfiguration by changing the
 * passed object in place.
 */
package com.renbenix.obtenix.qmsdk.webrtc.config.rtcconfiguration;

import org.webrtc.PeerConnection;

/**
 * IRtcConfigurationUpdater
 * 在RTCConfiguration中加入自定义配置
 *
 */
public interface IRtcConfigurationUpdater {

    void updateRtcConfiguration(PeerConnection.RTCConfiguration rtcConfiguration);
}
