/*
 * Stand-in for org.webrtc.RtpReceiver of the served AAR io.github.webrtc-sdk:android (125.6422.07),
 * whose constructor already asks the native engine for the receiver's track. Same public API, held
 * in Java for the stand-in engine (StandInPeerConnection): the remote track it receives into.
 */
package org.webrtc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;

public class RtpReceiver {
  public static interface Observer {
    public void onFirstPacketReceived(MediaStreamTrack.MediaType media_type);
  }

  private final long nativeRtpReceiver;
  private final String id;
  private final String kind;
  private MediaStreamTrack cachedTrack;
  private Observer observer;
  private volatile boolean disposed;

  RtpReceiver(String kind, MediaStreamTrack track) {
    this.nativeRtpReceiver = StandInMedia.nextHandle();
    this.id = UUID.randomUUID().toString();
    this.kind = kind;
    this.cachedTrack = track;
  }

  public MediaStreamTrack track() {
    return cachedTrack;
  }

  public RtpParameters getParameters() {
    checkRtpReceiverExists();
    return new RtpParameters(UUID.randomUUID().toString(), null, new RtpParameters.Rtcp(id, true),
        Collections.emptyList(), new ArrayList<>(), StandInMedia.codecs(kind));
  }

  public String id() {
    checkRtpReceiverExists();
    return id;
  }

  long getNativeRtpReceiver() {
    checkRtpReceiverExists();
    return nativeRtpReceiver;
  }

  public void dispose() {
    checkRtpReceiverExists();
    if (cachedTrack != null) {
      cachedTrack.dispose();
    }
    observer = null;
    disposed = true;
  }

  public void SetObserver(Observer observer) {
    checkRtpReceiverExists();
    this.observer = observer;
  }

  public void setFrameDecryptor(FrameDecryptor frameDecryptor) {
    checkRtpReceiverExists();
  }

  private void checkRtpReceiverExists() {
    if (disposed) {
      throw new IllegalStateException("RtpReceiver has been disposed.");
    }
  }
}
