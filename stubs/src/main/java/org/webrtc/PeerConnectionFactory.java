/*
 * Stand-in for org.webrtc.PeerConnectionFactory of the served AAR io.github.webrtc-sdk:android
 * (125.6422.07). The AAR's factory reaches the native engine (libjingle_peerconnection_so), which
 * is built for phones and can't load on this JVM. This class holds the members that the app and
 * the AAR's remaining classes call (initialize, the builders, peer connection, source and track
 * creation, dispose, getNativeOwnedFactoryAndThreads for FrameCryptorFactory) and replaces the
 * AAR's copy in target/classes (the build compiles it after the AAR's classes are unpacked).
 * initialize() sets up ContextUtils as the real one does; the factory makes the stand-in peer
 * connections, sources and tracks of StandInPeerConnection and StandInMedia, which negotiate SDP
 * and ICE in Java and carry no media; what the app sends on a data channel goes to dataChannelPeer
 * (a device stand-in) when one is set. Every other org.webrtc class (capturers, renderers, EGL,
 * audio device module) is the AAR's own.
 */
package org.webrtc;

import android.content.Context;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.webrtc.audio.AudioDeviceModule;

public class PeerConnectionFactory {
  private static final String TAG = "PeerConnectionFactory";

  private static volatile InitializationOptions initializationOptions;
  /**
   * The far end of the stand-in's data channels: the text the app sends on an open channel is
   * handed here (the device stand-in that answered the call's offer sets it); null: it reaches no one.
   */
  public static volatile java.util.function.Consumer<String> dataChannelPeer;

  private final Options options;
  private final AudioDeviceModule audioDeviceModule;
  private final VideoEncoderFactory videoEncoderFactory;
  private final VideoDecoderFactory videoDecoderFactory;
  /** The engine's signalling thread: every observer callback of this factory's objects runs here. */
  final ExecutorService signalingThread;
  private final long nativeFactory;
  private volatile boolean disposed;

  public static class InitializationOptions {
    final Context applicationContext;
    /** Recorded; the stand-in engine has no internal tracer. */
    final boolean enableInternalTracer;

    private InitializationOptions(Context applicationContext, boolean enableInternalTracer) {
      this.applicationContext = applicationContext;
      this.enableInternalTracer = enableInternalTracer;
    }

    public static Builder builder(Context applicationContext) {
      return new Builder(applicationContext);
    }

    public static class Builder {
      private final Context applicationContext;
      private boolean enableInternalTracer;

      Builder(Context applicationContext) {
        this.applicationContext = applicationContext;
      }

      public Builder setEnableInternalTracer(boolean enableInternalTracer) {
        this.enableInternalTracer = enableInternalTracer;
        return this;
      }

      public InitializationOptions createInitializationOptions() {
        return new InitializationOptions(applicationContext, enableInternalTracer);
      }
    }
  }

  /** The app sets none of the options; the stand-in engine has no network or encryption to tune. */
  public static class Options {}

  public static class Builder {
    private Options options;
    private AudioDeviceModule audioDeviceModule;
    private VideoEncoderFactory videoEncoderFactory;
    private VideoDecoderFactory videoDecoderFactory;

    private Builder() {}

    public Builder setOptions(Options options) {
      this.options = options;
      return this;
    }

    public Builder setAudioDeviceModule(AudioDeviceModule audioDeviceModule) {
      this.audioDeviceModule = audioDeviceModule;
      return this;
    }

    public Builder setVideoEncoderFactory(VideoEncoderFactory videoEncoderFactory) {
      this.videoEncoderFactory = videoEncoderFactory;
      return this;
    }

    public Builder setVideoDecoderFactory(VideoDecoderFactory videoDecoderFactory) {
      this.videoDecoderFactory = videoDecoderFactory;
      return this;
    }

    public PeerConnectionFactory createPeerConnectionFactory() {
      checkInitializeHasBeenCalled();
      return new PeerConnectionFactory(options == null ? new Options() : options, audioDeviceModule,
          videoEncoderFactory, videoDecoderFactory);
    }
  }

  public static Builder builder() {
    return new Builder();
  }

  /** Loads no library: the engine is this stand-in. The context is set up as the real one does. */
  public static void initialize(InitializationOptions options) {
    ContextUtils.initialize(options.applicationContext);
    initializationOptions = options;
    Logging.d(TAG, "initialize: stand-in engine");
  }

  private static void checkInitializeHasBeenCalled() {
    if (initializationOptions == null) {
      throw new IllegalStateException(
          "PeerConnectionFactory.initialize was not called before creating a PeerConnectionFactory.");
    }
  }

  PeerConnectionFactory(Options options, AudioDeviceModule audioDeviceModule,
      VideoEncoderFactory videoEncoderFactory, VideoDecoderFactory videoDecoderFactory) {
    this.options = options;
    this.audioDeviceModule = audioDeviceModule;
    this.videoEncoderFactory = videoEncoderFactory;
    this.videoDecoderFactory = videoDecoderFactory;
    this.nativeFactory = StandInMedia.nextHandle();
    this.signalingThread = Executors.newSingleThreadExecutor(r -> {
      Thread thread = new Thread(r, "standin-rtc-signaling");
      thread.setDaemon(true);
      return thread;
    });
  }

  public PeerConnection createPeerConnection(PeerConnection.RTCConfiguration rtcConfig,
      MediaConstraints constraints, PeerConnection.Observer observer) {
    checkPeerConnectionFactoryExists();
    if (observer == null) {
      return null;
    }
    return new StandInPeerConnection(this, rtcConfig, observer);
  }

  public VideoSource createVideoSource(boolean isScreencast) {
    checkPeerConnectionFactoryExists();
    return new StandInMedia.VideoSourceImpl();
  }

  public VideoTrack createVideoTrack(String id, VideoSource source) {
    checkPeerConnectionFactoryExists();
    return new StandInMedia.VideoTrackImpl(id, (StandInMedia.VideoSourceImpl) source);
  }

  public AudioSource createAudioSource(MediaConstraints constraints) {
    checkPeerConnectionFactoryExists();
    return new StandInMedia.AudioSourceImpl();
  }

  public AudioTrack createAudioTrack(String id, AudioSource source) {
    checkPeerConnectionFactoryExists();
    return new StandInMedia.AudioTrackImpl(id);
  }

  public void dispose() {
    checkPeerConnectionFactoryExists();
    disposed = true;
    signalingThread.shutdown();
  }

  public long getNativeOwnedFactoryAndThreads() {
    checkPeerConnectionFactoryExists();
    return nativeFactory;
  }

  private void checkPeerConnectionFactoryExists() {
    if (disposed) {
      throw new IllegalStateException("PeerConnectionFactory has been disposed.");
    }
  }
}
