/*
 * Stand-in for org.webrtc.RtpTransceiver of the served AAR io.github.webrtc-sdk:android
 * (125.6422.07), whose constructor already asks the native engine for its sender and receiver.
 * It holds, in Java for the stand-in engine (StandInPeerConnection), what the app and the AAR's
 * PeerConnection call: media type, mid, sender, receiver, the wanted and negotiated directions,
 * and dispose; RtpTransceiverInit carries a direction and stream ids.
 */
package org.webrtc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RtpTransceiver {
  public enum RtpTransceiverDirection { SEND_RECV, SEND_ONLY, RECV_ONLY, INACTIVE }

  public static final class RtpTransceiverInit {
    private final RtpTransceiverDirection direction;
    private final List<String> streamIds;

    public RtpTransceiverInit() {
      this(RtpTransceiverDirection.SEND_RECV, Collections.emptyList());
    }

    public RtpTransceiverInit(RtpTransceiverDirection direction, List<String> streamIds) {
      this.direction = direction;
      this.streamIds = new ArrayList<String>(streamIds);
    }

    RtpTransceiverDirection getDirection() {
      return direction;
    }

    List<String> getStreamIds() {
      return new ArrayList<String>(this.streamIds);
    }
  }

  private final MediaStreamTrack.MediaType mediaType;
  private final RtpSender cachedSender;
  private final RtpReceiver cachedReceiver;
  private volatile String mid;
  private volatile RtpTransceiverDirection direction;
  private volatile RtpTransceiverDirection currentDirection;
  private volatile boolean disposed;

  RtpTransceiver(MediaStreamTrack.MediaType mediaType, RtpSender sender, RtpReceiver receiver,
      RtpTransceiverDirection direction) {
    this.mediaType = mediaType;
    this.cachedSender = sender;
    this.cachedReceiver = receiver;
    this.direction = direction;
  }

  public MediaStreamTrack.MediaType getMediaType() {
    checkRtpTransceiverExists();
    return mediaType;
  }

  /** Null until negotiation gives the transceiver its m-line. */
  public String getMid() {
    checkRtpTransceiverExists();
    return mid;
  }

  void setMid(String mid) {
    this.mid = mid;
  }

  public RtpSender getSender() {
    return cachedSender;
  }

  public RtpReceiver getReceiver() {
    return cachedReceiver;
  }

  /** Nothing here stops a transceiver (no caller asks for stop()), so none is stopped. */
  public boolean isStopped() {
    checkRtpTransceiverExists();
    return false;
  }

  public RtpTransceiverDirection getDirection() {
    checkRtpTransceiverExists();
    return direction;
  }

  /** Null until negotiated. */
  public RtpTransceiverDirection getCurrentDirection() {
    checkRtpTransceiverExists();
    return currentDirection;
  }

  void setCurrentDirection(RtpTransceiverDirection currentDirection) {
    this.currentDirection = currentDirection;
  }

  public boolean setDirection(RtpTransceiverDirection rtpTransceiverDirection) {
    checkRtpTransceiverExists();
    direction = rtpTransceiverDirection;
    return true;
  }

  public void dispose() {
    checkRtpTransceiverExists();
    cachedSender.dispose();
    cachedReceiver.dispose();
    disposed = true;
  }

  private void checkRtpTransceiverExists() {
    if (disposed) {
      throw new IllegalStateException("RtpTransceiver has been disposed.");
    }
  }
}
