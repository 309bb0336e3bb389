/*
 * Stand-in for org.webrtc.PeerConnectionFactory of the served AAR io.github.webrtc-sdk:android
 * (125.6422.07). The AAR's factory reaches the native engine (libjingle_peerconnection_so), which
 * is built for phones and can't load on this JVM. This class has the AAR class's public API and
 * replaces its copy in target/classes (the build compiles it after the AAR's classes are
 * unpacked). initialize() keeps the options and sets up ContextUtils and an injected logger as the
 * real one does; the factory makes the stand-in peer connections, sources and tracks of
 * StandInPeerConnection and StandInMedia, which negotiate SDP and ICE in Java and carry no media.
 * Every other org.webrtc class (capturers, renderers, EGL, audio device module) is the AAR's own.
 */
package org.webrtc;

import android.content.Context;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.webrtc.audio.AudioDeviceModule;

public class PeerConnectionFactory {
  public static final String TRIAL_ENABLED = "Enabled";
  public static final String VIDEO_FRAME_EMIT_TRIAL = "VideoFrameEmit";
  private static final String TAG = "PeerConnectionFactory";

  private static volatile InitializationOptions initializationOptions;
  private static volatile String fieldTrials = "";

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
    final String fieldTrials;
    final boolean enableInternalTracer;
    final NativeLibraryLoader nativeLibraryLoader;
    final String nativeLibraryName;
    Loggable loggable;
    Logging.Severity loggableSeverity;

    private InitializationOptions(Context applicationContext, String fieldTrials,
        boolean enableInternalTracer, NativeLibraryLoader nativeLibraryLoader,
        String nativeLibraryName, Loggable loggable, Logging.Severity loggableSeverity) {
      this.applicationContext = applicationContext;
      this.fieldTrials = fieldTrials;
      this.enableInternalTracer = enableInternalTracer;
      this.nativeLibraryLoader = nativeLibraryLoader;
      this.nativeLibraryName = nativeLibraryName;
      this.loggable = loggable;
      this.loggableSeverity = loggableSeverity;
    }

    public static Builder builder(Context applicationContext) {
      return new Builder(applicationContext);
    }

    public static class Builder {
      private final Context applicationContext;
      private String fieldTrials = "";
      private boolean enableInternalTracer;
      private NativeLibraryLoader nativeLibraryLoader;
      private String nativeLibraryName = "jingle_peerconnection_so";
      private Loggable loggable;
      private Logging.Severity loggableSeverity;

      Builder(Context applicationContext) {
        this.applicationContext = applicationContext;
      }

      public Builder setFieldTrials(String fieldTrials) {
        this.fieldTrials = fieldTrials;
        return this;
      }

      public Builder setEnableInternalTracer(boolean enableInternalTracer) {
        this.enableInternalTracer = enableInternalTracer;
        return this;
      }

      public Builder setNativeLibraryLoader(NativeLibraryLoader nativeLibraryLoader) {
        this.nativeLibraryLoader = nativeLibraryLoader;
        return this;
      }

      public Builder setNativeLibraryName(String nativeLibraryName) {
        this.nativeLibraryName = nativeLibraryName;
        return this;
      }

      public Builder setInjectableLogger(Loggable loggable, Logging.Severity severity) {
        this.loggable = loggable;
        this.loggableSeverity = severity;
        return this;
      }

