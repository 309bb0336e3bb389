package com.obtenix.qmsdk.apprtc;

import org.webrtc.PeerConnection;

/**
 * Single-call view of the shared PeerConnectionClient: the current peer's connection.
 */
public class RTCConnection {
  private static final RTCConnection INSTANCE = new RTCConnection();

  public static RTCConnection getInstance() {
    return INSTANCE;
  }

  public PeerConnection getPeerConnection() {
    return PeerConnectionClient.getInstance().getPeerConnection();
  }
}
