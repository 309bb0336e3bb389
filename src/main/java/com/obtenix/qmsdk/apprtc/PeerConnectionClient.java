package com.obtenix.qmsdk.apprtc;

import android.content.Context;

import com.renbenix.obtenix.kmp.client.common.log.ILogger;
import com.renbenix.obtenix.kmp.common.rtc.IPeerInfo;
import com.renbenix.obtenix.qmsdk.apprtc.AppRTCContext;
import com.renbenix.obtenix.qmsdk.apprtc.ExecutorLogHelper;
import com.renbenix.obtenix.qmsdk.webrtc.extend.IAudioDeviceModuleModifier;
import com.renbenix.obtenix.qmsdk.webrtc.extend.PeerConnectionFactoryModifierDefault;
import com.obtenix.qmsdk.SdkContext;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.DataChannel;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoDecoderFactory;
import org.webrtc.VideoEncoderFactory;
import org.webrtc.VideoSink;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;
import org.webrtc.audio.JavaAudioDeviceModule;

/**
 * Owns the PeerConnectionFactory, the local audio and video tracks and one RTCPeerConnection per
 * peer id. All WebRTC work runs on one single-thread executor; each RTCPeerConnection reports to
 * its own PeerConnectionEvents.
 */
public class PeerConnectionClient {
  private static final String TAG = "PeerConnectionClient";
  public static final String VIDEO_TRACK_ID = "ARDAMSv0";
  public static final String AUDIO_TRACK_ID = "ARDAMSa0";

  private static PeerConnectionClient instance;

  private static final ExecutorService executor = Executors.newSingleThreadExecutor();
  private final Map<Long, RTCPeerConnection> peerConnections = new LinkedHashMap<>();
  private final Map<Long, LinkedList<IceCandidate>> queuedRemoteCandidates = new LinkedHashMap<>();
  /** Relay ICE servers kept per peer for a later relay ICE restart. */
  private final Map<Long, List<PeerConnection.IceServer>> relayFallbackIceServers = new LinkedHashMap<>();

  private PeerConnectionFactory factory;
  private PeerConnectionParameters peerConnectionParameters;
  private MediaConstraints pcConstraints;
  private MediaConstraints sdpMediaConstraints;
  private EglBase rootEglBase;
  private Context appContext;
  private VideoCapturer videoCapturer;
  private VideoSource videoSource;
  private SurfaceTextureHelper surfaceTextureHelper;
  private VideoTrack localVideoTrack;
  private VideoSink localRender;
  private AudioSource audioSource;
  private AudioTrack localAudioTrack;
  private JavaAudioDeviceModule audioDeviceModule;

  private boolean videoCallEnabled = true;
  private boolean localCameraCaptureEnabled = true;
  private String localCameraCreateAttemptId;
  private boolean dataChannelEnabled;
  private boolean renderVideo = true;
  private boolean localAudioEnabled = true;
  private boolean suspendLocalAudioTrackWhenDisabled;
  private int videoWidth;
  private int videoHeight;
  private int videoFps;
  private volatile boolean closed;
  private volatile long lifecycleGeneration;
  private Timer statsTimer;
  private Timer multipartyStatsTimer;

  private static ILogger getLogger() {
    return SdkContext.getLogger();
  }

  public static synchronized PeerConnectionClient getInstance() {
    if (instance == null) {
      instance = new PeerConnectionClient();
    }
    return instance;
  }

  /**
   * What the new call keeps from the current instance: data channel and local audio defaults.
   */
  public static final class NewCallPrepareOptions {
    public final String name;
    public final boolean reuseCurrentInstance;
    public final Boolean dataChannelEnabled;
    public final boolean restoreNormalLocalAudio;

    private NewCallPrepareOptions(String name, boolean reuseCurrentInstance, Boolean dataChannelEnabled,
                                  boolean restoreNormalLocalAudio) {
      this.name = name;
      this.reuseCurrentInstance = reuseCurrentInstance;
      this.dataChannelEnabled = dataChannelEnabled;
      this.restoreNormalLocalAudio = restoreNormalLocalAudio;
    }

    public static NewCallPrepareOptions defaultOptions() {
      return new NewCallPrepareOptions("default", false, null, false);
    }

    public static NewCallPrepareOptions normalCallLocalAudioDefaults() {
      return new NewCallPrepareOptions("normal_local_audio", false, null, true);
    }

