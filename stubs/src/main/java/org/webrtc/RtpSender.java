/*
 * Stand-in for org.webrtc.RtpSender of the served AAR io.github.webrtc-sdk:android (125.6422.07),
 * whose constructor already asks the native engine for the sender's track. It holds, in Java for
 * the stand-in engine (StandInPeerConnection), what the app and the AAR's PeerConnection and
 * FrameCryptorFactory call: the track, id, send parameters (one encoding) that the app reads and
 * limits, the stream ids the stand-in writes into its SDP, dispose and the native handle.
 */
package org.webrtc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class RtpSender {
  private final long nativeRtpSender;
  private final String id;
  private final String kind;
  private MediaStreamTrack cachedTrack;
  /** A track the app added stays the app's; only one handed over with takeOwnership is disposed here. */
  private boolean ownsTrack;
  private List<String> streams;
  private RtpParameters.DegradationPreference degradationPreference;
  private final RtpParameters.Encoding encoding = new RtpParameters.Encoding(null, true, null);
  private volatile boolean disposed;

  RtpSender(String kind, MediaStreamTrack track, List<String> streamIds) {
    this.nativeRtpSender = StandInMedia.nextHandle();
    this.id = UUID.randomUUID().toString();
    this.kind = kind;
    this.cachedTrack = track;
    this.streams = streamIds == null ? new ArrayList<>() : new ArrayList<>(streamIds);
    this.encoding.ssrc = (long) (Math.random() * 0xffffffffL);
  }

  public boolean setTrack(MediaStreamTrack track, boolean takeOwnership) {
    checkRtpSenderExists();
    if (track != null && !kind.equals(track.kind())) {
      return false;
    }
    if (cachedTrack != null && ownsTrack) {
      cachedTrack.dispose();
    }
    cachedTrack = track;
    ownsTrack = takeOwnership;
    return true;
  }

  public MediaStreamTrack track() {
    return cachedTrack;
  }

  public void setStreams(List<String> streamIds) {
    checkRtpSenderExists();
    streams = new ArrayList<>(streamIds);
  }

  public List<String> getStreams() {
    checkRtpSenderExists();
    return new ArrayList<>(streams);
  }

  /** Takes the encoding's limits and the degradation preference, as the engine applies them. */
  public synchronized boolean setParameters(RtpParameters parameters) {
    checkRtpSenderExists();
    if (parameters == null || parameters.encodings.size() != 1) {
      return false;
    }
    RtpParameters.Encoding e = parameters.encodings.get(0);
    encoding.active = e.active;
    encoding.bitratePriority = e.bitratePriority;
    encoding.networkPriority = e.networkPriority;
    encoding.maxBitrateBps = e.maxBitrateBps;
    encoding.minBitrateBps = e.minBitrateBps;
    encoding.maxFramerate = e.maxFramerate;
    encoding.numTemporalLayers = e.numTemporalLayers;
    encoding.scaleResolutionDownBy = e.scaleResolutionDownBy;
    encoding.scalabilityMode = e.scalabilityMode;
    degradationPreference = parameters.degradationPreference;
    return true;
  }

  public synchronized RtpParameters getParameters() {
    checkRtpSenderExists();
    RtpParameters.Encoding copy = new RtpParameters.Encoding(encoding.rid, encoding.active,
        encoding.bitratePriority, encoding.networkPriority, encoding.maxBitrateBps,
        encoding.minBitrateBps, encoding.maxFramerate, encoding.numTemporalLayers,
        encoding.scaleResolutionDownBy, encoding.scalabilityMode, encoding.ssrc,
        encoding.adaptiveAudioPacketTime);
    List<RtpParameters.Encoding> encodings = new ArrayList<>();
    encodings.add(copy);
    return new RtpParameters(UUID.randomUUID().toString(), degradationPreference,
        new RtpParameters.Rtcp(id, true), Collections.emptyList(), encodings,
        StandInMedia.codecs(kind));
  }

  public String id() {
    checkRtpSenderExists();
    return id;
  }

  public void dispose() {
    checkRtpSenderExists();
    if (cachedTrack != null && ownsTrack) {
      cachedTrack.dispose();
    }
    disposed = true;
  }

  long getNativeRtpSender() {
    checkRtpSenderExists();
    return nativeRtpSender;
  }

  private void checkRtpSenderExists() {
    if (disposed) {
      throw new IllegalStateException("RtpSender has been disposed.");
    }
  }
}
