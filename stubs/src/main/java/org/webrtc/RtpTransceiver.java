/*
 * Stand-in for org.webrtc.RtpTransceiver of the served AAR io.github.webrtc-sdk:android
 * (125.6422.07), whose constructor already asks the native engine for its sender and receiver.
 * Same public API, held in Java for the stand-in engine (StandInPeerConnection): media type, mid,
 * sender, receiver and the wanted and negotiated directions.
 */
package org.webrtc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RtpTransceiver {
  public enum RtpTransceiverDirection {
    SEND_RECV(0),
    SEND_ONLY(1),
    RECV_ONLY(2),
    INACTIVE(3),
    STOPPED(4);

    private final int nativeIndex;

    private RtpTransceiverDirection(int nativeIndex) {
      this.nativeIndex = nativeIndex;
    }

    int getNativeIndex() {
      return nativeIndex;
    }

    static RtpTransceiverDirection fromNativeIndex(int nativeIndex) {
      for (RtpTransceiverDirection type : RtpTransceiverDirection.values()) {
        if (type.getNativeIndex() == nativeIndex) {
          return type;
        }
      }
      throw new IllegalArgumentException(
          "Uknown native RtpTransceiverDirection type" + nativeIndex);
    }
  }

  public static final class RtpTransceiverInit {
    private final RtpTransceiverDirection direction;
    private final List<String> streamIds;
    private final List<RtpParameters.Encoding> sendEncodings;

    public RtpTransceiverInit() {
      this(RtpTransceiverDirection.SEND_RECV);
    }

    public RtpTransceiverInit(RtpTransceiverDirection direction) {
      this(direction, Collections.emptyList(), Collections.emptyList());
    }

    public RtpTransceiverInit(RtpTransceiverDirection direction, List<String> streamIds) {
      this(direction, streamIds, Collections.emptyList());
    }

    public RtpTransceiverInit(RtpTransceiverDirection direction, List<String> streamIds,
        List<RtpParameters.Encoding> sendEncodings) {
      this.direction = direction;
      this.streamIds = new ArrayList<String>(streamIds);
      this.sendEncodings = new ArrayList<RtpParameters.Encoding>(sendEncodings);
    }

    int getDirectionNativeIndex() {
      return direction.getNativeIndex();
    }

    RtpTransceiverDirection getDirection() {
      return direction;
    }

    List<String> getStreamIds() {
      return new ArrayList<String>(this.streamIds);
    }

    List<RtpParameters.Encoding> getSendEncodings() {
      return new ArrayList<RtpParameters.Encoding>(this.sendEncodings);
    }
  }

  private final MediaStreamTrack.MediaType mediaType;
  private final RtpSender cachedSender;
  private final RtpReceiver cachedReceiver;
  private volatile String mid;
  private volatile RtpTransceiverDirection direction;
  private volatile RtpTransceiverDirection currentDirection;
  private volatile boolean stopped;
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

  public boolean isStopped() {
    checkRtpTransceiverExists();
    return stopped;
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
    if (stopped || rtpTransceiverDirection == RtpTransceiverDirection.STOPPED) {
      return false;
    }
    direction = rtpTransceiverDirection;
    return true;
  }

  public void stop() {
    stopInternal();
  }

  /** Accepted; the stand-in's descriptions keep its own codec order (StandInMedia's table). */
  public void setCodecPreferences(List<RtpCapabilities.CodecCapability> codecs) {
    checkRtpTransceiverExists();
  }

  public void stopInternal() {
    checkRtpTransceiverExists();
    stopped = true;
    direction = RtpTransceiverDirection.STOPPED;
    currentDirection = RtpTransceiverDirection.STOPPED;
  }

  public void stopStandard() {
    stopInternal();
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
