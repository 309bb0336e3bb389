/*
 * Stand-in for org.webrtc.RtpReceiver of the served AAR io.github.webrtc-sdk:android (125.6422.07),
 * whose constructor already asks the native engine for the receiver's track. It holds, in Java for
 * the stand-in engine (StandInPeerConnection), what the app and the AAR's PeerConnection and
 * FrameCryptorFactory call: the remote track it receives into, dispose and the native handle.
 */
package org.webrtc;

public class RtpReceiver {
  private final long nativeRtpReceiver;
  private final MediaStreamTrack cachedTrack;
  private volatile boolean disposed;

  RtpReceiver(MediaStreamTrack track) {
    this.nativeRtpReceiver = StandInMedia.nextHandle();
    this.cachedTrack = track;
  }

  public MediaStreamTrack track() {
    return cachedTrack;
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
    disposed = true;
  }

  private void checkRtpReceiverExists() {
    if (disposed) {
      throw new IllegalStateException("RtpReceiver has been disposed.");
    }
  }
}