      public InitializationOptions createInitializationOptions() {
        return new InitializationOptions(applicationContext, fieldTrials, enableInternalTracer,
            nativeLibraryLoader, nativeLibraryName, loggable, loggableSeverity);
      }
    }
  }

  public static class Options {
    public static final int ADAPTER_TYPE_UNKNOWN = 0;
    public static final int ADAPTER_TYPE_ETHERNET = 1;
    public static final int ADAPTER_TYPE_WIFI = 2;
    public static final int ADAPTER_TYPE_CELLULAR = 4;
    public static final int ADAPTER_TYPE_VPN = 8;
    public static final int ADAPTER_TYPE_LOOPBACK = 16;
    public static final int ADAPTER_TYPE_ANY = 32;

    public int networkIgnoreMask;
    public boolean disableEncryption;
    public boolean disableNetworkMonitor;

    int getNetworkIgnoreMask() {
      return networkIgnoreMask;
    }

    boolean getDisableEncryption() {
      return disableEncryption;
    }

    boolean getDisableNetworkMonitor() {
      return disableNetworkMonitor;
    }
  }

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

    public Builder setAudioEncoderFactoryFactory(AudioEncoderFactoryFactory factory) {
      if (factory == null) {
        throw new IllegalArgumentException("PeerConnectionFactory.Builder does not accept a null AudioEncoderFactoryFactory.");
      }
      return this;
    }

    public Builder setAudioDecoderFactoryFactory(AudioDecoderFactoryFactory factory) {
      if (factory == null) {
        throw new IllegalArgumentException("PeerConnectionFactory.Builder does not accept a null AudioDecoderFactoryFactory.");
      }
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

    public Builder setAudioProcessingFactory(AudioProcessingFactory audioProcessingFactory) {
      if (audioProcessingFactory == null) {
        throw new NullPointerException("PeerConnectionFactory builder does not accept a null AudioProcessingFactory.");
      }
      return this;
    }

    public Builder setFecControllerFactoryFactoryInterface(FecControllerFactoryFactoryInterface factory) {
      return this;
    }

    public Builder setNetworkControllerFactoryFactory(NetworkControllerFactoryFactory factory) {
      return this;
    }

    public Builder setNetworkStatePredictorFactoryFactory(NetworkStatePredictorFactoryFactory factory) {
      return this;
    }

    public Builder setNetEqFactoryFactory(NetEqFactoryFactory factory) {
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

  /** Loads no library: the engine is this stand-in. Context and logging are set up as the real one does. */
  public static void initialize(InitializationOptions options) {
    ContextUtils.initialize(options.applicationContext);
    if (options.loggable != null) {
      Logging.injectLoggable(options.loggable, options.loggableSeverity);
    } else {
      Logging.deleteInjectedLoggable();
    }
    fieldTrials = options.fieldTrials == null ? "" : options.fieldTrials;
    initializationOptions = options;
    Logging.d(TAG, "initialize: stand-in engine, field trials \"" + fieldTrials + "\"");
  }

  private static void checkInitializeHasBeenCalled() {
    if (initializationOptions == null) {
      throw new IllegalStateException(
          "PeerConnectionFactory.initialize was not called before creating a PeerConnectionFactory.");
    }
  }

  public static void shutdownInternalTracer() {}

  @Deprecated
  public static void initializeFieldTrials(String fieldTrialsInitString) {
    fieldTrials = fieldTrialsInitString == null ? "" : fieldTrialsInitString;
  }

  /** Field trials are "Name/Group/" pairs: the group of the named trial, or "" when absent. */
  public static String fieldTrialsFindFullName(String name) {
    String[] parts = fieldTrials.split("/");
    for (int i = 0; i + 1 < parts.length; i += 2) {
      if (parts[i].equals(name)) {
        return parts[i + 1];
      }
    }
    return "";
  }

  /** The stand-in engine has no internal tracer to capture. */
  public static boolean startInternalTracingCapture(String tracingFilename) {
    return false;
  }

  public static void stopInternalTracingCapture() {}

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

  PeerConnection createPeerConnectionInternal(PeerConnection.RTCConfiguration rtcConfig,
      MediaConstraints constraints, PeerConnection.Observer observer,
      SSLCertificateVerifier sslCertificateVerifier) {
    checkPeerConnectionFactoryExists();
    if (observer == null) {
      return null;
    }
    return new StandInPeerConnection(this, rtcConfig, observer);
  }

  public PeerConnection createPeerConnection(PeerConnection.RTCConfiguration rtcConfig,
      MediaConstraints constraints, PeerConnection.Observer observer) {
    return createPeerConnectionInternal(rtcConfig, constraints, observer, null);
  }

  public PeerConnection createPeerConnection(List<PeerConnection.IceServer> iceServers,
      MediaConstraints constraints, PeerConnection.Observer observer) {
    return createPeerConnection(new PeerConnection.RTCConfiguration(iceServers), constraints, observer);
  }

  public PeerConnection createPeerConnection(List<PeerConnection.IceServer> iceServers,
      PeerConnection.Observer observer) {
    return createPeerConnection(new PeerConnection.RTCConfiguration(iceServers), observer);
  }

  public PeerConnection createPeerConnection(PeerConnection.RTCConfiguration rtcConfig,
      PeerConnection.Observer observer) {
    return createPeerConnection(rtcConfig, null, observer);
  }

  public PeerConnection createPeerConnection(PeerConnection.RTCConfiguration rtcConfig,
      PeerConnectionDependencies dependencies) {
    return createPeerConnectionInternal(rtcConfig, null, dependencies.getObserver(),
        dependencies.getSSLCertificateVerifier());
  }

  public MediaStream createLocalMediaStream(String label) {
    checkPeerConnectionFactoryExists();
    return new StandInMedia.Stream(label);
  }

  public VideoSource createVideoSource(boolean isScreencast, boolean alignTimestamps) {
    checkPeerConnectionFactoryExists();
    return new StandInMedia.VideoSourceImpl(isScreencast);
  }

  public VideoSource createVideoSource(boolean isScreencast) {
    return createVideoSource(isScreencast, true);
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

  public RtpCapabilities getRtpReceiverCapabilities(MediaStreamTrack.MediaType mediaType) {
    checkPeerConnectionFactoryExists();
    return StandInMedia.capabilities(mediaType);
  }

  public RtpCapabilities getRtpSenderCapabilities(MediaStreamTrack.MediaType mediaType) {
    checkPeerConnectionFactoryExists();
    return StandInMedia.capabilities(mediaType);
  }

  /** There is no audio processing to dump. */
  public boolean startAecDump(int fileDescriptor, int fileSizeLimitBytes) {
    return false;
  }

  public void stopAecDump() {}

  public void dispose() {
    checkPeerConnectionFactoryExists();
    disposed = true;
    signalingThread.shutdown();
  }

  public long getNativePeerConnectionFactory() {
    checkPeerConnectionFactoryExists();
    return nativeFactory;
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

  public static void printStackTraces() {}

  public void printInternalStackTraces(boolean printNativeStackTraces) {}
}