    public static NewCallPrepareOptions screenSharingRemoteControlFromCurrentInstance(
        boolean createLocalDataChannel) {
      return new NewCallPrepareOptions("screen_sharing_remote_control", true, createLocalDataChannel, false);
    }
  }

  public enum PrepareAction { REUSE, CREATE_NEW, REFUSE }

  /** State of the instance seen when a new call was prepared. */
  public static final class PrepareSnapshot {
    public final boolean hadInstance;
    public final boolean closed;
    public final int peerCount;
    public final long generation;

    PrepareSnapshot(PeerConnectionClient client) {
      this.hadInstance = client != null;
      this.closed = client == null || client.closed;
      this.peerCount = client == null ? 0 : client.peerCount();
      this.generation = client == null ? -1 : client.lifecycleGeneration;
    }

    public String compactSummary() {
      return "hadInstance=" + hadInstance + " closed=" + closed + " peerCount=" + peerCount
          + " generation=" + generation;
    }
  }

  public static final class PrepareDecision {
    public final PeerConnectionClient client;
    public final boolean allowed;
    public final String reason;
    public final PrepareAction action;
    public final PrepareSnapshot snapshot;

    PrepareDecision(PeerConnectionClient client, boolean allowed, String reason, PrepareAction action,
                    PrepareSnapshot snapshot) {
      this.client = client;
      this.allowed = allowed;
      this.reason = reason;
      this.action = action;
      this.snapshot = snapshot;
    }
  }

  /**
   * Gives the client for a new call. An instance that still holds peers is refused unless the
   * options reuse it (screen sharing over a remote control session); otherwise a fresh instance
   * replaces it.
   */
  public static synchronized PrepareDecision prepareInstanceForNewCall(String tag, NewCallPrepareOptions options) {
    NewCallPrepareOptions opts = options == null ? NewCallPrepareOptions.defaultOptions() : options;
    PrepareSnapshot snapshot = new PrepareSnapshot(instance);
    PrepareDecision decision;
    if (instance != null && opts.reuseCurrentInstance) {
      if (opts.dataChannelEnabled != null) {
        instance.dataChannelEnabled = opts.dataChannelEnabled;
      }
      decision = new PrepareDecision(instance, true, "reuse_" + opts.name, PrepareAction.REUSE, snapshot);
    } else if (instance != null && !instance.closed && instance.peerCount() > 0) {
      decision = new PrepareDecision(null, false, "peers_still_open", PrepareAction.REFUSE, snapshot);
    } else {
      PeerConnectionClient client = new PeerConnectionClient();
      if (instance != null) {
        client.dataChannelEnabled = instance.dataChannelEnabled;
        if (!opts.restoreNormalLocalAudio) {
          client.localAudioEnabled = instance.localAudioEnabled;
          client.suspendLocalAudioTrackWhenDisabled = instance.suspendLocalAudioTrackWhenDisabled;
        }
      }
      if (opts.dataChannelEnabled != null) {
        client.dataChannelEnabled = opts.dataChannelEnabled;
      }
      instance = client;
      decision = new PrepareDecision(client, true, "new_" + opts.name, PrepareAction.CREATE_NEW, snapshot);
    }
    getLogger().info("prepareInstanceForNewCall tag=" + tag + " action=" + decision.action
        + " reason=" + decision.reason + " snapshot={" + snapshot.compactSummary() + "}");
    return decision;
  }

  private synchronized int peerCount() {
    return peerConnections.size();
  }

  // ---- factory and local media ----

