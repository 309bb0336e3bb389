package com.obtenix.qmsdk.apprtc;

import com.renbenix.obtenix.qmsdk.webrtc.stats.MultipartyPeerStatsMetadata;

import org.webrtc.IceCandidate;
import org.webrtc.RTCStatsReport;
import org.webrtc.SessionDescription;

/**
 * Peer connection events.
 */
public interface PeerConnectionEvents {
  /**
   * Callback fired once local SDP is created and set.
   */
  void onLocalDescription(final SessionDescription sdp);

  /**
   * Callback fired for a relay ICE restart with the given local description type.
   */
  void onRelayIceRestartLocalDescription(SessionDescription.Type type);

  /**
   * Callback fired once local Ice candidate is generated.
   */
  void onIceCandidate(final IceCandidate candidate);

  /**
   * This is separate from onIceDisconnected and onIceConnected below, so implementations receive
   * both kinds of connectivity callback.
   */
  void onDisconnected();

  void onConnected();

  /**
   * Callback fired once local Ice candidates are removed.
   */
  void onIceCandidatesRemoved(final IceCandidate[] candidates);

  /**
   * Callback fired once connection is closed.
   */
  void onPeerConnectionClosed();

  /**
   * Callback fired once peer connection statistics is ready.
   */
  void onPeerConnectionStatsReady(final RTCStatsReport report);

  /**
   * Callback publishing per-peer stats with multi-party metadata.
   */
  void onPeerConnectionStatsReady(final RTCStatsReport report,
                                   MultipartyPeerStatsMetadata metadata);

  /**
   * callback fired when peer connection enter ice connection failed state.
   */
  void onIceFailed();

  /**
   * Reports ICE-level state, kept apart from onConnected and onDisconnected above.
   */
  void onIceConnected();

  void onIceDisconnected();

  /**
   * The error carries only a text description, with no code.
   */
  void onPeerConnectionError(final String description);
}