  public void createPeerConnectionFactory(final Context context, final VideoSink localRender,
                                          final boolean isBusinessLocalRenderNull,
                                          final VideoCapturer videoCapturer, final EglBase rootEglBase,
                                          final PeerConnectionParameters parameters,
                                          final boolean localCameraCaptureEnabled,
                                          final String localCameraCreateAttemptId) {
    this.appContext = context.getApplicationContext();
    this.localRender = localRender;
    this.videoCapturer = videoCapturer;
    this.rootEglBase = rootEglBase;
    this.peerConnectionParameters = parameters;
    this.videoCallEnabled = parameters.videoCallEnabled;
    this.localCameraCaptureEnabled = localCameraCaptureEnabled;
    this.localCameraCreateAttemptId = localCameraCreateAttemptId;
    this.videoWidth = parameters.videoWidth;
    this.videoHeight = parameters.videoHeight;
    this.videoFps = parameters.videoFps;
    this.closed = false;
    lifecycleGeneration++;
    getLogger().info("createPeerConnectionFactory videoCallEnabled=" + videoCallEnabled
        + " localCameraCaptureEnabled=" + localCameraCaptureEnabled
        + " localRenderNull=" + (localRender == null) + " businessLocalRenderNull=" + isBusinessLocalRenderNull);
    PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(appContext)
        .setEnableInternalTracer(parameters.tracing)
        .createInitializationOptions());
    createPeerConnectionFactoryInternal();
    createMediaConstraints();
    if (shouldCreateLocalAudioTrackAtFactory()) {
      createLocalAudioTrack();
    }
  }

  private void createPeerConnectionFactoryInternal() {
    JavaAudioDeviceModule.Builder admBuilder = JavaAudioDeviceModule.builder(appContext)
        .setUseHardwareAcousticEchoCanceler(!peerConnectionParameters.disableBuiltInAEC)
        .setUseHardwareNoiseSuppressor(!peerConnectionParameters.disableBuiltInNS);
    if (peerConnectionParameters.audioSource != null) {
      admBuilder.setAudioSource(peerConnectionParameters.audioSource);
    }
    IAudioDeviceModuleModifier admModifier = AppRTCContext.getAudioDeviceModuleModifier();
    if (admModifier != null) {
      admModifier.updateAdmBuilder(admBuilder);
    }
    audioDeviceModule = admBuilder.createAudioDeviceModule();
    if (admModifier != null) {
      admModifier.updateAdm(audioDeviceModule);
    }
    PeerConnectionFactoryModifierDefault modifier = AppRTCContext.getPeerConnectionFactoryModifier();
    if (modifier == null) {
      modifier = new PeerConnectionFactoryModifierDefault();
    }
    EglBase.Context eglContext = rootEglBase == null ? null : rootEglBase.getEglBaseContext();
    VideoEncoderFactory encoderFactory = eglContext == null ? null
        : modifier.getVideoEncoderFactory(eglContext, true, true);
    VideoDecoderFactory decoderFactory = modifier.getVideoDecoderFactory(eglContext);
    factory = PeerConnectionFactory.builder()
        .setOptions(new PeerConnectionFactory.Options())
        .setAudioDeviceModule(audioDeviceModule)
        .setVideoEncoderFactory(encoderFactory)
        .setVideoDecoderFactory(decoderFactory)
        .createPeerConnectionFactory();
    getLogger().info("PeerConnectionFactory created");
  }

  private void createMediaConstraints() {
    pcConstraints = new MediaConstraints();
    pcConstraints.optional.add(new MediaConstraints.KeyValuePair("DtlsSrtpKeyAgreement", "true"));
    sdpMediaConstraints = new MediaConstraints();
    sdpMediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
    sdpMediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair(
        "OfferToReceiveVideo", Boolean.toString(videoCallEnabled)));
  }

  private void createLocalAudioTrack() {
    if (factory == null || localAudioTrack != null) {
      return;
    }
    audioSource = factory.createAudioSource(new MediaConstraints());
    localAudioTrack = factory.createAudioTrack(AUDIO_TRACK_ID, audioSource);
    localAudioTrack.setEnabled(localAudioEnabled);
  }

  /**
   * Creates the camera track once, from the capturer given to createPeerConnectionFactory, and
   * starts capture at the configured size.
   */
  public void createLocalVideoTrackIfNeeded(VideoSink localRender, EglBase.Context eglContext) {
    if (localRender != null) {
      this.localRender = localRender;
    }
    if (localVideoTrack != null || factory == null || videoCapturer == null
        || !videoCallEnabled || !localCameraCaptureEnabled) {
      return;
    }
    surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", eglContext);
    videoSource = factory.createVideoSource(videoCapturer.isScreencast());
    videoCapturer.initialize(surfaceTextureHelper, appContext, videoSource.getCapturerObserver());
    videoCapturer.startCapture(videoWidth, videoHeight, videoFps);
    localVideoTrack = factory.createVideoTrack(VIDEO_TRACK_ID, videoSource);
    localVideoTrack.setEnabled(renderVideo);
    if (this.localRender != null) {
      localVideoTrack.addSink(this.localRender);
    }
  }

  public PeerConnectionFactory getFactory() {
    return factory;
  }

  public MediaConstraints getPcConstraints() {
    return pcConstraints;
  }

  public boolean isVideoCallEnabled() {
    return videoCallEnabled;
  }

  public boolean isLocalCameraCaptureEnabled() {
    return localCameraCaptureEnabled;
  }

  public String getLocalCameraCreateAttemptId() {
    return localCameraCreateAttemptId;
  }

  public VideoTrack getLocalVideoTrack() {
    return localVideoTrack;
  }

  public AudioTrack getLocalAudioTrack() {
    return localAudioTrack;
  }

  /** A disabled track stays detached from senders only when suspension is asked for. */
  public boolean shouldAttachLocalAudioTrackToSender() {
    return localAudioEnabled || !suspendLocalAudioTrackWhenDisabled;
  }

  public boolean shouldReserveLocalAudioSenderWithoutTrack() {
    return !shouldAttachLocalAudioTrackToSender();
  }

  public boolean shouldCreateLocalAudioTrackAtFactory() {
    return localAudioEnabled || !suspendLocalAudioTrackWhenDisabled;
  }

  public int getVideoFps() {
    return videoFps;
  }

  public boolean isDataChannelEnabled() {
    return dataChannelEnabled;
  }

  public void setDataChannelEnabled(boolean dataChannelEnabled) {
    this.dataChannelEnabled = dataChannelEnabled;
  }

  public Map<Long, LinkedList<IceCandidate>> getQueuedRemoteCandidates() {
    return queuedRemoteCandidates;
  }

  /**
   * The local description to send: the created SDP with the configured audio and video codecs
   * moved to the front of their m-lines.
   */
  public SessionDescription getLocalSdp(SessionDescription.Type type, String sdp) {
    String result = sdp;
    if (peerConnectionParameters != null) {
      if (peerConnectionParameters.audioCodec != null && !peerConnectionParameters.audioCodec.isEmpty()) {
        result = preferCodec(result, peerConnectionParameters.audioCodec, true);
      }
      if (videoCallEnabled && peerConnectionParameters.videoCodec != null
          && !peerConnectionParameters.videoCodec.isEmpty()) {
        // "H264 Baseline" and "H264 High" are both named H264 in the SDP.
        result = preferCodec(result, peerConnectionParameters.videoCodec.split(" ")[0], false);
      }
    }
    return new SessionDescription(type, result);
  }

  private static String preferCodec(String sdp, String codec, boolean isAudio) {
    final String[] lines = sdp.split("\r\n");
    final String mediaPrefix = isAudio ? "m=audio " : "m=video ";
    int mLineIndex = -1;
    for (int i = 0; i < lines.length; i++) {
      if (lines[i].startsWith(mediaPrefix)) {
        mLineIndex = i;
        break;
      }
    }
    if (mLineIndex == -1) {
      getLogger().warn("No " + mediaPrefix + "line, can't prefer " + codec);
      return sdp;
    }
    final Pattern codecPattern = Pattern.compile("^a=rtpmap:(\\d+) " + Pattern.quote(codec) + "(/\\d+)+[\r]?$");
    final List<String> codecPayloadTypes = new ArrayList<>();
    for (String line : lines) {
      Matcher codecMatcher = codecPattern.matcher(line);
      if (codecMatcher.matches()) {
        codecPayloadTypes.add(codecMatcher.group(1));
      }
    }
    if (codecPayloadTypes.isEmpty()) {
      getLogger().warn("No payload types with name " + codec);
      return sdp;
    }
    // m=<media> <port> <proto> <fmt> ...: the preferred payload types go first in the format list.
    final List<String> header = new ArrayList<>(Arrays.asList(lines[mLineIndex].split(" ")));
    if (header.size() <= 3) {
      return sdp;
    }
    final List<String> formats = new ArrayList<>(header.subList(3, header.size()));
    formats.removeAll(codecPayloadTypes);
    final List<String> newLine = new ArrayList<>(header.subList(0, 3));
    newLine.addAll(codecPayloadTypes);
    newLine.addAll(formats);
    lines[mLineIndex] = String.join(" ", newLine);
    return String.join("\r\n", lines) + "\r\n";
  }

  public long getLifecycleGenerationForTask() {
    return lifecycleGeneration;
  }

  public synchronized boolean isLifecycleActiveForPeerCallback(long generation, long peerId, String tag) {
    boolean active = !closed && generation == lifecycleGeneration && peerConnections.containsKey(peerId);
    if (!active) {
      getLogger().warn("rtc_peer_callback_skip tag=" + tag + " reason=lifecycle_inactive peerId=" + peerId
          + " generation=" + generation + " currentGeneration=" + lifecycleGeneration + " closed=" + closed);
    }
    return active;
  }

  /** Sends the error to every live peer's events. */
  public void reportError(final String errorMessage) {
    getLogger().error("Peerconnection error: " + errorMessage);
    for (RTCPeerConnection rtc : peersSnapshot()) {
      rtc.getEvents().onPeerConnectionError(errorMessage);
    }
  }

  public void setVideoEnabled(final boolean enable) {
    ExecutorLogHelper.executeWithTag(executor, "setVideoEnabled", () -> {
      renderVideo = enable;
      if (localVideoTrack != null) {
        localVideoTrack.setEnabled(renderVideo);
      }
      for (RTCPeerConnection rtc : peersSnapshot()) {
        if (rtc.getRemoteVideoTrack() != null) {
          rtc.getRemoteVideoTrack().setEnabled(renderVideo);
        }
      }
    });
  }

  public void setSuspendLocalAudioTrackWhenDisabled(boolean suspend) {
    this.suspendLocalAudioTrackWhenDisabled = suspend;
  }

  /**
   * Enables or disables the microphone track. With suspension on, a disabled track is detached
   * from every sender and attached again when enabled; a missing track is created on enable.
   */
  public void setLocalAudioEnabled(final boolean enable) {
    localAudioEnabled = enable;
    ExecutorLogHelper.executeWithTag(executor, "setLocalAudioEnabled", () -> {
      if (enable) {
        createLocalAudioTrack();
      }
      if (localAudioTrack != null) {
        localAudioTrack.setEnabled(enable);
      }
      for (RTCPeerConnection rtc : peersSnapshot()) {
        rtc.setLocalAudioTrackAttached(shouldAttachLocalAudioTrackToSender() ? localAudioTrack : null,
            "setLocalAudioEnabled_" + enable);
      }
    });
  }

  // ---- peers ----

  /**
   * Creates this peer's connection, then either creates the offer (caller), or applies the
   * remote offer and answers it (callee with a stored offer).
   */
  public void createPeerConnectionAndStartInitialSdp(final IPeerInfo peerInfo, final VideoSink remoteRender,
                                                     final List<PeerConnection.IceServer> iceServers,
                                                     final boolean isInitiator,
                                                     final PeerConnection.IceTransportsType iceTransportsType,
                                                     final PeerConnectionEvents events,
                                                     final RTCPeerConnection.CallRouteSummaryContext summaryContext,
                                                     final SessionDescription remoteSdp) {
    ExecutorLogHelper.executeWithTag(executor, "createPeerConnection:" + peerInfo.getPeerId(), () -> {
      if (factory == null || closed) {
        getLogger().error("createPeerConnection skipped, factory null or closed:" + peerInfo.getPeerId());
        return;
      }
      RTCPeerConnection old;
      synchronized (PeerConnectionClient.this) {
        old = peerConnections.remove(peerInfo.getPeerId());
      }
      if (old != null) {
        closePeer(old, "replaced");
      }
      synchronized (PeerConnectionClient.this) {
        // Registered before construction: the constructor's callbacks check the peer map.
        peerConnections.put(peerInfo.getPeerId(), null);
      }
      RTCPeerConnection rtc = new RTCPeerConnection(peerInfo, remoteRender, iceServers, isInitiator,
          iceTransportsType, PeerConnectionClient.this, executor, events, peerConnectionParameters,
          summaryContext);
      synchronized (PeerConnectionClient.this) {
        peerConnections.put(peerInfo.getPeerId(), rtc);
      }
      if (isInitiator) {
        createOfferInternal(rtc);
      } else if (remoteSdp != null) {
        rtc.setRemoteDescription(remoteSdp);
        createAnswerInternal(rtc);
      }
    });
  }

  public synchronized RTCPeerConnection getRTCPeerConnection(long peerId) {
    return peerConnections.get(peerId);
  }

  private synchronized List<RTCPeerConnection> peersSnapshot() {
    List<RTCPeerConnection> list = new ArrayList<>();
    for (RTCPeerConnection rtc : peerConnections.values()) {
      if (rtc != null) {
        list.add(rtc);
      }
    }
    return list;
  }

  /** The first peer's connection (a two-party call has one). */
  public PeerConnection getPeerConnection() {
    List<RTCPeerConnection> peers = peersSnapshot();
    return peers.isEmpty() ? null : peers.get(0).getPeerConnection();
  }

  private void createOfferInternal(RTCPeerConnection rtc) {
    if (rtc.getPeerConnection() != null) {
      getLogger().info("PC Create OFFER:" + rtc.peerInfo.getPeerId());
      rtc.getPeerConnection().createOffer(rtc.getSdpObserver(), sdpMediaConstraints);
    }
  }

  private void createAnswerInternal(RTCPeerConnection rtc) {
    if (rtc.getPeerConnection() == null) {
      return;
    }
    if (localAudioTrack != null && shouldAttachLocalAudioTrackToSender()) {
      rtc.prepareLocalAudioTrackBeforeCreateAnswer(localAudioTrack, "createAnswer");
    }
    getLogger().info("PC create ANSWER:" + rtc.peerInfo.getPeerId());
    rtc.getPeerConnection().createAnswer(rtc.getSdpObserver(), sdpMediaConstraints);
  }

  public void createAnswer(final long peerId) {
    ExecutorLogHelper.executeWithTag(executor, "createAnswer:" + peerId, () -> {
      RTCPeerConnection rtc = getRTCPeerConnection(peerId);
      if (rtc == null) {
        getLogger().warn("createAnswer skipped, no peer:" + peerId);
        return;
      }
      createAnswerInternal(rtc);
    });
  }

  public void setRemoteDescription(final long peerId, final SessionDescription sdp) {
    ExecutorLogHelper.executeWithTag(executor, "setRemoteDescription:" + peerId, () -> {
      RTCPeerConnection rtc = getRTCPeerConnection(peerId);
      if (rtc == null) {
        getLogger().warn("setRemoteDescription skipped, no peer:" + peerId);
        return;
      }
      rtc.setRemoteDescription(sdp);
    });
  }

  /**
   * Adds the candidate at once when the peer holds a remote description, else queues it under the
   * peer id; the peer drains the queue after its remote description is set.
   */
  public void addRemoteIceCandidate(final long peerId, final IceCandidate candidate) {
    ExecutorLogHelper.executeWithTag(executor, "addRemoteIceCandidate:" + peerId, () -> {
      RTCPeerConnection rtc = getRTCPeerConnection(peerId);
      PeerConnection pc = rtc == null ? null : rtc.getPeerConnection();
      if (pc != null && pc.getRemoteDescription() != null) {
        pc.addIceCandidate(candidate);
        return;
      }
      synchronized (PeerConnectionClient.this) {
        LinkedList<IceCandidate> queue = queuedRemoteCandidates.get(peerId);
        if (queue == null) {
          queue = new LinkedList<>();
          queuedRemoteCandidates.put(peerId, queue);
        }
        queue.add(candidate);
      }
    });
  }

  public void configureRelayFallbackIceServers(long peerId, List<PeerConnection.IceServer> iceServers) {
    synchronized (this) {
      relayFallbackIceServers.put(peerId, iceServers);
    }
  }

  /** Switches the peer to the relay servers and ICE transport RELAY; true when applied. */
  private boolean applyRelayConfiguration(RTCPeerConnection rtc) {
    List<PeerConnection.IceServer> servers;
    synchronized (this) {
      servers = relayFallbackIceServers.get(rtc.peerInfo.getPeerId());
    }
    PeerConnection pc = rtc.getPeerConnection();
    if (pc == null || servers == null || servers.isEmpty()) {
      return false;
    }
    PeerConnection.RTCConfiguration config = new PeerConnection.RTCConfiguration(servers);
    config.iceTransportsType = PeerConnection.IceTransportsType.RELAY;
    config.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE;
    config.keyType = PeerConnection.KeyType.ECDSA;
    config.sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN;
    return pc.setConfiguration(config);
  }

  /** Applies the relay servers, then restarts ICE with a new offer marked as a relay restart. */
  public boolean createRelayIceRestartOffer(long peerId) {
    RTCPeerConnection rtc = getRTCPeerConnection(peerId);
    if (rtc == null || !applyRelayConfiguration(rtc)) {
      getLogger().warn("createRelayIceRestartOffer skipped:" + peerId);
      return false;
    }
    rtc.markNextLocalDescriptionAsRelayIceRestart(SessionDescription.Type.OFFER, "relay_fallback");
    MediaConstraints constraints = new MediaConstraints();
    constraints.mandatory.addAll(sdpMediaConstraints.mandatory);
    constraints.mandatory.add(new MediaConstraints.KeyValuePair("IceRestart", "true"));
    rtc.getPeerConnection().createOffer(rtc.getSdpObserver(), constraints);
    return true;
  }

  /** Applies the relay servers before a remote relay restart offer and marks the answer. */
  public boolean prepareForRemoteRelayIceRestartOffer(long peerId) {
    RTCPeerConnection rtc = getRTCPeerConnection(peerId);
    if (rtc == null || !applyRelayConfiguration(rtc)) {
      return false;
    }
    rtc.markNextLocalDescriptionAsRelayIceRestart(SessionDescription.Type.ANSWER, "remote_relay_restart");
    return true;
  }

  public void updateLocalVideoSenderDegradationPreference(String preference, String reason) {
    for (RTCPeerConnection rtc : peersSnapshot()) {
      rtc.updateLocalVideoSenderDegradationPreference(preference, reason);
    }
  }

  public void updateLocalVideoSenderSendLimits(int maxKbps, int maxFps, String reason) {
    for (RTCPeerConnection rtc : peersSnapshot()) {
      rtc.updateLocalVideoSenderSendLimits(maxKbps, maxFps, reason);
    }
  }

  public void updateLocalVideoSenderMaxLimitsOnly(int maxKbps, int maxFps, String reason) {
    for (RTCPeerConnection rtc : peersSnapshot()) {
      rtc.updateLocalVideoSenderMaxLimitsOnly(maxKbps, maxFps, reason);
    }
  }

  public void updateLocalVideoSenderMaxFpsAndDegradationPreferenceOnly(int maxFps, String preference,
                                                                       String reason) {
    for (RTCPeerConnection rtc : peersSnapshot()) {
      rtc.updateLocalVideoSenderMaxFpsAndDegradationPreferenceOnly(maxFps, preference, reason);
    }
  }

  public RemoteVideoReceiveRenderNudgeResult nudgeRemoteVideoReceiveRenderForLowFrame(long peerId, String reason) {
    RTCPeerConnection rtc = getRTCPeerConnection(peerId);
    if (rtc == null) {
      return RemoteVideoReceiveRenderNudgeResult.failure(false, "peer_not_found");
    }
    return rtc.nudgeRemoteVideoReceiveRender(reason);
  }

  // ---- data channel ----

  public boolean sendDataChannelMsg(long peerId, String msg) {
    RTCPeerConnection rtc = getRTCPeerConnection(peerId);
    DataChannel channel = rtc == null ? null : rtc.getDataChannel();
    if (channel == null || channel.state() != DataChannel.State.OPEN) {
      getLogger().warn("sendDataChannelMsg skipped, channel not open:" + peerId);
      return false;
    }
    ByteBuffer buffer = ByteBuffer.wrap(msg.getBytes(StandardCharsets.UTF_8));
    return channel.send(new DataChannel.Buffer(buffer, false));
  }

  /** Tells the remote peer over the data channel that this side hangs up. */
  public boolean sendHangUp(Long callerPluginId, long remotePeerId, String reason) {
    String msg = "{\"type\":\"hangup\",\"from\":" + callerPluginId + ",\"to\":" + remotePeerId
        + ",\"reason\":\"" + reason + "\"}";
    return sendDataChannelMsg(remotePeerId, msg);
  }

  // ---- camera ----

  public void switchCamera() {
    switchCamera(null);
  }

  public void switchCamera(final CameraVideoCapturer.CameraSwitchHandler handler) {
    ExecutorLogHelper.executeWithTag(executor, "switchCamera", () -> {
      if (videoCapturer instanceof CameraVideoCapturer) {
        ((CameraVideoCapturer) videoCapturer).switchCamera(handler);
      } else if (handler != null) {
        handler.onCameraSwitchError("no camera capturer");
      }
    });
  }

  /** Switches to the named camera; the handler hears the result. */
  public void switchCamera(final CameraVideoCapturer.CameraSwitchHandler handler, final String cameraName) {
    ExecutorLogHelper.executeWithTag(executor, "switchCamera", () -> {
      if (videoCapturer instanceof CameraVideoCapturer) {
        ((CameraVideoCapturer) videoCapturer).switchCamera(handler, cameraName);
      } else if (handler != null) {
        handler.onCameraSwitchError("no camera capturer");
      }
    });
  }

  public void changeCaptureFormat(final int width, final int height, final int fps) {
    ExecutorLogHelper.executeWithTag(executor, "changeCaptureFormat", () -> {
      if (videoSource == null) {
        return;
      }
      videoWidth = width;
      videoHeight = height;
      videoFps = fps;
      videoSource.adaptOutputFormat(width, height, fps);
    });
  }

  // ---- stats ----

  /** Collects one report from the first peer. */
  public void getBaseStats() {
    List<RTCPeerConnection> peers = peersSnapshot();
    if (peers.isEmpty() || peers.get(0).getPeerConnection() == null) {
      return;
    }
    final RTCPeerConnection rtc = peers.get(0);
    rtc.getPeerConnection().getStats(report -> rtc.getEvents().onPeerConnectionStatsReady(report));
  }

  public synchronized void enableStatsEvents(boolean enable, int periodMs) {
    if (statsTimer != null) {
      statsTimer.cancel();
      statsTimer = null;
    }
    if (enable && periodMs > 0) {
      statsTimer = new Timer("rtc-stats");
      statsTimer.schedule(new TimerTask() {
        @Override
        public void run() {
          ExecutorLogHelper.executeWithTag(executor, "getStats", PeerConnectionClient.this::getBaseStats);
        }
      }, 0, periodMs);
    }
  }

  public synchronized void enableMultipartyStatsEvents(boolean enable, int periodMs) {
    if (multipartyStatsTimer != null) {
      multipartyStatsTimer.cancel();
      multipartyStatsTimer = null;
    }
    if (enable && periodMs > 0) {
      multipartyStatsTimer = new Timer("rtc-multiparty-stats");
      multipartyStatsTimer.schedule(new TimerTask() {
        @Override
        public void run() {
          ExecutorLogHelper.executeWithTag(executor, "getMultipartyStats", () -> {
            for (final RTCPeerConnection rtc : peersSnapshot()) {
              if (rtc.getPeerConnection() != null) {
                rtc.getPeerConnection().getStats(report -> rtc.getEvents().onPeerConnectionStatsReady(
                    report, rtc.getStatsMetadata(System.currentTimeMillis())));
              }
            }
          });
        }
      }, 0, periodMs);
    }
  }

  // ---- close ----

  private void closePeer(RTCPeerConnection rtc, String reason) {
    rtc.markDisposed(reason);
    DataChannel channel = rtc.getDataChannel();
    if (channel != null) {
      channel.dispose();
      rtc.clearDataChannel();
    }
    PeerConnection pc = rtc.getPeerConnection();
    if (pc != null) {
      pc.dispose();
    }
    rtc.clearPeerConnection();
    rtc.clearRemoteRender();
    synchronized (this) {
      queuedRemoteCandidates.remove(rtc.peerInfo.getPeerId());
      relayFallbackIceServers.remove(rtc.peerInfo.getPeerId());
    }
    rtc.getEvents().onPeerConnectionClosed();
  }

  /** Closes only this peer's connection. */
  public void close(final long peerId) {
    ExecutorLogHelper.executeWithTag(executor, "closePeer:" + peerId, () -> {
      RTCPeerConnection rtc;
      synchronized (PeerConnectionClient.this) {
        rtc = peerConnections.remove(peerId);
      }
      if (rtc != null) {
        closePeer(rtc, "close_peer");
      }
    });
  }

  public void close() {
    close((Runnable) null);
  }

  /** Closes every peer and releases local media and the factory; onClosed runs afterwards. */
  public void close(final Runnable onClosed) {
    enableStatsEvents(false, 0);
    enableMultipartyStatsEvents(false, 0);
    ExecutorLogHelper.executeWithTag(executor, "closeAll", () -> {
      closeInternal();
      if (onClosed != null) {
        onClosed.run();
      }
    });
  }

  private void closeInternal() {
    getLogger().info("Closing peer connections.");
    closed = true;
    lifecycleGeneration++;
    List<RTCPeerConnection> peers = peersSnapshot();
    synchronized (this) {
      peerConnections.clear();
    }
    for (RTCPeerConnection rtc : peers) {
      closePeer(rtc, "close_all");
    }
    if (audioSource != null) {
      audioSource.dispose();
      audioSource = null;
    }
    localAudioTrack = null;
    if (videoCapturer != null) {
      try {
        videoCapturer.stopCapture();
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
      videoCapturer.dispose();
      videoCapturer = null;
    }
    if (videoSource != null) {
      videoSource.dispose();
      videoSource = null;
    }
    localVideoTrack = null;
    if (surfaceTextureHelper != null) {
      surfaceTextureHelper.dispose();
      surfaceTextureHelper = null;
    }
    if (audioDeviceModule != null) {
      audioDeviceModule.release();
      audioDeviceModule = null;
    }
    if (factory != null) {
      factory.dispose();
      factory = null;
    }
    getLogger().info("Closing peer connection done.");
  }
}
