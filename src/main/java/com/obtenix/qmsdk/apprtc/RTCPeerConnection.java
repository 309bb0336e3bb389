/*
 * Wraps one WebRTC PeerConnection for a single remote peer. It builds the connection with a
 * unified-plan configuration, attaches or reserves local audio and video senders, and drives
 * offer/answer through its SdpObserver, which forwards results to a PeerConnectionEvents listener
 * and a global event observer. Each native PeerConnection and data-channel callback is re-posted
 * onto the supplied executor and dropped once this peer is disposed or the owning client's
 * lifecycle generation no longer matches. Cached local audio sender and transceiver references
 * carry stable ids and are re-checked before reuse. ICE candidate errors are counted per sanitized
 * server key and summarized once per call with hashed keys.
 */
package com.obtenix.qmsdk.apprtc;

import android.util.Log;

import com.renbenix.obtenix.kmp.client.common.log.ILogger;
import com.renbenix.obtenix.kmp.common.rtc.IPeerInfo;
import com.renbenix.obtenix.qmsdk.apprtc.AppRTCContext;
import com.renbenix.obtenix.qmsdk.apprtc.ExecutorLogHelper;
import com.renbenix.obtenix.qmsdk.apprtc.VideoSenderBitrateLimit;
import com.renbenix.obtenix.qmsdk.apprtc.VideoSenderDegradationPreference;
import com.renbenix.obtenix.qmsdk.apprtc.VideoSenderMaxOnlyLimit;
import com.renbenix.obtenix.qmsdk.apprtc.VideoSenderSendLimit;
import com.renbenix.obtenix.qmsdk.webrtc.config.rtcconfiguration.IRtcConfigurationUpdater;
import com.renbenix.obtenix.qmsdk.webrtc.event.QmWebrtcEventObserver;
import com.renbenix.obtenix.qmsdk.webrtc.event.QmWebrtcEventType;
import com.renbenix.obtenix.qmsdk.webrtc.event.entity.DataChannelMsgParam;
import com.renbenix.obtenix.qmsdk.webrtc.event.entity.DataChannelStateEventParam;
import com.renbenix.obtenix.qmsdk.webrtc.event.entity.IceConnectionChangeEventParam;
import com.renbenix.obtenix.qmsdk.webrtc.stats.MultipartyPeerStatsMetadata;
import com.renbenix.obtenix.qmsdk.webrtc.util.MediaStreamTrackPrinter;
import com.obtenix.qmsdk.SdkContext;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.webrtc.AddIceObserver;
import org.webrtc.AudioTrack;
import org.webrtc.CandidatePairChangeEvent;
import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.IceCandidateErrorEvent;
import org.webrtc.Logging;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;
import org.webrtc.RtpParameters;
import org.webrtc.RtpReceiver;
import org.webrtc.RtpSender;
import org.webrtc.RtpTransceiver;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.VideoSink;
import org.webrtc.VideoTrack;

/**
 * One instance per remote peer; the owning PeerConnectionClient supplies the factory, local
 * tracks, constraints, queued remote candidates and the lifecycle check that gates every callback.
 */
public class RTCPeerConnection {

  private static final String TAG = "RTCPeerConnection";

  /**
   * Single stream label passed to each local addTrack and addTransceiver call, so local audio and
   * video are announced under the same stream id.
   */
  private static final List<String> LOCAL_MEDIA_STREAM_LABELS = Collections.singletonList("ARDAMS");
  /**
   * Constant tag written into the per-call ICE error summary so those lines can be grouped.
   */
  private static final String SUMMARY_PATH_ICE_701 = "server/probe/701";
  /**
   * Category strings returned by classifyIce701ErrorText and counted per call; they are
   * package-visible so other code in the package can compare against them.
   */
  static final String ICE_701_CATEGORY_NOT_701 = "not_701";
  static final String ICE_701_CATEGORY_HOST_LOOKUP = "host_lookup";
  static final String ICE_701_CATEGORY_STUN_BINDING_TIMEOUT = "stun_binding_timeout";
  static final String ICE_701_CATEGORY_TURN_ALLOCATE_TIMEOUT = "turn_allocate_timeout";
  static final String ICE_701_CATEGORY_OTHER = "other";
  /**
   * Upper bound on distinct per-server error keys; once reached, any new key is folded into one
   * overflow key per error code.
   */
  private static final int ICE_CANDIDATE_ERROR_MAX_KEYS = 64;
  /**
   * Marker logged as probeElapsedMs when no route summary context was supplied.
   */
  private static final long PROBE_ELAPSED_UNKNOWN_MS = -1L;
  /**
   * Every scored candidate that passes the gates in scoreAudioTransceiverForOfferMatch has at
   * least 10 from its mid, so this bound only rejects the -1 result.
   */
  private static final int OFFER_MATCHED_AUDIO_TRANSCEIVER_SCORE_MIN = 10;
  /**
   * Lowercase hex digits used by shortSha256 to print digest bytes.
   */
  private static final char[] HEX_CHARS = "0123456789abcdef".toCharArray();

  public final IPeerInfo peerInfo;

  @Deprecated
  private long uid;

  private boolean isInitiator;
  private PeerConnection peerConnection;
  private DataChannel dataChannel;
  private final PCObserver pcObserver = new PCObserver();
  private final SDPObserver sdpObserver = new SDPObserver();
  private ExecutorService executor;
  /**
   * Borrowed during drainCandidates from the owner's per-peer queue; reset to null once drained.
   */
  private LinkedList<IceCandidate> queuedRemoteCandidates;
  /**
   * Last local SDP produced in onCreateSuccess; while non-null, a second create is refused unless
   * both local and remote descriptions are already set.
   */
  private SessionDescription localDescription;
  private VideoSink remoteRender = null;
  private AudioTrack remoteAudioTrack;
  private RtpSender localVideoSender;
  private RtpTransceiver localVideoTransceiver;
  private RtpTransceiver localAudioTransceiver;
  private RtpSender localAudioSender;
  /**
   * Sender id and transceiver mid recorded when a local audio sender is adopted; they let later
   * lookups recognise the same sender even through a different wrapper object.
   */
  private String localAudioSenderStableId;
  private String localAudioTransceiverStableId;
  private VideoTrack remoteVideoTrack;
  private PeerConnectionEvents events;
  /**
   * Volatile because native callback threads read it while the owner may set it from another
   * thread.
   */
  private volatile boolean disposed;
  private final PeerConnectionClient ownerClient;
  /**
   * Lifecycle generation read from the owner at construction; passed back to the owner on every
   * callback check so callbacks from an older generation are skipped.
   */
  private final long ownerGeneration;
  private final PeerConnectionParameters peerConnectionParameters;
  private final PeerConnection.IceTransportsType iceTransportsType;
  private final String callGroupId;
  private final String callId;
  private final int iceServerCount;
  private final String iceHostSummary;
  private final String probeSelectedHost;
  private final String probeFailureKind;
  private final long probeElapsedMs;
  private final CallRouteSummaryContext callRouteSummaryContext;
  /**
   * Guards the error counters and maps below, which are written from executor tasks and read by
   * the call summary.
   */
  private final Object iceCandidateErrorStatsLock = new Object();
  private final Map<String, Integer> iceCandidateErrorCountByKey = new LinkedHashMap<>();
  private final Map<Integer, Integer> iceCandidateErrorCountByCode = new LinkedHashMap<>();
  private final Map<String, Integer> ice701ErrorCountByCategory = new LinkedHashMap<>();
  private int iceCandidateErrorCountTotal;
  private long firstIceCandidateErrorAtMs;
  private long lastIceCandidateErrorAtMs;
  private int preConnected701Count;
  private int postConnected701Count;
  private boolean iceCandidateErrorCallSummaryLogged;
  /**
   * These connection-state fields are written directly on the native observer thread, before any
   * executor dispatch, so the summary sees them even when the callback itself is skipped.
   */
  private volatile boolean everIceConnected;
  private volatile boolean everPeerConnected;
  private volatile long firstConnectedAtMs;
  private volatile String lastIceConnectionState = "unknown";
  private volatile String lastPeerConnectionState = "unknown";
  private volatile String lastIceGatheringState = "unknown";
  /**
   * One-shot mark set by markNextLocalDescriptionAsRelayIceRestart; consumed or cleared at the
   * next local SDP outcome.
   */
  private SessionDescription.Type relayIceRestartLocalDescriptionType;
  /**
   * Records which description set is in flight so onSetSuccess knows what just succeeded; reset to
   * NONE when consumed.
   */
  private PendingSdpSet pendingSdpSet = PendingSdpSet.NONE;
  private volatile int remoteDescriptionSetCount;
  private volatile long disposedAtMs;

  private ILogger logger;
  private ILogger getLogger(){
    return  SdkContext.getLogger();
  }
  public PeerConnection getPeerConnection() {
    return peerConnection;
  }
  public boolean isDisposed() {
    return disposed;
  }
  public int getRemoteDescriptionSetCount() {
    return remoteDescriptionSetCount;
  }
  CallRouteSummaryContext getCallRouteSummaryContext() {
    return callRouteSummaryContext;
  }
  public void setPeerConnection(PeerConnection peerConnection) {
    this.peerConnection = peerConnection;
  }

  /**
   * Marks the peer disposed and forgets the connection and local sender references, but unlike
   * markDisposed it records no timestamp and writes no log.
   */
  public void clearPeerConnection() {
    disposed = true;
    this.peerConnection = null;
    localVideoSender = null;
    localVideoTransceiver = null;
    localAudioSender = null;
    localAudioTransceiver = null;
    clearLocalAudioIdentity();
  }

  public DataChannel getDataChannel() {
    return dataChannel;
  }

  public void clearDataChannel() {
    this.dataChannel = null;
  }

  /**
   * Idempotent: a second call only logs the skip together with the first disposal time.
   */
  public void markDisposed(String reason) {
    if (disposed) {
      getLogger().warn("rtc_peer_dispose_skip reason=already_disposed"
          + " peerId=" + peerInfo.getPeerId()
          + " disposeReason=" + reason
          + " ownerGeneration=" + ownerGeneration
          + " disposedAtMs=" + disposedAtMs);
      return;
    }
    disposed = true;
    disposedAtMs = System.currentTimeMillis();
    getLogger().info("rtc_peer_dispose_mark"
        + " peerId=" + peerInfo.getPeerId()
        + " reason=" + reason
        + " ownerGeneration=" + ownerGeneration
        + " disposedAtMs=" + disposedAtMs);
  }

  public PCObserver getPcObserver() {
    return pcObserver;
  }

  public SDPObserver getSdpObserver() {
    return sdpObserver;
  }

  public VideoTrack getRemoteVideoTrack() {
    return remoteVideoTrack;
  }

  public void setRemoteVideoTrack(VideoTrack remoteVideoTrack) {
    this.remoteVideoTrack = remoteVideoTrack;
  }

  public AudioTrack getRemoteAudioTrack() {
    return remoteAudioTrack;
  }

  public void setRemoteAudioTrack(AudioTrack remoteAudioTrack) {
    this.remoteAudioTrack = remoteAudioTrack;
  }

  public VideoSink getRemoteRender() {
    return remoteRender;
  }

  public PeerConnectionEvents getEvents() {
    return events;
  }

  /**
   * Arms a one-shot notification; the next local description of exactly this type will fire
   * onRelayIceRestartLocalDescription after it is set.
   */
  public void markNextLocalDescriptionAsRelayIceRestart(
      SessionDescription.Type relayIceRestartLocalDescriptionType, String reason) {
    this.relayIceRestartLocalDescriptionType = relayIceRestartLocalDescriptionType;
    getLogger().info("ice_restart_signal direction=qmsdk_mark"
        + " type=" + relayIceRestartLocalDescriptionType
        + " peerId=" + peerInfo.getPeerId()
        + " reason=" + reason);
  }

  /**
   * Logs only if a mark was armed, then always resets it.
   */
  private void clearRelayIceRestartLocalDescription(String reason) {
    if (relayIceRestartLocalDescriptionType != null) {
      getLogger().info("ice_restart_signal direction=qmsdk_clear"
          + " type=" + relayIceRestartLocalDescriptionType
          + " peerId=" + peerInfo.getPeerId()
          + " reason=" + reason);
    }
    relayIceRestartLocalDescriptionType = null;
  }

  /**
   * Example: marked OFFER, action SEND_LOCAL_DESCRIPTION, description OFFER fires the event and
   * clears the mark. Marked OFFER but an ANSWER is sent clears the mark with a mismatch reason.
   * Remote-set actions leave the mark armed for a later local description.
   */
  private void notifyRelayIceRestartLocalDescriptionIfNeeded(
      SdpSetSuccessAction action, SessionDescription description) {
    if (description == null
        || relayIceRestartLocalDescriptionType == null) {
      return;
    }
    if (shouldNotifyRelayIceRestartLocalDescription(
        action, relayIceRestartLocalDescriptionType, description.type)) {
      SessionDescription.Type type = relayIceRestartLocalDescriptionType;
      // Cleared before the event is raised so a re-entrant call cannot fire it twice.
      relayIceRestartLocalDescriptionType = null;
      events.onRelayIceRestartLocalDescription(type);
      return;
    }
    if (action == SdpSetSuccessAction.SEND_LOCAL_DESCRIPTION
        || action == SdpSetSuccessAction.SEND_LOCAL_DESCRIPTION_AND_DRAIN) {
      clearRelayIceRestartLocalDescription("local_description_type_mismatch_" + description.type);
    }
  }

  /**
   * Snapshot metadata ties stats to the peer info and current render sink at the given timestamp.
   */
  public MultipartyPeerStatsMetadata getStatsMetadata(long statsTimestampMs) {
    return MultipartyPeerStatsMetadata.from(statsTimestampMs, peerInfo, remoteRender);
  }

  public void setRemoteRender(VideoSink remoteRender) {
    this.remoteRender = remoteRender;
  }

  public void clearRemoteRender() {
    this.remoteRender = null;
  }

  /**
   * Convenience constructor with no route summary context; the summary then logs unknown ids and
   * the unknown elapsed marker.
   */
  public RTCPeerConnection(IPeerInfo peerInfo, VideoSink remoteRender, List<PeerConnection.IceServer> iceServers,
                           boolean isInitiator,
                           PeerConnection.IceTransportsType iceTransportsType, PeerConnectionClient client,
                           ExecutorService executor, PeerConnectionEvents events,
                           PeerConnectionParameters peerConnectionParameters) {
    this(peerInfo, remoteRender, iceServers, isInitiator, iceTransportsType, client, executor, events,
        peerConnectionParameters, null);
  }

  /**
   * Fields are assigned before createPeerConnectionInternal runs because that method reads the
   * owner client, parameters and peer info, and because the native connection may start calling
   * back immediately.
   */
  public RTCPeerConnection(IPeerInfo peerInfo, VideoSink remoteRender, List<PeerConnection.IceServer> iceServers,
                           boolean isInitiator,
                           PeerConnection.IceTransportsType iceTransportsType, PeerConnectionClient client,
                           ExecutorService executor, PeerConnectionEvents events,
                           PeerConnectionParameters peerConnectionParameters,
                           CallRouteSummaryContext callRouteSummaryContext) {
    logger=SdkContext.getLogger();
    this.peerInfo = peerInfo;
    uid=peerInfo.getPeerId();
    this.isInitiator = isInitiator;
    this.executor = executor;
    this.remoteRender = remoteRender;
    this.events = events;
    this.ownerClient = client;
    // Generation is captured here, once, so any later lifecycle change on the owner makes this
    // instance's callbacks stale.
    this.ownerGeneration = client.getLifecycleGenerationForTask();
    this.peerConnectionParameters = peerConnectionParameters;
    this.iceTransportsType = iceTransportsType;
    // formatSummaryId turns a null id into "unknown" and strips delimiter characters, so the
    // summary fields are always single tokens.
    this.callGroupId = formatSummaryId(callRouteSummaryContext == null ? null : callRouteSummaryContext.callGroupId);
    this.callId = formatSummaryId(callRouteSummaryContext == null ? null : callRouteSummaryContext.callId);
    this.iceServerCount = iceServers == null ? 0 : iceServers.size();
    this.iceHostSummary = buildIceHostSummary(iceServers);
    this.probeSelectedHost = formatProbeSelectedHost(
        callRouteSummaryContext == null ? null : callRouteSummaryContext.probeSelectedHost);
    // Failure kind is truncated to 48 characters after sanitizing.
    this.probeFailureKind = sanitizeLogToken(
        callRouteSummaryContext == null ? null : callRouteSummaryContext.probeFailureKind, 48);
    this.probeElapsedMs = callRouteSummaryContext == null
        ? PROBE_ELAPSED_UNKNOWN_MS : callRouteSummaryContext.probeElapsedMs;
    this.callRouteSummaryContext = callRouteSummaryContext;

    getLogger().info("RTCPeerConnection:" + peerInfo.getPeerId());
    createPeerConnectionInternal(iceServers, iceTransportsType);
  }

  /**
   * Disposal is checked locally first, then the decision is deferred to the owner's lifecycle
   * check with the captured generation, the peer id and the tag used for logging.
   */
  private boolean canRunPeerCallback(String tag) {
    if (disposed) {
      getLogger().warn("rtc_peer_callback_skip tag=" + tag
          + " reason=peer_disposed peerId=" + peerInfo.getPeerId()
          + " ownerGeneration=" + ownerGeneration
          + " disposedAtMs=" + disposedAtMs);
      return false;
    }
    return ownerClient.isLifecycleActiveForPeerCallback(
        ownerGeneration, peerInfo.getPeerId(), tag);
  }

  private void executePeerCallbackGuarded(String tag, final Runnable runnable) {
    executePeerCallbackGuarded(tag, runnable, null);
  }

  /**
   * The check runs twice: at submit time on the caller's thread and again inside the executor
   * task, since disposal can happen while the task waits in the queue. The skipped runnable runs
   * on whichever thread saw the rejection.
   */
  private void executePeerCallbackGuarded(
      final String tag, final Runnable runnable, final Runnable skippedRunnable) {
    if (!canRunPeerCallback(tag + ":submit")) {
      if (skippedRunnable != null) {
        skippedRunnable.run();
      }
      return;
    }
    ExecutorLogHelper.executeWithTag(executor, tag, new Runnable() {
      @Override
      public void run() {
        if (!canRunPeerCallback(tag + ":run")) {
          if (skippedRunnable != null) {
            skippedRunnable.run();
          }
          return;
        }
        runnable.run();
      }
    });
  }

  /**
   * Besides the lifecycle check, rejects callbacks whose channel object is no longer the current
   * one, so events from a replaced data channel are ignored.
   */
  private boolean canUseDataChannel(final DataChannel expectedDataChannel, String tag) {
    if (!canRunPeerCallback(tag)) {
      return false;
    }
    if (dataChannel != expectedDataChannel) {
      getLogger().warn("rtc_peer_callback_skip tag=" + tag
          + " reason=stale_data_channel peerId=" + peerInfo.getPeerId()
          + " ownerGeneration=" + ownerGeneration);
      return false;
    }
    return true;
  }

  /**
   * Builds the configuration, creates the native connection with pcObserver, optionally opens the
   * data channel, then sets up local video and audio according to the owner's policies.
   */
  private void createPeerConnectionInternal(List<PeerConnection.IceServer> iceServers,
                                            PeerConnection.IceTransportsType iceTransportsType) {
    PeerConnection.RTCConfiguration rtcConfig =
            new PeerConnection.RTCConfiguration(iceServers);
    rtcConfig.iceTransportsType = iceTransportsType;
    rtcConfig.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE;
    rtcConfig.keyType = PeerConnection.KeyType.ECDSA;
    rtcConfig.sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN;

    // The updater runs after the defaults above and may override any of them, so the values logged
    // next are the ones actually used.
    IRtcConfigurationUpdater updater = AppRTCContext.getRtcConfigurationUpdater();
    if (updater != null) {
      updater.updateRtcConfiguration(rtcConfig);
    } else {
      getLogger().warn("rtcConfigurationUpdater empty");
    }

    getLogger().info("bundlePolicy=" + rtcConfig.bundlePolicy.name()
            + ",rtcpMuxPolicy=" + rtcConfig.rtcpMuxPolicy.name()
            + ",candidate:" + rtcConfig.continualGatheringPolicy);
    final MediaConstraints pcConstraints = ownerClient.getPcConstraints();
    if(pcConstraints!=null){
        getLogger().info("PCConstraints: " + pcConstraints.toString());
    }else{
        getLogger().error("PCConstraints null");
    }

    getLogger().info("createPeerConnection begin:" + peerInfo.getPeerId());
    // pcObserver is registered here, so native callbacks may start arriving as soon as this
    // returns.
    peerConnection = ownerClient.getFactory().createPeerConnection(rtcConfig, pcConstraints, pcObserver);
    getLogger().info("createPeerConnection finish .");
    getLogger().info("data channel:" + isDataChannelEnabled());
    // Created locally on either side when enabled; a channel opened by the remote side replaces it
    // in onDataChannel.
    if (isDataChannelEnabled()) {
      DataChannel.Init init = new DataChannel.Init();
      dataChannel = peerConnection.createDataChannel("qmrtc-msgdata", init);
    }
    // Turns on native WebRTC debug logging at info level for the whole process, not just this
    // peer.
    Logging.enableLogToDebugOutput(Logging.Severity.LS_INFO);

    // Video has three cases: attach the existing camera track; log an error when capture is
    // enabled but no track exists; or reserve a receive-only video transceiver when capture is
    // disabled.
    if (ownerClient.isVideoCallEnabled()) {
      if (ownerClient.getLocalVideoTrack() != null) {
        localVideoSender = peerConnection.addTrack(ownerClient.getLocalVideoTrack(), LOCAL_MEDIA_STREAM_LABELS);
        // Starting limits come from peerConnectionParameters, with no runtime overrides.
        applyLocalVideoSenderSendLimits(localVideoSender,
            peerConnectionParameters.videoDegradationPreference, null, null, "createPeerConnection");
      } else if (ownerClient.isLocalCameraCaptureEnabled()) {
        String attemptId = ownerClient.getLocalCameraCreateAttemptId();
        getLogger().error("videoTrack null:" + peerInfo.getPeerId()
            + " attemptId=" + (attemptId == null ? "null" : attemptId)
            + " localCameraCaptureEnabled=" + ownerClient.isLocalCameraCaptureEnabled()
            + " videoCallEnabled=" + ownerClient.isVideoCallEnabled());
      } else {
        reserveLocalVideoReceiverWithoutTrack("local_camera_capture_disabled");
      }
    }
    AudioTrack audioTrack = ownerClient.getLocalAudioTrack();
    // Audio setup follows resolveLocalAudioSenderCreateAction; each of the first two branches
    // returns, so the logging below only covers the skip case.
    LocalAudioSenderCreateAction audioAction = resolveLocalAudioSenderCreateAction(
        audioTrack != null,
        ownerClient.shouldAttachLocalAudioTrackToSender(),
        ownerClient.shouldReserveLocalAudioSenderWithoutTrack());
    if (audioAction == LocalAudioSenderCreateAction.ADD_TRACK) {
      localAudioSender = peerConnection.addTrack(audioTrack, LOCAL_MEDIA_STREAM_LABELS);
      // addTrack returns only the sender, so the transceiver that owns it is located by sender
      // identity to allow direction changes later.
      localAudioTransceiver = findLocalAudioTransceiverBySenderIdentity(
          localAudioSender, "createPeerConnection_addTrack");
      rememberLocalAudioIdentity(localAudioSender, localAudioTransceiver, "createPeerConnection_addTrack");
      return;
    }
    if (audioAction == LocalAudioSenderCreateAction.RESERVE_WITHOUT_TRACK) {
      reserveLocalAudioSenderWithoutTrack("createPeerConnection_deferred_audio");
      return;
    }
    if (audioTrack != null) {
      getLogger().info("local audio track kept detached by policy:" + peerInfo.getPeerId());
    } else if (ownerClient.shouldCreateLocalAudioTrackAtFactory()) {
      getLogger().error("audioTrack null:" + peerInfo.getPeerId());
    } else {
      getLogger().info("audioTrack deferred while disabled:" + peerInfo.getPeerId());
    }
  }

  /**
   * Adds a RECV_ONLY video transceiver so the offer still carries a video section and remote video
   * can arrive without a local camera track. Errors are logged and swallowed.
   */
  private void reserveLocalVideoReceiverWithoutTrack(String reason) {
    try {
      RtpTransceiver transceiver = peerConnection.addTransceiver(
          MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO,
          new RtpTransceiver.RtpTransceiverInit(
              RtpTransceiver.RtpTransceiverDirection.RECV_ONLY, LOCAL_MEDIA_STREAM_LABELS));
      if (transceiver == null) {
        getLogger().warn("local video receiver reserve failed, transceiver null:"
            + peerInfo.getPeerId() + ", reason:" + reason);
        return;
      }
      localVideoTransceiver = transceiver;
      getLogger().info("local video receiver reserved without camera track:"
          + peerInfo.getPeerId() + ", reason:" + reason);
    } catch (Exception e) {
      getLogger().error("local video receiver reserve failed:"
          + peerInfo.getPeerId() + ", reason:" + reason + ", error:" + e.getMessage());
    }
  }

  /**
   * Example: track present and attach allowed gives ADD_TRACK; a track that must stay detached
   * with reserve allowed gives RESERVE_WITHOUT_TRACK; neither gives SKIP, whatever the track
   * state.
   */
  static LocalAudioSenderCreateAction resolveLocalAudioSenderCreateAction(
      boolean hasAudioTrack, boolean attachTrackToSender, boolean reserveSenderWithoutTrack) {
    if (hasAudioTrack && attachTrackToSender) {
      return LocalAudioSenderCreateAction.ADD_TRACK;
    }
    if (reserveSenderWithoutTrack) {
      return LocalAudioSenderCreateAction.RESERVE_WITHOUT_TRACK;
    }
    return LocalAudioSenderCreateAction.SKIP;
  }

  /**
   * Reserves an audio sender with no track; the direction resolves to INACTIVE because nothing is
   * attached yet. A null transceiver or sender leaves the cached references unchanged.
   */
  private void reserveLocalAudioSenderWithoutTrack(String reason) {
    try {
      RtpTransceiver.RtpTransceiverDirection offerDirection =
          resolveLocalAudioTransceiverDirection(false, false);
      RtpTransceiver transceiver = peerConnection.addTransceiver(
          MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO,
          new RtpTransceiver.RtpTransceiverInit(
              offerDirection, LOCAL_MEDIA_STREAM_LABELS));
      if (transceiver == null || transceiver.getSender() == null) {
        getLogger().warn("local audio sender reserve failed, sender null:"
            + peerInfo.getPeerId() + ", reason:" + reason);
        return;
      }
      localAudioTransceiver = transceiver;
      localAudioSender = transceiver.getSender();
      rememberLocalAudioIdentity(localAudioSender, localAudioTransceiver, reason);
      getLogger().info("local audio sender reserved without track:"
          + peerInfo.getPeerId() + ", offerDirection:" + offerDirection
          + ", reason:" + reason);
    } catch (Exception e) {
      getLogger().error("local audio sender reserve failed:"
          + peerInfo.getPeerId() + ", reason:" + reason + ", error:" + e.getMessage());
    }
  }

  /**
   * Brings the cached local audio sender in line with the wanted track, where null means detach.
   * Returns true when a sender was created, the direction changed or setTrack succeeded. Any
   * failure that leaves the cache doubtful drops the cached references instead of keeping them.
   */
  public boolean setLocalAudioTrackAttached(AudioTrack audioTrack, String reason) {
    if (peerConnection == null) {
      getLogger().warn("local audio sender sync skipped, peerConnection null:"
          + peerInfo.getPeerId() + ", reason:" + reason);
      return false;
    }
    // With no cached sender, the only useful action is to create one by addTrack; a detach request
    // has nothing to act on.
    if (localAudioSender == null) {
      if (audioTrack == null) {
        getLogger().info("local audio sender detach ignored, sender null:"
            + peerInfo.getPeerId() + ", reason:" + reason);
        return false;
      }
      localAudioSender = peerConnection.addTrack(audioTrack, LOCAL_MEDIA_STREAM_LABELS);
      localAudioTransceiver = findLocalAudioTransceiverBySenderIdentity(
          localAudioSender, "local_audio_addTrack_" + reason);
      // A sender whose transceiver cannot be found cannot have its direction managed, so the track
      // is detached again and the cache cleared.
      if (localAudioTransceiver == null) {
        getLogger().warn("local audio sender created but transceiver not matched, rollback track:"
            + peerInfo.getPeerId() + ", reason:" + reason);
        dropUntrustedLocalAudioReference("local audio sender rollback unmatched transceiver", reason);
        return false;
      }
      boolean directionChanged = false;
      DirectionSyncResult directionResult = syncAudioTransceiverDirection(
          localAudioTransceiver, true, "local audio transceiver direction", reason);
      // Attaching needs the direction to reach SEND_RECV; if reading or setting it fails, the new
      // sender is rolled back.
      if (!directionResult.ready) {
        getLogger().warn("local audio sender created but transceiver direction not ready, rollback track:"
            + peerInfo.getPeerId() + ", reason:" + reason);
        dropUntrustedLocalAudioReference("local audio sender rollback direction not ready", reason);
        return false;
      }
      directionChanged |= directionResult.changed;
      getLogger().info("local audio sender created and attached:" + peerInfo.getPeerId()
          + ", transceiverMatched:" + (localAudioTransceiver != null)
          + ", directionChanged:" + directionChanged
          + ", reason:" + reason);
      rememberLocalAudioIdentity(localAudioSender, localAudioTransceiver, reason);
      return true;
    }

    // May repair the cached transceiver by searching on sender identity. An attach is refused
    // while it stays untrusted, but a detach still goes ahead.
    boolean trusted = ensureTrustedLocalAudioTransceiver(reason);
    if (audioTrack != null && !trusted) {
      getLogger().warn("local audio sender attach skipped, trusted transceiver absent:"
          + peerInfo.getPeerId() + ", reason:" + reason);
      dropUntrustedLocalAudioReference("local audio sender drop untrusted attach state", reason);
      return false;
    }

    boolean directionChanged = false;
    // When untrusted, no direction change is attempted and the result counts as ready and
    // unchanged, which lets a detach proceed.
    DirectionSyncResult directionResult = trusted
        ? syncAudioTransceiverDirection(localAudioTransceiver, audioTrack != null, "local audio transceiver direction", reason)
        : DirectionSyncResult.ready(false);
    directionChanged = directionResult.changed;
    if (audioTrack != null && !directionResult.ready) {
      getLogger().warn("local audio sender attach skipped, transceiver direction not ready:"
          + peerInfo.getPeerId() + ", reason:" + reason);
      return false;
    }

    // An unreadable sender is treated as gone: the cache is dropped and only the direction result
    // is reported.
    SafeTrackResult senderTrackResult = safeGetSenderTrack(localAudioSender,
        "local audio sender track read", reason);
    if (!senderTrackResult.success) {
      getLogger().warn("local audio sender sync skipped, sender track unreadable:"
          + peerInfo.getPeerId() + ", reason:" + reason);
      dropUntrustedLocalAudioReference("local audio sender drop unreadable sender", reason);
      return directionChanged;
    }
    MediaStreamTrack currentTrack = senderTrackResult.track;
    // Reference comparison; a null wanted track matches a sender that already has no track.
    boolean needsTrackAttach = currentTrack != audioTrack;
    boolean trackAttachSuccess = false;
    if (!needsTrackAttach) {
      getLogger().info("local audio sender already synced:" + peerInfo.getPeerId()
          + ", attached:" + (audioTrack != null) + ", reason:" + reason);
      // After a detach on an untrusted pair the references are discarded; a trusted pair refreshes
      // its stable ids instead.
      if (!trusted && audioTrack == null) {
        localAudioSender = null;
        localAudioTransceiver = null;
        clearLocalAudioIdentity();
      } else if (trusted) {
        rememberLocalAudioIdentity(localAudioSender, localAudioTransceiver, reason);
      }
      return directionChanged;
    }
    trackAttachSuccess = safeSetSenderTrack(localAudioSender, audioTrack,
        "local audio sender setTrack", reason);
    getLogger().info("local audio sender setTrack:" + peerInfo.getPeerId()
        + ", attached:" + (audioTrack != null)
        + ", success:" + trackAttachSuccess
        + ", reason:" + reason);
    if (trackAttachSuccess) {
      if (!trusted && audioTrack == null) {
        localAudioSender = null;
        localAudioTransceiver = null;
        clearLocalAudioIdentity();
      } else if (trusted) {
        rememberLocalAudioIdentity(localAudioSender, localAudioTransceiver, reason);
      }
    }
    else {
      // A failed setTrack leaves the sender state unknown, so it is detached and forgotten.
      dropUntrustedLocalAudioReference("local audio sender drop setTrack failure", reason);
    }
    return directionChanged || trackAttachSuccess;
  }

  /**
   * Runs after a local or remote description is applied; when policy keeps the track off the
   * sender, null is passed so any attached track is removed.
   */
  private void syncLocalAudioTrackAfterLocalSdpSet(String reason) {
    AudioTrack audioTrack = ownerClient.getLocalAudioTrack();
    AudioTrack trackToAttach = ownerClient.shouldAttachLocalAudioTrackToSender()
        ? audioTrack : null;
    setLocalAudioTrackAttached(trackToAttach, reason);
  }

  /**
   * Answerer path: before the answer is created, binds the local audio track to the audio
   * transceiver matching the remote offer's audio section. Requires a live connection, a remote
   * OFFER and a non-null track; on success the chosen sender and transceiver become the cached
   * references.
   */
  public boolean prepareLocalAudioTrackBeforeCreateAnswer(
      AudioTrack audioTrack, String reason) {
    if (peerConnection == null) {
      getLogger().warn("local audio pre-answer sync skipped, peerConnection null:"
          + peerInfo.getPeerId() + ", reason:" + reason);
      return false;
    }
    if (!hasRemoteOfferDescription()) {
      getLogger().info("local audio pre-answer sync skipped, remote offer absent:"
          + peerInfo.getPeerId() + ", reason:" + reason);
      return false;
    }
    if (audioTrack == null) {
      getLogger().info("local audio pre-answer sync skipped, audioTrack null:"
          + peerInfo.getPeerId() + ", reason:" + reason);
      return false;
    }

    // Candidates come back sorted best first and always carry a non-null sender.
    List<PreAnswerAudioCandidate> candidates =
        findOfferMatchedAudioTransceiverCandidates(reason);
    if (candidates.isEmpty()) {
      getLogger().warn("local audio pre-answer sync skipped, offer-matched audio transceiver absent:"
          + peerInfo.getPeerId() + ", reason:" + reason);
      return false;
    }
    // The binder receives the currently cached pair, only if it is among the fresh candidates,
    // plus all candidates and a logger; it performs the track and direction changes through the
    // handle callbacks built below.
    PreAnswerAudioTrackBinder.Result bindResult = PreAnswerAudioTrackBinder.bind(audioTrack,
        createPreAnswerLocalAudioStateFromCandidates(candidates, reason),
        createPreAnswerAudioTrackBinderCandidates(candidates, reason),
        createPreAnswerAudioTrackBinderLogger(),
        reason);
    if (bindResult.prepared && bindResult.candidate != null) {
      // The handle keys are the raw WebRTC objects supplied in createAudio*Handle, so these casts
      // return the same sender and transceiver.
      localAudioTransceiver = (RtpTransceiver) bindResult.candidate.transceiver.key;
      localAudioSender = (RtpSender) bindResult.candidate.sender.key;
      rememberLocalAudioIdentity(bindResult.candidate.sender.stableId,
          bindResult.candidate.transceiver.stableId);
      getLogger().info("offer-matched audio transceiver committed:" + peerInfo.getPeerId()
          + ", index:" + bindResult.candidate.index
          + ", mid:" + bindResult.candidate.mid
          + ", score:" + bindResult.candidate.score
          + ", changed:" + bindResult.changed
          + ", reason:" + reason);
      return true;
    }

    getLogger().warn("local audio pre-answer sync failed, no safe offer-matched audio sender:"
        + peerInfo.getPeerId() + ", reason:" + reason);
    return false;
  }

  /**
   * Wraps each candidate in binder handles; each handle logs with the shared reason extended by
   * the candidate's index, mid and remote direction.
   */
  private List<PreAnswerAudioTrackBinder.Candidate> createPreAnswerAudioTrackBinderCandidates(
      List<PreAnswerAudioCandidate> candidates, final String reason) {
    List<PreAnswerAudioTrackBinder.Candidate> result = new ArrayList<>();
    for (final PreAnswerAudioCandidate candidate : candidates) {
      result.add(new PreAnswerAudioTrackBinder.Candidate(
          createAudioTransceiverHandle(candidate.transceiver, candidate.logReason(reason), candidate.transceiverStableId),
          createAudioSenderHandle(candidate.sender, candidate.logReason(reason), candidate.senderStableId),
          candidate.index,
          candidate.score,
          candidate.mid));
    }
    return result;
  }

  /**
   * Adapts an RtpSender to the binder's operations; setTrack passes takeOwnership false, so the
   * track's lifetime stays with its creator. Null sender gives a null handle.
   */
  private PreAnswerAudioTrackBinder.SenderHandle createAudioSenderHandle(
      final RtpSender sender, final String reason, String stableId) {
    if (sender == null) {
      return null;
    }
    return new PreAnswerAudioTrackBinder.SenderHandle(sender,
        new PreAnswerAudioTrackBinder.SenderOps() {
          @Override
          public Object track() {
            return sender.track();
          }

          @Override
          public boolean setTrack(Object audioTrack) {
            return sender.setTrack((MediaStreamTrack) audioTrack, false);
          }
        },
        stableId);
  }

  /**
   * Adapts an RtpTransceiver: syncDirection maps attached to SEND_RECV or INACTIVE, syncInactive
   * forces INACTIVE, and isStopped treats an unreadable state as stopped.
   */
  private PreAnswerAudioTrackBinder.TransceiverHandle createAudioTransceiverHandle(
      final RtpTransceiver transceiver, final String reason, String stableId) {
    if (transceiver == null) {
      return null;
    }
    return new PreAnswerAudioTrackBinder.TransceiverHandle(transceiver,
        new PreAnswerAudioTrackBinder.TransceiverOps() {
          @Override
          public PreAnswerAudioTrackBinder.DirectionResult syncDirection(boolean attached) {
            DirectionSyncResult result = syncAudioTransceiverDirection(transceiver, attached,
                "local audio pre-answer offer-matched direction", reason);
            return result.ready
                ? PreAnswerAudioTrackBinder.DirectionResult.ready(result.changed)
                : PreAnswerAudioTrackBinder.DirectionResult.notReady();
          }

          @Override
          public PreAnswerAudioTrackBinder.DirectionResult syncInactive() {
            DirectionSyncResult result = syncAudioTransceiverDirectionTo(
                transceiver, RtpTransceiver.RtpTransceiverDirection.INACTIVE,
                "local audio pre-answer previous transceiver inactive", reason);
            return result.ready
                ? PreAnswerAudioTrackBinder.DirectionResult.ready(result.changed)
                : PreAnswerAudioTrackBinder.DirectionResult.notReady();
          }

          @Override
          public boolean isStopped() {
            return isTransceiverStopped(transceiver, "previous_stopped", reason);
          }
        },
        stableId);
  }

  /**
   * Routes binder messages into this class's logger with the peer id prefixed.
   */
  private PreAnswerAudioTrackBinder.Logger createPreAnswerAudioTrackBinderLogger() {
    return new PreAnswerAudioTrackBinder.Logger() {
      @Override
      public void info(String message) {
        getLogger().info("local audio pre-answer binder:" + peerInfo.getPeerId()
            + ", " + message);
      }

      @Override
      public void warn(String message) {
        getLogger().warn("local audio pre-answer binder:" + peerInfo.getPeerId()
            + ", " + message);
      }
    };
  }

  /**
   * The cached pair is passed as current state only if a fresh candidate matches it; otherwise an
   * empty state is returned, and stale references are logged when they exist.
   */
  private PreAnswerAudioTrackBinder.CurrentState createPreAnswerLocalAudioStateFromCandidates(
      List<PreAnswerAudioCandidate> candidates, String reason) {
    PreAnswerAudioCandidate cachedCandidate = findCachedLocalAudioCandidate(candidates);
    if (cachedCandidate == null) {
      if (localAudioSender != null || localAudioTransceiver != null) {
        getLogger().warn("local audio pre-answer current state omitted, no fresh candidate matched cached identity:"
            + peerInfo.getPeerId()
            + ", senderStableId:" + localAudioSenderStableId
            + ", transceiverStableId:" + localAudioTransceiverStableId
            + ", reason:" + reason);
      }
      return new PreAnswerAudioTrackBinder.CurrentState(null, null);
    }
    return new PreAnswerAudioTrackBinder.CurrentState(
        createAudioSenderHandle(cachedCandidate.sender, cachedCandidate.logReason(reason), cachedCandidate.senderStableId),
        createAudioTransceiverHandle(cachedCandidate.transceiver, cachedCandidate.logReason(reason), cachedCandidate.transceiverStableId));
  }

  /**
   * Returns the first candidate, in score order, that matches the cached sender by reference or
   * stable id, and the cached transceiver by reference or mid when a mid is cached.
   */
  private PreAnswerAudioCandidate findCachedLocalAudioCandidate(
      List<PreAnswerAudioCandidate> candidates) {
    for (PreAnswerAudioCandidate candidate : candidates) {
      if (isCachedLocalAudioCandidate(
          candidate.sender == localAudioSender,
          candidate.transceiver == localAudioTransceiver,
          localAudioSenderStableId,
          localAudioTransceiverStableId,
          candidate.senderStableId,
          candidate.transceiverStableId)) {
        return candidate;
      }
    }
    return null;
  }

  /**
   * Returns true only when the cached sender and transceiver pass isTrustedLocalAudioTransceiver.
   * If not, the transceiver cache is dropped and one recovery search by sender identity is tried,
   * which must itself pass the same check before it is adopted.
   */
  private boolean ensureTrustedLocalAudioTransceiver(String reason) {
    if (localAudioSender == null) {
      if (localAudioTransceiver != null) {
        getLogger().warn("local audio transceiver cache dropped, sender null:"
            + peerInfo.getPeerId() + ", reason:" + reason);
        localAudioTransceiver = null;
      }
      return false;
    }
    if (isTrustedLocalAudioTransceiver(localAudioTransceiver, localAudioSender, reason)) {
      return true;
    }
    if (localAudioTransceiver != null) {
      getLogger().warn("local audio transceiver cache dropped, sender identity mismatch or disposed:"
          + peerInfo.getPeerId() + ", reason:" + reason);
      localAudioTransceiver = null;
    }
    RtpTransceiver matchedTransceiver = findLocalAudioTransceiverBySenderIdentity(
        localAudioSender, "recover_local_audio_transceiver_" + reason);
    if (matchedTransceiver == null) {
      return false;
    }
    if (!isTrustedLocalAudioTransceiver(matchedTransceiver, localAudioSender, reason)) {
      getLogger().warn("local audio transceiver recovered but not trusted:"
          + peerInfo.getPeerId() + ", reason:" + reason);
      return false;
    }
    localAudioTransceiver = matchedTransceiver;
    rememberLocalAudioIdentity(localAudioSender, localAudioTransceiver, reason);
    getLogger().info("local audio transceiver recovered by sender identity:"
        + peerInfo.getPeerId() + ", reason:" + reason);
    return true;
  }

  /**
   * Trust requires a present sender and transceiver, a transceiver that is not stopped, its own
   * sender matching the given one by reference or id, and a sender whose track can be read.
   */
  private boolean isTrustedLocalAudioTransceiver(
      RtpTransceiver transceiver, RtpSender sender, String reason) {
    boolean senderPresent = sender != null;
    boolean transceiverPresent = transceiver != null;
    boolean stopped = transceiverPresent && isTransceiverStopped(transceiver, "local_audio_state_stopped", reason);
    RtpSender transceiverSender = transceiverPresent ? safeGetSender(transceiver, "local_audio_state_sender", reason) : null;
    boolean senderMatched = senderPresent && isSameRtpSender(
        transceiverSender, sender, "local_audio_state_sender_match", reason);
    boolean senderTrackReadable = senderPresent && safeGetSenderTrack(
        sender, "local audio sender trust track read", reason).success;
    return isTrustedLocalAudioState(
        senderPresent,
        transceiverPresent,
        stopped,
        senderMatched,
        senderTrackReadable);
  }

  /**
   * Linear scan of the connection's transceivers skipping non-audio and stopped ones; returns the
   * first whose sender matches by reference or id. Any read failure yields null rather than an
   * exception.
   */
  private RtpTransceiver findLocalAudioTransceiverBySenderIdentity(
      RtpSender sender, String reason) {
    if (peerConnection == null || sender == null) {
      return null;
    }
    List<RtpTransceiver> transceivers;
    try {
      transceivers = peerConnection.getTransceivers();
    } catch (RuntimeException e) {
      getLogger().warn("local audio transceiver identity search failed:"
          + peerInfo.getPeerId() + ", reason:" + reason
          + ", error:" + e.getMessage());
      return null;
    }
    if (transceivers == null || transceivers.isEmpty()) {
      getLogger().warn("local audio transceiver identity search empty:"
          + peerInfo.getPeerId() + ", reason:" + reason);
      return null;
    }
    for (int i = 0; i < transceivers.size(); i++) {
      RtpTransceiver transceiver = transceivers.get(i);
      if (!isAudioTransceiver(transceiver, "identity_media_type", reason)
          || isTransceiverStopped(transceiver, "identity_stopped", reason)) {
        continue;
      }
      RtpSender transceiverSender = safeGetSender(transceiver, "identity_sender", reason);
      if (isSameRtpSender(transceiverSender, sender, "identity_sender_match", reason)) {
        getLogger().info("local audio transceiver matched by sender identity:"
            + peerInfo.getPeerId() + ", index:" + i
            + ", mid:" + safeGetMid(transceiver, "identity_mid", reason)
            + ", reason:" + reason);
        return transceiver;
      }
    }
    getLogger().warn("local audio transceiver identity match absent:"
        + peerInfo.getPeerId() + ", reason:" + reason);
    return null;
  }

  /**
   * The track is detached first so a sender that is about to be forgotten does not keep sending
   * audio.
   */
  private void dropUntrustedLocalAudioReference(String action, String reason) {
    if (localAudioSender != null) {
      safeSetSenderTrack(localAudioSender, null, action, reason);
    }
    localAudioSender = null;
    localAudioTransceiver = null;
    clearLocalAudioIdentity();
  }

  /**
   * Reads the remote description twice; both reads must be non-null and the type must be OFFER.
   */
  public boolean hasRemoteOfferDescription() {
    return peerConnection != null
        && peerConnection.getRemoteDescription() != null
        && peerConnection.getRemoteDescription().type == SessionDescription.Type.OFFER;
  }

  /**
   * Parses the remote offer's audio mids and directions, scores every transceiver, keeps those
   * scoring at least the minimum with a sender, and sorts them. A failed or empty transceiver list
   * gives an empty result.
   */
  private List<PreAnswerAudioCandidate> findOfferMatchedAudioTransceiverCandidates(
      String reason) {
    SessionDescription remoteDescription = peerConnection == null
        ? null : peerConnection.getRemoteDescription();
    Map<String, RtpTransceiver.RtpTransceiverDirection> remoteAudioDirectionsByMid =
        parseRemoteOfferAudioDirectionsByMid(
            remoteDescription == null ? null : remoteDescription.description);
    List<RtpTransceiver> transceivers;
    try {
      transceivers = peerConnection.getTransceivers();
    } catch (RuntimeException e) {
      getLogger().warn("offer-matched audio transceiver search failed:"
          + peerInfo.getPeerId() + ", reason:" + reason
          + ", error:" + e.getMessage());
      return Collections.emptyList();
    }
    if (transceivers == null || transceivers.isEmpty()) {
      getLogger().warn("offer-matched audio transceiver search empty:"
          + peerInfo.getPeerId() + ", reason:" + reason);
      return Collections.emptyList();
    }
    List<PreAnswerAudioCandidate> candidates = new ArrayList<>();
    for (int i = 0; i < transceivers.size(); i++) {
      RtpTransceiver transceiver = transceivers.get(i);
      boolean audioTransceiver = isAudioTransceiver(transceiver, "candidate_media_type", reason);
      boolean stopped = isTransceiverStopped(transceiver, "candidate_stopped", reason);
      RtpSender sender = safeGetSender(transceiver, "candidate_sender", reason);
      boolean hasSender = sender != null;
      String mid = safeGetMid(transceiver, "candidate_mid", reason);
      String senderStableId = hasSender ? safeGetSenderId(sender, "candidate_sender_id", reason) : null;
      boolean hasMid = mid != null && !mid.isEmpty();
      RtpTransceiver.RtpTransceiverDirection remoteDirection =
          hasMid ? remoteAudioDirectionsByMid.get(mid) : null;
      boolean localSendCapable = isRemoteOfferDirectionLocalSendCapable(remoteDirection);
      boolean hasReceiverTrack = hasReceiverAudioTrack(transceiver, reason);
      // Reserved means it is the currently cached audio transceiver, which costs one point in
      // scoring.
      boolean reserved = transceiver == localAudioTransceiver;
      int score = scoreAudioTransceiverForOfferMatch(
          audioTransceiver, stopped, hasSender, hasMid, localSendCapable, hasReceiverTrack, reserved);
      getLogger().info("offer-matched audio transceiver candidate:"
          + peerInfo.getPeerId()
          + ", index:" + i
          + ", mid:" + mid
          + ", score:" + score
          + ", reserved:" + reserved
          + ", remoteDirection:" + remoteDirection
          + ", localSendCapable:" + localSendCapable
          + ", reason:" + reason
          + "\n" + safeFormatTransceiverInfo(transceiver, reason));
      if (score >= OFFER_MATCHED_AUDIO_TRANSCEIVER_SCORE_MIN && sender != null) {
        candidates.add(new PreAnswerAudioCandidate(
            transceiver, sender, i, score, mid, senderStableId, mid, remoteDirection, localSendCapable));
      }
    }
    // Descending score, then ascending transceiver index. Example: scores 110 at index 2 and 111
    // at index 0 and 111 at index 3 sort as index 0, index 3, index 2. Scores are small, so the
    // subtraction cannot overflow.
    Collections.sort(candidates, new Comparator<PreAnswerAudioCandidate>() {
      @Override
      public int compare(PreAnswerAudioCandidate left, PreAnswerAudioCandidate right) {
        if (left.score != right.score) {
          return right.score - left.score;
        }
        return left.index - right.index;
      }
    });
    if (candidates.isEmpty()) {
      getLogger().warn("offer-matched audio transceiver not found:"
          + peerInfo.getPeerId() + ", reason:" + reason);
      return candidates;
    }
    PreAnswerAudioCandidate bestCandidate = candidates.get(0);
    getLogger().info("offer-matched audio transceiver best candidate:"
        + peerInfo.getPeerId()
        + ", index:" + bestCandidate.index
        + ", mid:" + bestCandidate.mid
        + ", score:" + bestCandidate.score
        + ", remoteDirection:" + bestCandidate.remoteDirection
        + ", localSendCapable:" + bestCandidate.localSendCapable
        + ", reason:" + reason
        + "\n" + safeFormatTransceiverInfo(bestCandidate.transceiver, reason));
    return candidates;
  }

  /**
   * A failed media-type read counts as not audio, which removes the transceiver from matching.
   */
  private boolean isAudioTransceiver(RtpTransceiver transceiver, String action, String reason) {
    if (transceiver == null) {
      return false;
    }
    try {
      return transceiver.getMediaType() == MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO;
    } catch (RuntimeException e) {
      getLogger().warn("local audio transceiver media type read failed:"
          + peerInfo.getPeerId() + ", action:" + action
          + ", reason:" + reason + ", error:" + e.getMessage());
      return false;
    }
  }

  private String safeGetMid(RtpTransceiver transceiver, String action, String reason) {
    if (transceiver == null) {
      return null;
    }
    try {
      return transceiver.getMid();
    } catch (RuntimeException e) {
      getLogger().warn("local audio transceiver mid read failed:"
          + peerInfo.getPeerId() + ", action:" + action
          + ", reason:" + reason + ", error:" + e.getMessage());
      return null;
    }
  }

  /**
   * True only when the receiver already has a track of kind "audio"; any read failure counts as
   * false.
   */
  private boolean hasReceiverAudioTrack(RtpTransceiver transceiver, String reason) {
    try {
      return transceiver != null
          && transceiver.getReceiver() != null
          && transceiver.getReceiver().track() != null
          && "audio".equals(transceiver.getReceiver().track().kind());
    } catch (RuntimeException e) {
      getLogger().warn("local audio transceiver receiver track read failed:"
          + peerInfo.getPeerId() + ", reason:" + reason
          + ", error:" + e.getMessage());
      return false;
    }
  }

  /**
   * Overload that treats the transceiver as send-capable.
   */
  static int scoreAudioTransceiverForOfferMatch(boolean isAudio, boolean stopped,
                                                boolean hasSender, boolean hasMid,
                                                boolean hasReceiverTrack, boolean reserved) {
    return scoreAudioTransceiverForOfferMatch(
        isAudio, stopped, hasSender, hasMid, true, hasReceiverTrack, reserved);
  }

  /**
   * Example: audio, live, with sender and mid "0", remote sendrecv, receiver audio track, not
   * reserved scores 100+10+1 = 111; the same but reserved scores 110; without a receiver track and
   * unreserved it scores 11. Failing any gate gives -1.
   */
  static int scoreAudioTransceiverForOfferMatch(boolean isAudio, boolean stopped,
                                                boolean hasSender, boolean hasMid,
                                                boolean localSendCapable,
                                                boolean hasReceiverTrack, boolean reserved) {
    if (!isAudio || stopped || !hasSender || !hasMid || !localSendCapable) {
      return -1;
    }
    int score = 0;
    if (hasReceiverTrack) {
      score += 100;
    }
    if (hasMid) {
      score += 10;
    }
    if (!reserved) {
      score += 1;
    }
    return score;
  }

  /**
   * Maps each audio m-section's mid to its direction attribute, defaulting to SEND_RECV when the
   * section has none. Example: "m=audio…", "a=mid:0", "a=recvonly", "m=video…", "a=mid:1" yields
   * {0=RECV_ONLY}. Lines before the first m= are ignored.
   */
  static Map<String, RtpTransceiver.RtpTransceiverDirection> parseRemoteOfferAudioDirectionsByMid(String sdp) {
    if (sdp == null || sdp.isEmpty()) {
      return Collections.emptyMap();
    }
    LinkedHashMap<String, RtpTransceiver.RtpTransceiverDirection> result = new LinkedHashMap<>();
    boolean inAudioMediaSection = false;
    String currentMid = null;
    RtpTransceiver.RtpTransceiverDirection currentDirection = RtpTransceiver.RtpTransceiverDirection.SEND_RECV;
    // Normalises CRLF and lone CR to LF so splitting works whatever line endings the SDP uses.
    String normalizedSdp = sdp.replace("\r\n", "\n").replace('\r', '\n');
    for (String rawLine : normalizedSdp.split("\n")) {
      String line = rawLine.trim();
      // A new m= line closes the previous section, storing it if it was audio with a mid, and
      // resets mid and direction.
      if (line.startsWith("m=")) {
        putAudioDirectionIfMapped(result, inAudioMediaSection, currentMid, currentDirection);
        inAudioMediaSection = line.startsWith("m=audio");
        currentMid = null;
        currentDirection = RtpTransceiver.RtpTransceiverDirection.SEND_RECV;
        continue;
      }
      if (!inAudioMediaSection) {
        continue;
      }
      if (line.startsWith("a=mid:")) {
        currentMid = line.substring("a=mid:".length()).trim();
        continue;
      }
      RtpTransceiver.RtpTransceiverDirection direction = parseSdpDirectionLine(line);
      if (direction != null) {
        currentDirection = direction;
      }
    }
    // Flushes the last section, which has no following m= line to trigger the store.
    putAudioDirectionIfMapped(result, inAudioMediaSection, currentMid, currentDirection);
    return result;
  }

  /**
   * Sections without a non-empty mid are skipped since candidates are matched by mid.
   */
  private static void putAudioDirectionIfMapped(
      Map<String, RtpTransceiver.RtpTransceiverDirection> result,
      boolean inAudioMediaSection,
      String mid,
      RtpTransceiver.RtpTransceiverDirection direction) {
    if (inAudioMediaSection && mid != null && !mid.isEmpty()) {
      result.put(mid, direction);
    }
  }

  /**
   * Matches the whole trimmed line exactly; any other attribute returns null and leaves the
   * current direction unchanged.
   */
  private static RtpTransceiver.RtpTransceiverDirection parseSdpDirectionLine(String line) {
    if ("a=sendrecv".equals(line)) {
      return RtpTransceiver.RtpTransceiverDirection.SEND_RECV;
    } else if ("a=sendonly".equals(line)) {
      return RtpTransceiver.RtpTransceiverDirection.SEND_ONLY;
    } else if ("a=recvonly".equals(line)) {
      return RtpTransceiver.RtpTransceiverDirection.RECV_ONLY;
    } else if ("a=inactive".equals(line)) {
      return RtpTransceiver.RtpTransceiverDirection.INACTIVE;
    }
    return null;
  }

  /**
   * The local side can send only where the remote offer is willing to receive: sendrecv or
   * recvonly. Null, sendonly and inactive return false.
   */
  static boolean isRemoteOfferDirectionLocalSendCapable(RtpTransceiver.RtpTransceiverDirection remoteOfferDirection) {
    return remoteOfferDirection == RtpTransceiver.RtpTransceiverDirection.SEND_RECV
        || remoteOfferDirection == RtpTransceiver.RtpTransceiverDirection.RECV_ONLY;
  }

  /**
   * Runs directly on the caller's thread. pendingSdpSet is set before the native call so
   * onSetSuccess can tell a remote set from a local one; when the peer is inactive or has no
   * connection the description is silently ignored.
   */
  public void setRemoteDescription(SessionDescription sdp) {
    if (canRunPeerCallback("setRemoteDescription:direct") && peerConnection != null) {
      pendingSdpSet = resolvePendingRemoteSdpSet(sdp.type);
      peerConnection.setRemoteDescription(sdpObserver, sdp);
    }
  }
  /**
   * Read-and-reset so each success or failure consumes the pending set exactly once.
   */
  private PendingSdpSet consumePendingSdpSet() {
    PendingSdpSet result = pendingSdpSet;
    pendingSdpSet = PendingSdpSet.NONE;
    return result;
  }

  /**
   * Counts successful remote description sets, reached only from the remote-answer path in
   * onSetSuccess.
   */
  private void markRemoteDescriptionSet(String reason) {
    remoteDescriptionSetCount++;
    getLogger().info("remote description set:" + peerInfo.getPeerId()
        + ", count:" + remoteDescriptionSetCount
        + ", reason:" + reason);
  }

  /**
   * Computes the wanted direction from attached, reads the current one, and only calls
   * setDirection when they differ. Ready(false) means already correct, ready(true) means changed,
   * notReady means a read or set failed or returned false.
   */
  private DirectionSyncResult syncAudioTransceiverDirection(
      RtpTransceiver transceiver, boolean attached, String action, String reason) {
    if (transceiver == null) {
      return DirectionSyncResult.notReady();
    }
    RtpTransceiver.RtpTransceiverDirection direction =
        resolveLocalAudioTransceiverDirection(attached, isLocalDescriptionSet());
    RtpTransceiver.RtpTransceiverDirection currentDirection;
    try {
      currentDirection = transceiver.getDirection();
    } catch (RuntimeException e) {
      getLogger().warn(action + " getDirection failed:" + peerInfo.getPeerId()
          + ", reason:" + reason + ", error:" + e.getMessage());
      return DirectionSyncResult.notReady();
    }
    if (currentDirection == direction) {
      getLogger().info(action + " already synced:" + peerInfo.getPeerId()
          + ", direction:" + direction + ", reason:" + reason);
      return DirectionSyncResult.ready(false);
    }
    boolean success;
    try {
      success = transceiver.setDirection(direction);
    } catch (RuntimeException e) {
      getLogger().warn(action + " setDirection failed:" + peerInfo.getPeerId()
          + ", direction:" + direction + ", reason:" + reason
          + ", error:" + e.getMessage());
      return DirectionSyncResult.notReady();
    }
    getLogger().info(action + " setDirection:" + peerInfo.getPeerId()
        + ", direction:" + direction + ", success:" + success
        + ", reason:" + reason);
    return success ? DirectionSyncResult.ready(true) : DirectionSyncResult.notReady();
  }

  private boolean isLocalDescriptionSet() {
    return peerConnection != null && peerConnection.getLocalDescription() != null;
  }

  /**
   * Attached gives SEND_RECV, otherwise INACTIVE; the result depends only on attached.
   */
  static RtpTransceiver.RtpTransceiverDirection resolveLocalAudioTransceiverDirection(
      boolean attached, boolean localDescriptionSet) {
    if (attached) {
      return RtpTransceiver.RtpTransceiverDirection.SEND_RECV;
    }
    return RtpTransceiver.RtpTransceiverDirection.INACTIVE;
  }

  /**
   * Detaches the track from a previously cached sender and sets a previous live transceiver to
   * INACTIVE, skipping whichever of them is the selected candidate's. An unreadable previous
   * sender counts as a change.
   */
  private boolean clearPreviousLocalAudioReference(
      RtpSender previousSender,
      RtpTransceiver previousTransceiver,
      PreAnswerAudioCandidate selectedCandidate,
      String reason) {
    boolean changed = false;
    if (previousSender != null && previousSender != selectedCandidate.sender) {
      SafeTrackResult senderTrackResult = safeGetSenderTrack(previousSender,
          "local audio pre-answer previous sender track read", reason);
      if (!senderTrackResult.success) {
        getLogger().warn("local audio pre-answer previous sender dropped, track unreadable:"
            + peerInfo.getPeerId() + ", reason:" + reason);
        changed = true;
      } else if (senderTrackResult.track != null) {
        changed |= safeSetSenderTrack(previousSender, null,
            "local audio pre-answer detach previous sender", reason);
      }
    }
    if (previousTransceiver != null
        && previousTransceiver != selectedCandidate.transceiver
        && !isTransceiverStopped(previousTransceiver, "previous_stopped", reason)) {
      changed |= syncAudioTransceiverDirectionTo(previousTransceiver,
          RtpTransceiver.RtpTransceiverDirection.INACTIVE,
          "local audio pre-answer previous transceiver inactive", reason).changed;
    }
    return changed;
  }

  /**
   * Same read-compare-set sequence as syncAudioTransceiverDirection, but with an explicit target
   * direction.
   */
  private DirectionSyncResult syncAudioTransceiverDirectionTo(
      RtpTransceiver transceiver,
      RtpTransceiver.RtpTransceiverDirection direction,
      String action,
      String reason) {
    if (transceiver == null) {
      return DirectionSyncResult.notReady();
    }
    RtpTransceiver.RtpTransceiverDirection currentDirection;
    try {
      currentDirection = transceiver.getDirection();
    } catch (RuntimeException e) {
      getLogger().warn(action + " getDirection failed:" + peerInfo.getPeerId()
          + ", reason:" + reason + ", error:" + e.getMessage());
      return DirectionSyncResult.notReady();
    }
    if (currentDirection == direction) {
      getLogger().info(action + " already synced:" + peerInfo.getPeerId()
          + ", direction:" + direction + ", reason:" + reason);
      return DirectionSyncResult.ready(false);
    }
    boolean success;
    try {
      success = transceiver.setDirection(direction);
    } catch (RuntimeException e) {
      getLogger().warn(action + " setDirection failed:" + peerInfo.getPeerId()
          + ", direction:" + direction + ", reason:" + reason
          + ", error:" + e.getMessage());
      return DirectionSyncResult.notReady();
    }
    getLogger().info(action + " setDirection:" + peerInfo.getPeerId()
        + ", direction:" + direction + ", success:" + success
        + ", reason:" + reason);
    return success ? DirectionSyncResult.ready(true) : DirectionSyncResult.notReady();
  }

  /**
   * Null on a null transceiver or a failed read, so callers treat both as having no sender.
   */
  private RtpSender safeGetSender(RtpTransceiver transceiver, String action, String reason) {
    if (transceiver == null) {
      return null;
    }
    try {
      return transceiver.getSender();
    } catch (RuntimeException e) {
      getLogger().warn("local audio transceiver sender read failed:"
          + peerInfo.getPeerId() + ", action:" + action
          + ", reason:" + reason + ", error:" + e.getMessage());
      return null;
    }
  }

  /**
   * Reference equality first; otherwise both ids must be readable, non-empty and equal. A null on
   * either side is never a match.
   */
  private boolean isSameRtpSender(
      RtpSender left, RtpSender right, String action, String reason) {
    if (left == null || right == null) {
      return false;
    }
    if (left == right) {
      return true;
    }
    boolean sameIdentity = isSameRtpSenderIdentity(
        false,
        safeGetSenderId(left, action + "_left_id", reason),
        safeGetSenderId(right, action + "_right_id", reason));
    return sameIdentity;
  }

  /**
   * Object identity wins; otherwise falls back to non-empty stable id equality.
   */
  static boolean isSameRtpSenderIdentity(boolean sameObject, String leftId, String rightId) {
    return sameObject || isStableIdMatched(leftId, rightId);
  }

  /**
   * Sender must match by reference or id. Example: cached sender id "s1", candidate "s1", no
   * cached mid gives true. A cached mid "0" against candidate mid "1" with different objects gives
   * false.
   */
  static boolean isCachedLocalAudioCandidate(
      boolean senderSame,
      boolean transceiverSame,
      String cachedSenderStableId,
      String cachedTransceiverStableId,
      String candidateSenderStableId,
      String candidateTransceiverStableId) {
    if (!isSameRtpSenderIdentity(senderSame, cachedSenderStableId, candidateSenderStableId)) {
      return false;
    }
    return isStableIdEmpty(cachedTransceiverStableId)
        || isSameRtpSenderIdentity(transceiverSame, cachedTransceiverStableId, candidateTransceiverStableId);
  }

  /**
   * An empty or null cached id never matches, even against an empty candidate id.
   */
  private static boolean isStableIdMatched(String cachedStableId, String candidateStableId) {
    return cachedStableId != null
        && !cachedStableId.isEmpty()
        && cachedStableId.equals(candidateStableId);
  }

  private static boolean isStableIdEmpty(String stableId) {
    return stableId == null || stableId.isEmpty();
  }

  private String safeGetSenderId(RtpSender sender, String action, String reason) {
    if (sender == null) {
      return null;
    }
    try {
      return sender.id();
    } catch (RuntimeException e) {
      getLogger().warn("local audio sender id read failed:"
          + peerInfo.getPeerId() + ", action:" + action
          + ", reason:" + reason + ", error:" + e.getMessage());
      return null;
    }
  }

  /**
   * Separates a failed read (success false) from a sender that legitimately has no track (success
   * true, track null).
   */
  private SafeTrackResult safeGetSenderTrack(RtpSender sender, String action, String reason) {
    if (sender == null) {
      return SafeTrackResult.failure();
    }
    try {
      return SafeTrackResult.success(sender.track());
    } catch (RuntimeException e) {
      getLogger().warn(action + " failed:" + peerInfo.getPeerId()
          + ", reason:" + reason + ", error:" + e.getMessage());
      return SafeTrackResult.failure();
    }
  }

  /**
   * Returns the native setTrack result; a null sender or an exception returns false after logging.
   */
  private boolean safeSetSenderTrack(
      RtpSender sender, AudioTrack audioTrack, String action, String reason) {
    if (sender == null) {
      getLogger().warn(action + " skipped, sender null:" + peerInfo.getPeerId()
          + ", reason:" + reason);
      return false;
    }
    try {
      boolean success = sender.setTrack(audioTrack, false);
      getLogger().info(action + ":" + peerInfo.getPeerId()
          + ", attached:" + (audioTrack != null)
          + ", success:" + success + ", reason:" + reason);
      return success;
    } catch (RuntimeException e) {
      getLogger().warn(action + " failed:" + peerInfo.getPeerId()
          + ", attached:" + (audioTrack != null)
          + ", reason:" + reason + ", error:" + e.getMessage());
      return false;
    }
  }

  /**
   * A failed read returns true, so a transceiver whose state cannot be read is excluded from
   * matching and trust.
   */
  private boolean isTransceiverStopped(RtpTransceiver transceiver, String action, String reason) {
    if (transceiver == null) {
      return false;
    }
    try {
      return transceiver.isStopped();
    } catch (RuntimeException e) {
      getLogger().warn("local audio transceiver stopped read failed:"
          + peerInfo.getPeerId() + ", action:" + action
          + ", reason:" + reason + ", error:" + e.getMessage());
      return true;
    }
  }

  /**
   * The transceiver's stable id is its mid, which is what the candidate lists compare against.
   */
  private void rememberLocalAudioIdentity(
      RtpSender sender,
      RtpTransceiver transceiver,
      String reason) {
    rememberLocalAudioIdentity(
        safeGetSenderId(sender, "remember_local_audio_sender", reason),
        safeGetMid(transceiver, "remember_local_audio_transceiver", reason));
  }

  private void rememberLocalAudioIdentity(String senderStableId, String transceiverStableId) {
    localAudioSenderStableId = senderStableId;
    localAudioTransceiverStableId = transceiverStableId;
  }

  private void clearLocalAudioIdentity() {
    localAudioSenderStableId = null;
    localAudioTransceiverStableId = null;
  }

  /**
   * Formatting failures become a text message so logging never throws.
   */
  private String safeFormatTransceiverInfo(RtpTransceiver transceiver, String reason) {
    try {
      return new MediaStreamTrackPrinter().formatTransceiverInfo(transceiver);
    } catch (RuntimeException e) {
      return "transceiver info unavailable, reason:" + reason + ", error:" + e.getMessage();
    }
  }

  private String safeFormatTrackInfo(MediaStreamTrack track, String reason) {
    try {
      return new MediaStreamTrackPrinter().formatTrackInfo(track);
    } catch (RuntimeException e) {
      return "track info unavailable, reason:" + reason + ", error:" + e.getMessage();
    }
  }

  /**
   * Anything other than ANSWER, including PRANSWER, is treated as a local offer.
   */
  static PendingSdpSet resolvePendingLocalSdpSet(SessionDescription.Type type) {
    if (type == SessionDescription.Type.ANSWER) {
      return PendingSdpSet.LOCAL_ANSWER;
    }
    return PendingSdpSet.LOCAL_OFFER;
  }

  /**
   * Anything other than ANSWER is treated as a remote offer.
   */
  static PendingSdpSet resolvePendingRemoteSdpSet(SessionDescription.Type type) {
    if (type == SessionDescription.Type.ANSWER) {
      return PendingSdpSet.REMOTE_ANSWER;
    }
    return PendingSdpSet.REMOTE_OFFER;
  }

  /**
   * The pending set decides when known. A remote offer needs no action because candidates are
   * drained after the local answer. With no pending record, the role and current descriptions
   * decide: an initiator holding only a local description sends it, a responder with a local
   * description sends and drains, and an initiator with a remote description marks it and drains.
   */
  static SdpSetSuccessAction resolveSdpSetSuccessAction(
      boolean initiator,
      PendingSdpSet pendingSdpSet,
      boolean hasLocalDescription,
      boolean hasRemoteDescription) {
    switch (pendingSdpSet) {
      case LOCAL_OFFER:
        return SdpSetSuccessAction.SEND_LOCAL_DESCRIPTION;
      case LOCAL_ANSWER:
        return SdpSetSuccessAction.SEND_LOCAL_DESCRIPTION_AND_DRAIN;
      case REMOTE_ANSWER:
        return SdpSetSuccessAction.MARK_REMOTE_DESCRIPTION_SET_AND_DRAIN;
      case REMOTE_OFFER:
        return SdpSetSuccessAction.NONE;
      case NONE:
      default:
        break;
    }
    if (initiator && hasLocalDescription && !hasRemoteDescription) {
      return SdpSetSuccessAction.SEND_LOCAL_DESCRIPTION;
    }
    if (!initiator && hasLocalDescription) {
      return SdpSetSuccessAction.SEND_LOCAL_DESCRIPTION_AND_DRAIN;
    }
    if (initiator && hasRemoteDescription) {
      return SdpSetSuccessAction.MARK_REMOTE_DESCRIPTION_SET_AND_DRAIN;
    }
    return SdpSetSuccessAction.NONE;
  }

  /**
   * Only local-send actions can fire the notification, and only when the armed type equals the
   * description's actual type.
   */
  static boolean shouldNotifyRelayIceRestartLocalDescription(
      SdpSetSuccessAction action,
      SessionDescription.Type markedType,
      SessionDescription.Type actualType) {
    return (action == SdpSetSuccessAction.SEND_LOCAL_DESCRIPTION
        || action == SdpSetSuccessAction.SEND_LOCAL_DESCRIPTION_AND_DRAIN)
        && markedType != null
        && markedType == actualType;
  }

  /**
   * Changes only the degradation preference; bitrate and fps fall back to the configured values.
   */
  public void updateLocalVideoSenderDegradationPreference(
      String degradationPreference, String reason) {
    applyLocalVideoSenderSendLimits(localVideoSender, degradationPreference, null, null, reason);
  }

  /**
   * Runtime bitrate and fps override the configured ones; the degradation preference is left as it
   * is.
   */
  public void updateLocalVideoSenderSendLimits(int maxBitrateKbps, int maxFps, String reason) {
    applyLocalVideoSenderSendLimits(localVideoSender, null, maxBitrateKbps, maxFps, reason);
  }

  /**
   * Touches max bitrate and max framerate only, keeping min bitrate and degradation preference.
   */
  public void updateLocalVideoSenderMaxLimitsOnly(int maxBitrateKbps, int maxFps, String reason) {
    applyLocalVideoSenderMaxLimitsOnly(localVideoSender, maxBitrateKbps, maxFps, reason);
  }

  /**
   * 不碰 maxBitrateBps，仅更新 maxFramerate 与 degradationPreference。
   */
  public void updateLocalVideoSenderMaxFpsAndDegradationPreferenceOnly(
      int maxFps, String degradationPreference, String reason) {
    applyLocalVideoSenderMaxFpsAndDegradationPreferenceOnly(
        localVideoSender, maxFps, degradationPreference, reason);
  }

  /**
   * Re-binds the current render sink by removing it, enabling the track and adding it again.
   * Missing track, missing sink and exceptions each return a failure with its own code.
   */
  public RemoteVideoReceiveRenderNudgeResult nudgeRemoteVideoReceiveRender(String reason) {
    VideoTrack currentTrack = remoteVideoTrack;
    if (currentTrack == null) {
      getLogger().warn("remote render nudge skip, remoteVideoTrack null:"
          + peerInfo.getPeerId() + ", reason=" + reason);
      return RemoteVideoReceiveRenderNudgeResult.failure(
          true, "remote_video_track_null");
    }
    VideoSink sink = remoteRender;
    if (sink == null) {
      getLogger().warn("remote render nudge skip, remoteRender null:"
          + peerInfo.getPeerId() + ", reason=" + reason);
      return RemoteVideoReceiveRenderNudgeResult.failure(
          true, "remote_render_null");
    }
    try {
      currentTrack.removeSink(sink);
      remoteVideoTrack.setEnabled(true);
      remoteVideoTrack.addSink(remoteRender);
      getLogger().info("remote render nudge success:"
          + peerInfo.getPeerId() + ", reason=" + reason
          + ", action=remote_render_rebind");
      return RemoteVideoReceiveRenderNudgeResult.success(
          "remote_render_rebind_success");
    } catch (Exception e) {
      getLogger().error("remote render nudge failed:"
          + peerInfo.getPeerId() + ", reason=" + reason + ", ex=" + e.getMessage());
      e.printStackTrace();
      return RemoteVideoReceiveRenderNudgeResult.failure(
          true, "remote_render_rebind_exception");
    }
  }

  /**
   * Only video tracks with a render sink present are bound. The sink is removed from the previous
   * remote track, then removed from and re-added to the new one, so a sink already on that track
   * is not attached twice.
   */
  private void bindRemoteVideoTrackIfNeeded(MediaStreamTrack track, String source) {
    VideoSink sink = remoteRender;
    if (track == null) {
      getLogger().warn("remote video bind skip, track null:"
          + peerInfo.getPeerId() + ", reason=" + source);
      return;
    }
    if (!(track instanceof VideoTrack)) {
      getLogger().info("remote video bind skip, non-video track:"
          + peerInfo.getPeerId() + ", reason=" + source
          + ", track=" + safeFormatTrackInfo(track, source));
      return;
    }
    if (sink == null) {
      getLogger().info("remote video bind skip, remoteRender null:"
          + peerInfo.getPeerId() + ", reason=" + source
          + ", track=" + safeFormatTrackInfo(track, source));
      return;
    }
    VideoTrack videoTrack = (VideoTrack) track;
    VideoTrack oldTrack = remoteVideoTrack;
    if (oldTrack != null) {
      try {
        oldTrack.removeSink(sink);
      } catch (Exception e) {
        getLogger().warn("remote video bind old removeSink failed:"
            + peerInfo.getPeerId() + ", reason=" + source
            + ", track=" + safeFormatTrackInfo(oldTrack, source)
            + ", ex=" + e.getMessage());
      }
    }
    try {
      // The field is switched before the sink calls, so even if they throw it points at the new
      // track.
      remoteVideoTrack = videoTrack;
      videoTrack.removeSink(sink);
      videoTrack.setEnabled(true);
      videoTrack.addSink(sink);
      getLogger().info("remote video bind success:"
          + peerInfo.getPeerId() + ", reason=" + source
          + ", track=" + safeFormatTrackInfo(videoTrack, source));
    } catch (Exception e) {
      getLogger().error("remote video bind failed:"
          + peerInfo.getPeerId() + ", reason=" + source
          + ", track=" + safeFormatTrackInfo(videoTrack, source)
          + ", ex=" + e.getMessage());
      e.printStackTrace();
    }
  }

  /**
   * 只更新 maxBitrateBps 与 maxFramerate，不碰 degradationPreference 与 minBitrateBps。
   */
  private void applyLocalVideoSenderMaxLimitsOnly(
      RtpSender sender, int maxBitrateKbps, int maxFps, String reason) {
    if (sender == null) {
      getLogger().warn("video sender max-only null:" + peerInfo.getPeerId());
      return;
    }
    // Bitrate and fps conversion comes from VideoSenderMaxOnlyLimit, with the owner's current fps
    // passed in as a reference value.
    int maxBitrateBps = VideoSenderMaxOnlyLimit.resolveMaxBitrateBps(maxBitrateKbps);
    int currentEffectiveMaxFps = ownerClient.getVideoFps();
    int requestedMaxFps = VideoSenderMaxOnlyLimit.resolveMaxFramerate(maxFps, currentEffectiveMaxFps);
    try {
      RtpParameters parameters = sender.getParameters();
      if (parameters == null) {
        getLogger().warn("video sender max-only parameters null:" + peerInfo.getPeerId());
        return;
      }
      int encodingCount = parameters.encodings == null ? 0 : parameters.encodings.size();
      if (parameters.encodings == null || parameters.encodings.isEmpty()) {
        getLogger().warn("video sender max-only encodings empty:" + peerInfo.getPeerId());
        return;
      }
      RtpParameters.DegradationPreference previousDegradationPreference = parameters.degradationPreference;
      int appliedEncodingCount = 0;
      int preservedMinBitrateCount = 0;
      Integer firstPreviousMinBitrateBps = null;
      for (RtpParameters.Encoding encoding : parameters.encodings) {
        if (encoding == null) {
          continue;
        }
        Integer previousMinBitrateBps = encoding.minBitrateBps;
        if (firstPreviousMinBitrateBps == null) {
          firstPreviousMinBitrateBps = previousMinBitrateBps;
        }
        // 只改 max 和 maxFramerate，绝不触碰 minBitrateBps / degradationPreference
        encoding.maxBitrateBps = maxBitrateBps;
        encoding.maxFramerate = requestedMaxFps;
        if (VideoSenderMaxOnlyLimit.isMinBitratePreserved(previousMinBitrateBps, encoding.minBitrateBps)) {
          preservedMinBitrateCount++;
        }
        appliedEncodingCount++;
      }
      if (appliedEncodingCount == 0) {
        getLogger().warn("video sender max-only encodings all null:" + peerInfo.getPeerId());
        return;
      }
      boolean setParameters = sender.setParameters(parameters);
      // Parameters are re-read after setParameters so the log shows what the sender actually kept.
      RtpParameters effectiveParameters = sender.getParameters();
      RtpParameters.DegradationPreference effectiveDegradationPreference =
          effectiveParameters == null ? null : effectiveParameters.degradationPreference;
      getLogger().info("video sender max-only send limits"
          + " peerId=" + peerInfo.getPeerId()
          + ", reason=" + reason
          + ", configuredMaxFps=" + maxFps
          + ", currentEffectiveFps=" + currentEffectiveMaxFps
          + ", effectiveFps=" + requestedMaxFps
          + ", maxFramerate=" + requestedMaxFps
          + ", previousDegradationPreference=" + VideoSenderDegradationPreference.format(previousDegradationPreference)
          + ", effectiveDegradationPreference=" + VideoSenderDegradationPreference.format(effectiveDegradationPreference)
          + ", configuredMaxKbps=" + maxBitrateKbps
          + ", maxBitrateBps=" + maxBitrateBps
          + ", firstPreviousMinBitrateBps=" + (firstPreviousMinBitrateBps == null ? "none" : firstPreviousMinBitrateBps)
          + ", preservedMinCount=" + preservedMinBitrateCount
          + ", encodingCount=" + encodingCount
          + ", appliedEncodingCount=" + appliedEncodingCount
          + ", setParameters=" + setParameters);
      if (!setParameters) {
        getLogger().warn("video sender max-only send limits setParameters false:" + peerInfo.getPeerId());
        return;
      }
    } catch (Exception e) {
      getLogger().error("video sender max-only send limits exception:"
          + peerInfo.getPeerId() + ", error=" + e.getMessage());
      e.printStackTrace();
    }
  }

  /**
   * 只更新 maxFramerate 与 degradationPreference，不碰 maxBitrateBps。
   */
  private void applyLocalVideoSenderMaxFpsAndDegradationPreferenceOnly(
      RtpSender sender,
      int maxFps,
      String degradationPreference,
      String reason) {
    if (sender == null) {
      getLogger().warn("video sender max-fps-degradation-only null:" + peerInfo.getPeerId());
      return;
    }
    int currentEffectiveMaxFps = ownerClient.getVideoFps();
    int requestedMaxFps = VideoSenderMaxOnlyLimit.resolveMaxFramerate(maxFps, currentEffectiveMaxFps);
    RtpParameters.DegradationPreference targetDegradation =
        VideoSenderDegradationPreference.toWebrtc(degradationPreference);
    try {
      RtpParameters parameters = sender.getParameters();
      if (parameters == null) {
        getLogger().warn("video sender max-fps-degradation-only parameters null:"
            + peerInfo.getPeerId());
        return;
      }
      int encodingCount = parameters.encodings == null ? 0 : parameters.encodings.size();
      if (parameters.encodings == null || parameters.encodings.isEmpty()) {
        getLogger().warn("video sender max-fps-degradation-only encodings empty:"
            + peerInfo.getPeerId());
        return;
      }
      RtpParameters.DegradationPreference previousDegradation = parameters.degradationPreference;
      // A null mapping keeps the sender's existing degradation preference.
      if (targetDegradation != null) {
        parameters.degradationPreference = targetDegradation;
      }
      int appliedEncodingCount = 0;
      int preservedMinBitrateCount = 0;
      int preservedMaxBitrateCount = 0;
      Integer firstPreviousMinBitrateBps = null;
      Integer firstPreviousMaxBitrateBps = null;
      for (RtpParameters.Encoding encoding : parameters.encodings) {
        if (encoding == null) {
          continue;
        }
        Integer previousMinBitrate = encoding.minBitrateBps;
        Integer previousMaxBitrate = encoding.maxBitrateBps;
        if (firstPreviousMinBitrateBps == null) {
          firstPreviousMinBitrateBps = previousMinBitrate;
        }
        if (firstPreviousMaxBitrateBps == null) {
          firstPreviousMaxBitrateBps = previousMaxBitrate;
        }
        // 只改 maxFramerate，绝不触碰 min/max bitrate
        encoding.maxFramerate = requestedMaxFps;
        if (VideoSenderMaxOnlyLimit.isMinBitratePreserved(previousMinBitrate, encoding.minBitrateBps)) {
          preservedMinBitrateCount++;
        }
        if (VideoSenderMaxOnlyLimit.isMinBitratePreserved(previousMaxBitrate, encoding.maxBitrateBps)) {
          preservedMaxBitrateCount++;
        }
        appliedEncodingCount++;
      }
      if (appliedEncodingCount == 0) {
        getLogger().warn("video sender max-fps-degradation-only encodings all null:"
            + peerInfo.getPeerId());
        return;
      }
      boolean setParameters = sender.setParameters(parameters);
      RtpParameters effectiveParameters = sender.getParameters();
      RtpParameters.DegradationPreference effectiveDegradation =
          effectiveParameters == null ? null : effectiveParameters.degradationPreference;
      getLogger().info("video sender max-fps-degradation-only"
          + " peerId=" + peerInfo.getPeerId()
          + ", reason=" + reason
          + ", configuredMaxFps=" + maxFps
          + ", currentEffectiveFps=" + currentEffectiveMaxFps
          + ", effectiveFps=" + requestedMaxFps
          + ", maxFramerate=" + requestedMaxFps
          + ", configuredDegradationPreference="
          + (degradationPreference == null || degradationPreference.trim().length() == 0
              ? "default" : degradationPreference)
          + ", targetDegradationPreference=" + VideoSenderDegradationPreference.format(targetDegradation)
          + ", previousDegradationPreference=" + VideoSenderDegradationPreference.format(previousDegradation)
          + ", effectiveDegradationPreference=" + VideoSenderDegradationPreference.format(effectiveDegradation)
          + ", firstPreviousMinBitrateBps=" + (firstPreviousMinBitrateBps == null ? "none" : firstPreviousMinBitrateBps)
          + ", firstPreviousMaxBitrateBps=" + (firstPreviousMaxBitrateBps == null ? "none" : firstPreviousMaxBitrateBps)
          + ", preservedMinCount=" + preservedMinBitrateCount
          + ", preservedMaxCount=" + preservedMaxBitrateCount
          + ", encodingCount=" + encodingCount
          + ", appliedEncodingCount=" + appliedEncodingCount
          + ", setParameters=" + setParameters);
      if (!setParameters) {
        getLogger().warn("video sender max-fps-degradation-only setParameters false:"
            + peerInfo.getPeerId());
        return;
      }
    } catch (Exception e) {
      getLogger().error("video sender max-fps-degradation-only exception:"
          + peerInfo.getPeerId() + ", error=" + e.getMessage());
      e.printStackTrace();
    }
  }

  /**
   * Full limit update: a positive runtime max bitrate or fps overrides the configured value. With
   * a runtime bitrate override the configured minimum is not applied, and if the resolved minimum
   * is not positive any existing minimum is cleared.
   */
  private void applyLocalVideoSenderSendLimits(
      RtpSender sender,
      String degradationPreference,
      Integer runtimeMaxBitrateKbps,
      Integer runtimeMaxFps,
      String reason) {
    if (sender == null) {
      getLogger().warn("video sender null:" + peerInfo.getPeerId());
      return;
    }
    if (peerConnectionParameters == null) {
      getLogger().warn("peerConnectionParameters null when apply video sender send limits:" + peerInfo.getPeerId());
      return;
    }

    // Example: a runtime value of 300 kbps is used as is; null or 0 falls back to
    // peerConnectionParameters.videoMaxBitrate before VideoSenderBitrateLimit resolves it.
    int configuredBitrateKbps = runtimeMaxBitrateKbps != null && runtimeMaxBitrateKbps > 0
        ? runtimeMaxBitrateKbps : peerConnectionParameters.videoMaxBitrate;
    int effectiveBitrateKbps = VideoSenderBitrateLimit.resolveConfiguredKbps(configuredBitrateKbps);
    int maxBitrateBps = VideoSenderBitrateLimit.toBps(effectiveBitrateKbps);

    // 有运行时 max bitrate 覆盖时，不套用配置的 min bitrate。
    boolean runtimeLowBitrateOverride = runtimeMaxBitrateKbps != null
        && runtimeMaxBitrateKbps > 0;
    // Without an override the configured minimum is resolved against the effective maximum.
    int effectiveMinBitrateKbps = runtimeLowBitrateOverride
        ? 0
        : VideoSenderBitrateLimit.resolveConfiguredMinKbps(
            peerConnectionParameters.videoMinBitrate, effectiveBitrateKbps);
    int minBitrateBps = VideoSenderBitrateLimit.toOptionalBps(effectiveMinBitrateKbps);

    int currentEffectiveMaxFps = ownerClient.getVideoFps();
    int configuredMaxFps = runtimeMaxFps != null && runtimeMaxFps > 0
        ? runtimeMaxFps : peerConnectionParameters.videoFps;
    int effectiveMaxFps = VideoSenderSendLimit.resolveMaxFramerate(
        configuredMaxFps, currentEffectiveMaxFps);
    RtpParameters.DegradationPreference targetDegradation =
        VideoSenderDegradationPreference.toWebrtc(degradationPreference);
    try {
      RtpParameters parameters = sender.getParameters();
      if (parameters == null) {
        getLogger().warn("video sender parameters null:" + peerInfo.getPeerId());
        return;
      }
      int encodingCount = parameters.encodings == null ? 0 : parameters.encodings.size();
      if (parameters.encodings == null || parameters.encodings.isEmpty()) {
        getLogger().warn("video sender encodings empty:" + peerInfo.getPeerId());
        return;
      }
      RtpParameters.DegradationPreference previousDegradation = parameters.degradationPreference;
      if (targetDegradation != null) {
        parameters.degradationPreference = targetDegradation;
      }
      int appliedEncodingCount = 0;
      for (RtpParameters.Encoding encoding : parameters.encodings) {
        if (encoding == null) {
          continue;
        }
        // A positive minimum is written to every encoding; with no minimum and no override,
        // existing minimums stay as they are.
        if (minBitrateBps > 0) {
          encoding.minBitrateBps = minBitrateBps;
        } else if (runtimeLowBitrateOverride) {
          // 显式覆盖时清空已有的 minBitrateBps
          encoding.minBitrateBps = null;
        }
        encoding.maxBitrateBps = maxBitrateBps;
        encoding.maxFramerate = effectiveMaxFps;
        appliedEncodingCount++;
      }
      if (appliedEncodingCount == 0) {
        getLogger().warn("video sender encodings all null:" + peerInfo.getPeerId());
        return;
      }
      boolean setParameters = sender.setParameters(parameters);
      RtpParameters effectiveParameters = sender.getParameters();
      RtpParameters.DegradationPreference effectiveDegradation =
          effectiveParameters == null ? null : effectiveParameters.degradationPreference;
      getLogger().info("video sender send limits"
              + " peerId=" + peerInfo.getPeerId()
              + ", reason=" + reason
              + ", configuredFps=" + configuredMaxFps
              + ", runtimeMaxFps=" + (runtimeMaxFps == null ? "none" : runtimeMaxFps)
              + ", currentEffectiveFps=" + currentEffectiveMaxFps
              + ", effectiveFps=" + effectiveMaxFps
              + ", maxFramerate=" + effectiveMaxFps
              + ", configuredDegradationPreference="
              + (degradationPreference == null || degradationPreference.trim().length() == 0
              ? "default" : degradationPreference)
              + ", targetDegradationPreference=" + VideoSenderDegradationPreference.format(targetDegradation)
              + ", previousDegradationPreference=" + VideoSenderDegradationPreference.format(previousDegradation)
              + ", effectiveDegradationPreference=" + VideoSenderDegradationPreference.format(effectiveDegradation)
              + ", configuredMinKbps=" + peerConnectionParameters.videoMinBitrate
              + ", effectiveMinKbps=" + effectiveMinBitrateKbps
              + ", minBitrateBps=" + (minBitrateBps > 0 ? minBitrateBps : "none")
              + ", configuredKbps=" + configuredBitrateKbps
              + ", runtimeMaxKbps=" + (runtimeMaxBitrateKbps == null ? "none" : runtimeMaxBitrateKbps)
              + ", effectiveKbps=" + effectiveBitrateKbps
              + ", maxBitrateBps=" + maxBitrateBps
              + ", encodingCount=" + encodingCount
              + ", appliedEncodingCount=" + appliedEncodingCount
              + ", setParameters=" + setParameters);
      if (!setParameters) {
        getLogger().warn("video sender send limits setParameters false:" + peerInfo.getPeerId());
      }
    } catch (Exception e) {
      getLogger().error("video sender send limits exception:"
          + peerInfo.getPeerId() + ", error=" + e.getMessage());
      e.printStackTrace();
    }
  }

  /**
   * Errors go to the owning client, which decides how to surface them.
   */
  private void reportError(final String errorMessage) {
    ownerClient.reportError(errorMessage);
  }

  public boolean isInitiator() {
    return isInitiator;
  }


  private boolean isDataChannelEnabled() {
    return ownerClient.isDataChannelEnabled();
  }


  /**
   * Counts the error in total, per code, per key and, for code 701, by phase and text category,
   * all under the stats lock. Example: with 64 keys stored, a new key for code 701 becomes
   * "overflow|key_limit_reached|unknown|unknown|701", so the map gains at most one overflow entry
   * per distinct code.
   */
  private IceCandidateErrorStats recordIceCandidateError(
      String eventKey, int errorCode, String errorText, long nowMs) {
    synchronized (iceCandidateErrorStatsLock) {
      String normalizedKey = eventKey;
      if (!iceCandidateErrorCountByKey.containsKey(eventKey)
          && iceCandidateErrorCountByKey.size() >= ICE_CANDIDATE_ERROR_MAX_KEYS) {
        normalizedKey = "overflow|key_limit_reached|unknown|unknown|" + errorCode;
      }
      iceCandidateErrorCountTotal++;
      // The first timestamp is set only once; zero or negative means not yet set.
      if (firstIceCandidateErrorAtMs <= 0) {
        firstIceCandidateErrorAtMs = nowMs;
      }
      lastIceCandidateErrorAtMs = nowMs;
      Integer currentCodeCount = iceCandidateErrorCountByCode.get(errorCode);
      iceCandidateErrorCountByCode.put(errorCode, currentCodeCount == null ? 1 : currentCodeCount + 1);
      Integer currentKeyCount = iceCandidateErrorCountByKey.get(normalizedKey);
      int nextKeyCount = currentKeyCount == null ? 1 : currentKeyCount + 1;
      iceCandidateErrorCountByKey.put(normalizedKey, nextKeyCount);
      if (errorCode == 701) {
        // A 701 error counts as post-connected only if a first-connected time exists and the error
        // is not earlier than it.
        if (isCandidateErrorAfterConnected(nowMs, firstConnectedAtMs)) {
          postConnected701Count++;
        } else {
          preConnected701Count++;
        }
        String category = classifyIce701ErrorText(errorCode, errorText);
        Integer currentCategoryCount = ice701ErrorCountByCategory.get(category);
        ice701ErrorCountByCategory.put(
            category,
            currentCategoryCount == null ? 1 : currentCategoryCount + 1);
      }
      // Returns the count for the stored key, which drives shouldLogIceCandidateErrorSummary.
      return new IceCandidateErrorStats(normalizedKey, iceCandidateErrorCountTotal, nextKeyCount);
    }
  }

  /**
   * Records only the first connection, whether it came from ICE or from the peer connection state.
   */
  private void markFirstConnectedAtMs() {
    if (firstConnectedAtMs <= 0) {
      firstConnectedAtMs = System.currentTimeMillis();
    }
  }

  /**
   * Matching is case-insensitive on the error text. Example: "STUN binding request timed out"
   * gives stun_binding_timeout; "TURN allocate timeout" gives turn_allocate_timeout; a text
   * containing "host lookup" is checked first and wins.
   */
  static String classifyIce701ErrorText(int errorCode, String errorText) {
    if (errorCode != 701) {
      return ICE_701_CATEGORY_NOT_701;
    }
    String normalized = errorText == null ? "" : errorText.toLowerCase(Locale.US);
    if (normalized.contains("host lookup")) {
      return ICE_701_CATEGORY_HOST_LOOKUP;
    }
    if (normalized.contains("stun")
        && normalized.contains("binding")
        && containsTimeoutSignal(normalized)) {
      return ICE_701_CATEGORY_STUN_BINDING_TIMEOUT;
    }
    if (normalized.contains("turn")
        && normalized.contains("allocate")
        && containsTimeoutSignal(normalized)) {
      return ICE_701_CATEGORY_TURN_ALLOCATE_TIMEOUT;
    }
    return ICE_701_CATEGORY_OTHER;
  }

  /**
   * Accepts either "timeout" or "timed out"; callers pass already lowercased text.
   */
  static boolean containsTimeoutSignal(String normalizedErrorText) {
    if (normalizedErrorText == null) {
      return false;
    }
    return normalizedErrorText.contains("timeout")
        || normalizedErrorText.contains("timed out");
  }

  /**
   * Compares against enum names because the state fields are kept as strings.
   */
  static boolean isIceConnectedOrCompleted(String iceConnectionState) {
    if (iceConnectionState == null) {
      return false;
    }
    return PeerConnection.IceConnectionState.CONNECTED.name().equals(iceConnectionState)
        || PeerConnection.IceConnectionState.COMPLETED.name().equals(iceConnectionState);
  }

  /**
   * Suspect only when 701 errors occurred before any connection, neither ICE nor the peer
   * connection ever connected, and the last states are not connected either.
   */
  static boolean computeIce701FailureSuspect(
      int ice701Count,
      int preConnected701Count,
      boolean everIceConnected,
      boolean everPeerConnected,
      String lastPeerConnectionState,
      String lastIceConnectionState) {
    return ice701Count > 0
        && preConnected701Count > 0
        && !everIceConnected
        && !everPeerConnected
        && !PeerConnection.PeerConnectionState.CONNECTED.name().equals(lastPeerConnectionState)
        && !isIceConnectedOrCompleted(lastIceConnectionState);
  }

  /**
   * Logs at most once per instance; if no error has been recorded yet the call returns without
   * marking, so a later call can still log. Counters are copied under the lock and the line is
   * built outside it.
   */
  public void logIceCandidateErrorCallSummary(String trigger, boolean closeUi) {
    int errorCountSnapshot;
    int preConnected701CountSnapshot;
    int postConnected701CountSnapshot;
    long firstErrorAtSnapshot;
    long lastErrorAtSnapshot;
    Map<Integer, Integer> codeCountsSnapshot;
    Map<String, Integer> keyCountsSnapshot;
    Map<String, Integer> category701CountsSnapshot;
    synchronized (iceCandidateErrorStatsLock) {
      if (iceCandidateErrorCountTotal == 0 || iceCandidateErrorCallSummaryLogged) {
        return;
      }
      iceCandidateErrorCallSummaryLogged = true;
      errorCountSnapshot = iceCandidateErrorCountTotal;
      preConnected701CountSnapshot = preConnected701Count;
      postConnected701CountSnapshot = postConnected701Count;
      firstErrorAtSnapshot = firstIceCandidateErrorAtMs;
      lastErrorAtSnapshot = lastIceCandidateErrorAtMs;
      codeCountsSnapshot = new LinkedHashMap<>(iceCandidateErrorCountByCode);
      keyCountsSnapshot = new LinkedHashMap<>(iceCandidateErrorCountByKey);
      category701CountsSnapshot = new LinkedHashMap<>(ice701ErrorCountByCategory);
    }
    int ice701Count = 0;
    boolean hasHighErrorCode = false;
    // A single code above 700 switches the whole summary to warn level; otherwise it is logged as
    // an error.
    for (Map.Entry<Integer, Integer> entry : codeCountsSnapshot.entrySet()) {
      if (entry.getKey() != null && entry.getKey() > 700) {
        hasHighErrorCode = true;
      }
      if (entry.getKey() != null && entry.getKey() == 701) {
        ice701Count = entry.getValue() == null ? 0 : entry.getValue();
      }
    }
    // Connected if either ICE or the peer connection state ever reached a connected state.
    boolean callConnected = everIceConnected || everPeerConnected;
    long recordedFirstConnectedAtMs = firstConnectedAtMs;
    boolean ice701FailureSuspect = computeIce701FailureSuspect(
        ice701Count,
        preConnected701CountSnapshot,
        everIceConnected,
        everPeerConnected,
        lastPeerConnectionState,
        lastIceConnectionState);
    String summary = "rtc_ice_candidate_error_call_summary"
        + " summaryPath=" + SUMMARY_PATH_ICE_701
        + " peerId=" + peerInfo.getPeerId()
        + " callGroupId=" + callGroupId
        + " callId=" + callId
        + " iceTransportType=" + iceTransportsType
        + " closeReason=" + sanitizeLogToken(trigger, 48)
        + " notifyClosed=" + closeUi
        + " iceServerCount=" + iceServerCount
        + " iceHostSummary=" + iceHostSummary
        + " probeSelectedHost=" + probeSelectedHost
        + " probeFailureKind=" + probeFailureKind
        + " probeElapsedMs=" + probeElapsedMs
        + " iceErrorTotal=" + errorCountSnapshot
        + " ice701Count=" + ice701Count
        + " errorCodeCounts=" + formatIntegerCountMap(codeCountsSnapshot)
        + " errorKeyHashCounts=" + formatHashedKeyCountMap(keyCountsSnapshot)
        + " connected=" + callConnected
        + " everIceConnected=" + everIceConnected
        + " everPeerConnected=" + everPeerConnected
        + " lastIceConnectionState=" + lastIceConnectionState
        + " lastPeerConnectionState=" + lastPeerConnectionState
        + " lastIceGatheringState=" + lastIceGatheringState
        + " preConnected701Count=" + preConnected701CountSnapshot
        + " postConnected701Count=" + postConnected701CountSnapshot
        + " ice701HostLookupCount="
        + getCount(category701CountsSnapshot, ICE_701_CATEGORY_HOST_LOOKUP)
        + " ice701StunBindingTimeoutCount="
        + getCount(category701CountsSnapshot, ICE_701_CATEGORY_STUN_BINDING_TIMEOUT)
        + " ice701TurnAllocateTimeoutCount="
        + getCount(category701CountsSnapshot, ICE_701_CATEGORY_TURN_ALLOCATE_TIMEOUT)
        + " ice701OtherCount="
        + getCount(category701CountsSnapshot, ICE_701_CATEGORY_OTHER)
        + " firstIceCandidateErrorAtMs=" + firstErrorAtSnapshot
        + " lastIceCandidateErrorAtMs=" + lastErrorAtSnapshot
        + " firstConnectedAtMs=" + recordedFirstConnectedAtMs
        + " ice701FailureSuspect=" + ice701FailureSuspect;
    if (hasHighErrorCode) {
      getLogger().warn(summary);
    } else {
      getLogger().error(summary);
    }
  }

  /**
   * Limits per-key detail logs to counts 1, 2, 3, 5, 10, 20, 50, 100, 200 and then 400, 800 and so
   * on. Example: 400 gives true, 300 gives false. The doubling stops before int overflow.
   */
  private static boolean shouldLogIceCandidateErrorSummary(int count) {
    if (count <= 3) {
      return true;
    }
    if (count == 5 || count == 10 || count == 20 || count == 50 || count == 100 || count == 200) {
      return true;
    }
    int nextThreshold = 200;
    while (nextThreshold < count && nextThreshold <= Integer.MAX_VALUE / 2) {
      nextThreshold *= 2;
    }
    return count > 200 && count == nextThreshold;
  }

  /**
   * Null map, null key or missing entry all read as 0.
   */
  private static int getCount(Map<String, Integer> counts, String key) {
    if (counts == null || key == null) {
      return 0;
    }
    Integer value = counts.get(key);
    return value == null ? 0 : value;
  }

  /**
   * Deduplicates servers by scheme, host, port and transport in first-seen order and lists at most
   * 8. Example: two identical "stun:relay:3478" entries give
   * "unique=1,items=stun|relay|3478|unknown"; ten distinct ones add ",more=2".
   */
  private static String buildIceHostSummary(List<PeerConnection.IceServer> iceServers) {
    if (iceServers == null || iceServers.isEmpty()) {
      return "unique=0,items=none";
    }
    LinkedHashSet<String> summaries = new LinkedHashSet<>();
    for (PeerConnection.IceServer iceServer : iceServers) {
      if (iceServer == null) {
        continue;
      }
      // Port 0 makes the port "unknown" unless the URI itself carries one.
      SanitizedIceUri sanitizedIceUri = sanitizeIceUri(iceServer.uri, 0);
      summaries.add(sanitizedIceUri.scheme
          + "|" + sanitizedIceUri.host
          + "|" + sanitizedIceUri.port
          + "|" + sanitizedIceUri.transport);
    }
    StringBuilder builder = new StringBuilder();
    int maxItems = 8;
    int itemCount = 0;
    for (String summary : summaries) {
      if (itemCount >= maxItems) {
        break;
      }
      if (builder.length() > 0) {
        builder.append(';');
      }
      builder.append(summary);
      itemCount++;
    }
    String more = summaries.size() > maxItems
        ? ",more=" + (summaries.size() - maxItems)
        : "";
    return "unique=" + summaries.size()
        + ",items=" + (builder.length() == 0 ? "none" : builder.toString())
        + more;
  }

  /**
   * Empty or null hosts become "unknown" and values are cut to 96 characters.
   */
  private static String formatProbeSelectedHost(String probeSelectedHost) {
    String sanitized = sanitizeLogToken(probeSelectedHost, 96);
    return sanitized == null || sanitized.isEmpty() ? "unknown" : sanitized;
  }

  private static String formatSummaryId(String raw) {
    return sanitizeLogToken(raw, 128);
  }

  /**
   * Entries keep insertion order, the order codes were first seen.
   */
  private static String formatIntegerCountMap(Map<Integer, Integer> counts) {
    if (counts == null || counts.isEmpty()) {
      return "none";
    }
    StringBuilder builder = new StringBuilder();
    for (Map.Entry<Integer, Integer> entry : counts.entrySet()) {
      if (builder.length() > 0) {
        builder.append(',');
      }
      builder.append(entry.getKey()).append(':').append(entry.getValue());
    }
    return builder.toString();
  }

  /**
   * Keys are replaced by a short hash so host names do not appear in the summary; keys with equal
   * hashes have their counts added together.
   */
  private static String formatHashedKeyCountMap(Map<String, Integer> keyCounts) {
    if (keyCounts == null || keyCounts.isEmpty()) {
      return "none";
    }
    Map<String, Integer> merged = new LinkedHashMap<>();
    for (Map.Entry<String, Integer> entry : keyCounts.entrySet()) {
      String hashed = shortSha256(entry.getKey());
      Integer current = merged.get(hashed);
      int count = (entry.getValue() == null ? 0 : entry.getValue())
          + (current == null ? 0 : current);
      merged.put(hashed, count);
    }
    StringBuilder builder = new StringBuilder();
    for (Map.Entry<String, Integer> entry : merged.entrySet()) {
      if (builder.length() > 0) {
        builder.append(',');
      }
      builder.append(entry.getKey()).append(':').append(entry.getValue());
    }
    return builder.toString();
  }

  /**
   * First 8 digest bytes as 16 lowercase hex characters. A null input hashes the text "null". Any
   * digest error returns a fixed marker.
   */
  private static String shortSha256(String value) {
    try {
      MessageDigest digest = MessageDigest.getInstance("SHA-256");
      byte[] hash = digest.digest(String.valueOf(value).getBytes(StandardCharsets.UTF_8));
      StringBuilder builder = new StringBuilder(16);
      for (int i = 0; i < 8 && i < hash.length; i++) {
        int b = hash[i] & 0xff;
        builder.append(HEX_CHARS[b >>> 4]);
        builder.append(HEX_CHARS[b & 0x0f]);
      }
      return builder.toString();
    } catch (Exception e) {
      return "hash_unavailable";
    }
  }

  /**
   * Reduces an ICE URL to scheme, host, port and transport query value, dropping fragment, path
   * and any user info before '@'. Example: "turn:user@relay:3478?transport=udp" gives turn, relay,
   * 3478, udp. A missing or leading colon gives "invalid".
   */
  private static SanitizedIceUri sanitizeIceUri(String rawUri, int rawPort) {
    String uri = rawUri == null ? "" : rawUri.trim();
    String port = sanitizePort(rawPort);
    if (uri.isEmpty()) {
      return new SanitizedIceUri("empty", "unknown", port, "unknown");
    }
    int schemeEnd = uri.indexOf(':');
    if (schemeEnd <= 0) {
      return new SanitizedIceUri("invalid", "unknown", port, "unknown");
    }
    String scheme = sanitizeLogToken(uri.substring(0, schemeEnd).toLowerCase(Locale.US), 24);
    String rest = uri.substring(schemeEnd + 1);
    if (rest.startsWith("//")) {
      rest = rest.substring(2);
    }
    int queryStart = rest.indexOf('?');
    String query = queryStart >= 0 ? rest.substring(queryStart + 1) : "";
    if (queryStart >= 0) {
      rest = rest.substring(0, queryStart);
    }
    int fragmentStart = rest.indexOf('#');
    if (fragmentStart >= 0) {
      rest = rest.substring(0, fragmentStart);
    }
    int pathStart = rest.indexOf('/');
    if (pathStart >= 0) {
      rest = rest.substring(0, pathStart);
    }
    int userInfoEnd = rest.lastIndexOf('@');
    // A trailing '@' with nothing after it is left in place rather than producing an empty host.
    if (userInfoEnd >= 0 && userInfoEnd + 1 < rest.length()) {
      rest = rest.substring(userInfoEnd + 1);
    }
    HostPort hostPort = parseHostPort(rest, port);
    return new SanitizedIceUri(scheme, hostPort.host, hostPort.port, parseIceTransport(query));
  }

  /**
   * A bracketed IPv6 literal takes its port after "]:". A value with one colon splits into host
   * and port. A value with several colons and no brackets stays whole as host with the fallback
   * port.
   */
  private static HostPort parseHostPort(String hostPort, String fallbackPort) {
    String value = hostPort == null ? "" : hostPort.trim();
    if (value.isEmpty()) {
      return new HostPort("unknown", fallbackPort);
    }
    if (value.startsWith("[")) {
      int hostEnd = value.indexOf(']');
      // "[]" and a missing ']' (indexOf -1) both fall back to an unknown host.
      if (hostEnd <= 1) {
        return new HostPort("unknown", fallbackPort);
      }
      String host = sanitizeLogToken(value.substring(1, hostEnd), 96);
      String port = value.length() > hostEnd + 2 && value.charAt(hostEnd + 1) == ':'
          ? sanitizePort(value.substring(hostEnd + 2), fallbackPort)
          : fallbackPort;
      return new HostPort(host, port);
    }
    int portStart = value.lastIndexOf(':');
    if (portStart > 0 && !value.substring(0, portStart).contains(":")) {
      String host = sanitizeLogToken(value.substring(0, portStart), 96);
      String port = sanitizePort(value.substring(portStart + 1), fallbackPort);
      return new HostPort(host, port);
    }
    return new HostPort(sanitizeLogToken(value, 96), fallbackPort);
  }

  /**
   * Returns the first "transport" value (key compared case-insensitively) lowercased and
   * sanitized; no such pair gives "unknown".
   */
  private static String parseIceTransport(String query) {
    if (query == null || query.trim().isEmpty()) {
      return "unknown";
    }
    String[] parts = query.split("&");
    for (String part : parts) {
      String[] keyValue = part.split("=", 2);
      if (keyValue.length == 2 && "transport".equalsIgnoreCase(keyValue[0])) {
        return sanitizeLogToken(keyValue[1].toLowerCase(Locale.US), 24);
      }
    }
    return "unknown";
  }

  /**
   * Zero or negative ports are reported as unknown.
   */
  private static String sanitizePort(int port) {
    return port > 0 ? String.valueOf(port) : "unknown";
  }

  /**
   * Only all-digit values are accepted; anything else, including a sign or spaces inside, returns
   * the fallback.
   */
  private static String sanitizePort(String value, String fallback) {
    if (value == null) {
      return fallback;
    }
    String trimmed = value.trim();
    if (trimmed.isEmpty()) {
      return fallback;
    }
    for (int i = 0; i < trimmed.length(); i++) {
      if (!Character.isDigit(trimmed.charAt(i))) {
        return fallback;
      }
    }
    return trimmed;
  }

  private static String sanitizeLogToken(String value) {
    return sanitizeLogToken(value, 96);
  }

  /**
   * Whitespace, commas, semicolons and pipes collapse to one underscore so a value cannot split
   * the space-, comma- and pipe-delimited log fields. Example: " a b|c " becomes "a_b_c". Null or
   * blank gives "unknown".
   */
  private static String sanitizeLogToken(String value, int maxLength) {
    if (value == null) {
      return "unknown";
    }
    String sanitized = value.trim().replaceAll("[\\s,;|]+", "_");
    if (sanitized.isEmpty()) {
      return "unknown";
    }
    if (sanitized.length() > maxLength) {
      return sanitized.substring(0, maxLength);
    }
    return sanitized;
  }

  /**
   * Keeps spaces but folds line breaks into one space and cuts at 160 characters, so each error
   * text stays on one log line.
   */
  private static String sanitizeErrorText(String value) {
    if (value == null) {
      return "unknown";
    }
    String sanitized = value.trim().replaceAll("[\\r\\n]+", " ");
    if (sanitized.isEmpty()) {
      return "unknown";
    }
    if (sanitized.length() > 160) {
      return sanitized.substring(0, 160);
    }
    return sanitized;
  }

  /**
   * Takes this peer's queued remote candidates from the owner's map, keyed by peer id, and hands
   * each to the connection. Clearing empties the list object held in that map, so the same
   * candidates are not added again later.
   */
  private void drainCandidates() {
    if (canRunPeerCallback("drainCandidates")) {
      if (peerConnection == null) {
        getLogger().warn("drainCandidates skipped, peerConnection null:" + peerInfo.getPeerId());
        return;
      }
      long id=peerInfo.getPeerId();
      if ((queuedRemoteCandidates = ownerClient.getQueuedRemoteCandidates().get(id)) != null) {
        Log.d(TAG, "Add " + queuedRemoteCandidates.size() + " remote candidates");
        for (final IceCandidate candidate : queuedRemoteCandidates) {
          peerConnection.addIceCandidate(candidate, new AddIceObserver() {
            @Override
            public void onAddSuccess() {
              getLogger().info("qmsdk Candidate " + candidate + " successfully added:" + peerInfo.getPeerId());
            }

            @Override
            public void onAddFailure(String error) {
              getLogger().error("qmsdk Candidate " + candidate + " addition failed: " + error);
            }
          });
        }
        queuedRemoteCandidates.clear();
        queuedRemoteCandidates = null;
      }
    }
  }

  /**
   * Logs a fingerprint of each built offer: hashes of the call group id, peer id and SDP text,
   * plus the SDP length, so offers can be traced without logging their content.
   */
  private void logOfferPayloadBuiltIfNeeded(SessionDescription sessionDescription) {
    if (sessionDescription == null || sessionDescription.type != SessionDescription.Type.OFFER) {
      return;
    }
    String callTraceId = SdkContext.getCallSessionManager().getGroupId();
    String trimmedCallTraceId = callTraceId == null ? "" : callTraceId.trim();
    boolean groupIdMissing = trimmedCallTraceId.isEmpty();
    String localDescription = sessionDescription.description == null
        ? "" : sessionDescription.description;
    String trimmedDescription = localDescription.trim();
    getLogger().info("call_trace, event:offer_payload_built"
        + ", callTraceId:" + (groupIdMissing
        ? "missing" : hashValue(trimmedCallTraceId))
        + ", groupIdMissing:" + groupIdMissing
        + ", peerHash:" + hashValue(String.valueOf(peerInfo.getPeerId()))
        + ", payloadLength:" + localDescription.length()
        + ", payloadHash:" + (trimmedDescription.isEmpty() ? "blank" : hashValue(localDescription))
        + ", sendMethod:peer_connection_sdp_observer"
        + ", result:local_sdp_ready"
        + ", sdpType:" + sessionDescription.type);
  }

  /**
   * String.hashCode in hex; null hashes to "0". This is a short fingerprint, not a digest.
   */
  private static String hashValue(String value) {
    return Integer.toHexString(value == null ? 0 : value.hashCode());
  }

  /**
   * Example: no earlier local SDP gives true; an earlier one with both descriptions set (a
   * renegotiation) gives true; an earlier one while the remote is still missing gives false.
   */
  static boolean canCreateLocalDescription(
      boolean hasExistingLocalDescription,
      boolean hasLocalDescription,
      boolean hasRemoteDescription) {
    return !hasExistingLocalDescription || (hasLocalDescription && hasRemoteDescription);
  }

  /**
   * Zero means never connected, so every error then counts as pre-connected.
   */
  static boolean isCandidateErrorAfterConnected(long errorAtMs, long firstConnectedAtMs) {
    return firstConnectedAtMs > 0 && errorAtMs >= firstConnectedAtMs;
  }

  /**
   * Needs both a sender and a transceiver, and either an offer match or an existing reservation.
   */
  static boolean isPreAnswerAudioCandidateReady(
      boolean hasSender,
      boolean offerMatched,
      boolean reserved,
      boolean hasTransceiver) {
    return hasSender && hasTransceiver && (offerMatched || reserved);
  }

  /**
   * All five conditions must hold; a stopped transceiver or unreadable sender track is never
   * trusted.
   */
  static boolean isTrustedLocalAudioState(
      boolean hasSender,
      boolean hasTransceiver,
      boolean stopped,
      boolean senderMatched,
      boolean senderTrackReadable) {
    return hasSender && hasTransceiver && !stopped && senderMatched && senderTrackReadable;
  }

  /**
   * What onSetSuccess does after a description is applied, derived in resolveSdpSetSuccessAction.
   */
  enum SdpSetSuccessAction {
    NONE,
    SEND_LOCAL_DESCRIPTION,
    SEND_LOCAL_DESCRIPTION_AND_DRAIN,
    MARK_REMOTE_DESCRIPTION_SET_AND_DRAIN
  }


  /**
   * Ready means the transceiver now has the wanted direction; changed means setDirection was
   * actually called and succeeded.
   */
  private static class DirectionSyncResult {
    final boolean ready;
    final boolean changed;

    private DirectionSyncResult(boolean ready, boolean changed) {
      this.ready = ready;
      this.changed = changed;
    }

    static DirectionSyncResult ready(boolean changed) {
      return new DirectionSyncResult(true, changed);
    }

    static DirectionSyncResult notReady() {
      return new DirectionSyncResult(false, false);
    }
  }

  /**
   * Native observer. Each callback is re-posted through executePeerCallbackGuarded;
   * connection-state bookkeeping for the error summary happens before the post.
   */
  private class PCObserver implements PeerConnection.Observer {
    @Override
    public void onIceCandidate(final IceCandidate candidate) {
      executePeerCallbackGuarded("onIceCandidate local:" + peerInfo.getPeerId(), new Runnable() {
        @Override
        public void run() {
          events.onIceCandidate(candidate);
        }
      });
    }

    @Override
    public void onIceCandidateError(final IceCandidateErrorEvent event) {
      // Every error is logged, then counted under its sanitized server key; the detail summary is
      // repeated only at the counts chosen by shouldLogIceCandidateErrorSummary.
      executePeerCallbackGuarded("onIceCandidateError:" + peerInfo.getPeerId(), () -> {
        if (event != null) {
          String message = "qmsdk, IceCandidateError address: " + event.address + ", port: " + event.port
              + ", url: " + event.url
              + ", errorCode: " + event.errorCode + ", errorText: " + event.errorText;

          // Codes above 700 are logged as warnings, lower codes as errors.
          if (event.errorCode > 700) {
            getLogger().warn(message);
          } else {
            getLogger().error(message);
          }
          SanitizedIceUri sanitizedIceUri = sanitizeIceUri(event.url, event.port);
          long nowMs = System.currentTimeMillis();
          IceCandidateErrorStats errorStats = recordIceCandidateError(
              sanitizedIceUri.eventKey(event.errorCode),
              event.errorCode,
              event.errorText,
              nowMs);
          if (shouldLogIceCandidateErrorSummary(errorStats.countForKey)) {
            String summary = "rtc_ice_candidate_error_summary"
                + " peerId=" + peerInfo.getPeerId()
                + " iceTransportType=" + iceTransportsType
                + " eventKey=" + errorStats.eventKey
                + " address=" + sanitizeLogToken(event.address)
                + " port=" + event.port
                + " errorCode=" + event.errorCode
                + " errorText=" + sanitizeErrorText(event.errorText)
                + " countTotal=" + errorStats.countTotal
                + " countForKey=" + errorStats.countForKey
                + " lastIceConnectionState=" + lastIceConnectionState
                + " lastPeerConnectionState=" + lastPeerConnectionState
                + " lastIceGatheringState=" + lastIceGatheringState;
            if (event.errorCode > 700) {
              getLogger().warn(summary);
            } else {
              getLogger().error(summary);
            }
          }
        }
      });
    }

    @Override
    public void onIceCandidatesRemoved(final IceCandidate[] candidates) {
      executePeerCallbackGuarded("onIceCandidatesRemoved local:" + peerInfo.getPeerId(),
              new Runnable() {
                @Override
                public void run() {
                  events.onIceCandidatesRemoved(candidates);
                }
              });
    }

    @Override
    public void onSignalingChange(PeerConnection.SignalingState newState) {
      executePeerCallbackGuarded("onSignalingChange:" + newState + ":" +
              peerInfo.getPeerId(), () -> {
        getLogger().info("SignalingState: " + newState + ":" + peerInfo.getPeerId());
      });
    }

    @Override
    public void onIceConnectionChange(final PeerConnection.IceConnectionState newState) {
      // Updated on the native thread before the guard so the ICE error summary reflects this state
      // even after disposal.
      lastIceConnectionState = String.valueOf(newState);
      if (isIceConnectedOrCompleted(lastIceConnectionState)) {
        everIceConnected = true;
        markFirstConnectedAtMs();
      }
      executePeerCallbackGuarded("onIceConnectionChange:" + newState + ":" + peerInfo.getPeerId(),
              new Runnable() {
                @Override
                public void run() {
                  // Only CONNECTED, DISCONNECTED and FAILED reach the listener; every state is
                  // still published to the global observer below.
                  if (newState == PeerConnection.IceConnectionState.CONNECTED) {
                    events.onIceConnected();
                  } else if (newState == PeerConnection.IceConnectionState.DISCONNECTED) {
                    events.onIceDisconnected();
                  } else if (newState == PeerConnection.IceConnectionState.FAILED) {
                      events.onIceFailed();
                  }

                  IceConnectionChangeEventParam paramData = new IceConnectionChangeEventParam();
                  paramData.setState(newState);
                  paramData.setPeerInfo(peerInfo);
                  QmWebrtcEventObserver.getInstance().trigger(QmWebrtcEventType.ICE_CONNECTION_CHANGE, paramData);
                }
              });
    }

    @Override
    public void onConnectionChange(final PeerConnection.PeerConnectionState newState) {
      // Recorded before the guard for the same reason as the ICE state.
      lastPeerConnectionState = String.valueOf(newState);
      if (newState == PeerConnection.PeerConnectionState.CONNECTED) {
        everPeerConnected = true;
        markFirstConnectedAtMs();
      }
      executePeerCallbackGuarded("onConnectionChange:" + newState + ":" +
              peerInfo.getPeerId(), () -> {
        if (newState == PeerConnection.PeerConnectionState.CONNECTED) {
          events.onConnected();
        } else if (newState == PeerConnection.PeerConnectionState.DISCONNECTED) {
          events.onDisconnected();
        } else if (newState == PeerConnection.PeerConnectionState.FAILED) {
          // A failed peer connection is reported as an error through the owning client rather than
          // as a separate event.
          reportError("DTLS connection failed.");
        }
      });
    }

    @Override
    public void onIceGatheringChange(final PeerConnection.IceGatheringState newState) {
      executePeerCallbackGuarded("onIceGatheringChange:" + newState + ":" + peerInfo.getPeerId(),
              () -> {
          // Unlike the other states, the gathering state is stored inside the guarded task, so it
          // is not updated once the peer is inactive.
          lastIceGatheringState = String.valueOf(newState);
          getLogger().info("qmsdk IceGatheringState: " + newState + ":" + peerInfo.getPeerId());
            });
    }

    @Override
    public void onIceConnectionReceivingChange(final boolean receiving) {
      executePeerCallbackGuarded("onIceConnectionReceivingChange:" +
              peerInfo.getPeerId(), () -> getLogger().info("qmsdk IceConnectionReceiving changed to " + receiving));
    }
    @Override
    public void onSelectedCandidatePairChanged(CandidatePairChangeEvent event) {
      executePeerCallbackGuarded("onSelectedCandidatePairChanged:" +
              peerInfo.getPeerId(), () -> {
        StringBuilder stringBuilder = new StringBuilder();
        if(event != null) {
          stringBuilder.append("because:").append(event.reason);
          stringBuilder.append("\nlocal candidate:");
          stringBuilder.append(event.local.toString());
          stringBuilder.append("\nremote candidate:");
          stringBuilder.append(event.remote.toString());
        }
        getLogger().info("qmsdk, qmrtc:" + peerInfo.getPeerId() + "," +
                " Selected candidate pair changed," + stringBuilder.toString());
      });
    }
    @Override
    public void onAddStream(final MediaStream stream) {
      executePeerCallbackGuarded("onAddStream remote:" +
              peerInfo.getPeerId(), new Runnable() {
        @Override
        public void run() {
          try {
            MediaStreamTrackPrinter printer = new MediaStreamTrackPrinter();
            String info = printer.formatStreamInfo(stream);

            getLogger().info(info);
            if (peerConnection == null) {
              return;
            }
            // A stream with more than one audio or video track is logged and ignored.
            if (stream.audioTracks.size() > 1 || stream.videoTracks.size() > 1) {
              getLogger().info("qmsdk Weird-looking stream: " + stream);
              return;
            }
            if (stream.audioTracks.size() == 1) {
              // Only the reference is kept; audio needs no sink binding.
              remoteAudioTrack = stream.audioTracks.get(0);
            }
            if (stream.videoTracks.size() == 1) {
              bindRemoteVideoTrackIfNeeded(stream.videoTracks.get(0), "onAddStream");
            }
          } catch (Exception e) {
            getLogger().error("ex:" + e.getMessage());
            e.printStackTrace();
          }
        }
      });
    }

    @Override
    public void onRemoveStream(final MediaStream stream) {
      executePeerCallbackGuarded("onRemoveStream remote:" +
              peerInfo.getPeerId(), () -> {
        try {
          MediaStreamTrackPrinter printer = new MediaStreamTrackPrinter();
          String info = printer.formatStreamInfo(stream);
          getLogger().info(info);

          // Both remote track references are dropped, and the render sink is removed from the
          // video track.
          VideoTrack removedVideoTrack = remoteVideoTrack;
          VideoSink sink = remoteRender;
          remoteAudioTrack = null;
          remoteVideoTrack = null;
          if (removedVideoTrack != null && sink != null) {
            removedVideoTrack.removeSink(sink);
          }
        } catch (Exception e) {
          getLogger().error("ex:" + e.getMessage());
          e.printStackTrace();
        }
      });
    }


    @Override
    public void onDataChannel(final DataChannel dc) {
      // Adopts a channel opened by the remote side as the current one and registers its observer;
      // that observer's callbacks then pass canUseDataChannel, so later replacement makes them
      // stale.
      executePeerCallbackGuarded("onDataChannel:" + peerInfo.getPeerId(), () -> {
        try {
          getLogger().info("onDataChannel:" + dc.label() + ",id:" + dc.id());
        } catch (Exception e) {
          getLogger().warn("onDataChannel label unavailable:" + e.getMessage());
        }
        dataChannel = dc;
        dc.registerObserver(new DataChannel.Observer() {
            @Override
            public void onBufferedAmountChange(long previousAmount) {
              executePeerCallbackGuarded("Data channel onBufferedAmountChange:"
                      + peerInfo.getPeerId(), () -> {
                if (!canUseDataChannel(dc, "Data channel onBufferedAmountChange:" + peerInfo.getPeerId())) {
                  return;
                }
                try {
                  Log.d(TAG, "Data channel buffered amount changed: " + dc.label() + ": "
                          + dc.state());
                } catch (Exception e) {
                  e.printStackTrace();
                }
              });
            }

            @Override
            public void onStateChange() {
              executePeerCallbackGuarded("Data channel onStateChange:"
                      + peerInfo.getPeerId(), () -> {
                if (!canUseDataChannel(dc, "Data channel onStateChange:" + peerInfo.getPeerId())) {
                  return;
                }
                try {
                  getLogger().info("dc label:" + dc.label() + ",id:" + dc.id() + "," + dc.state());

                  DataChannelStateEventParam state = new DataChannelStateEventParam(dc);
                  state.setPeerInfo(peerInfo);

                  QmWebrtcEventObserver.getInstance().trigger(QmWebrtcEventType.DATA_CHANNEL_STATE_CHANGE, state);
                } catch (Exception e) {
                  getLogger().error("onStateChange ex:" + e.getMessage());
                  e.printStackTrace();
                }
              });
            }

            @Override
            public void onMessage(final DataChannel.Buffer buffer) {
              executePeerCallbackGuarded("dc onMessage:" + peerInfo.getPeerId(), () -> {
                if (!canUseDataChannel(dc, "dc onMessage:" + peerInfo.getPeerId())) {
                  return;
                }
                try {
                  DataChannelMsgParam dataChannelMsg = new DataChannelMsgParam(dc, buffer);
                  dataChannelMsg.setPeerInfo(peerInfo);

                  // Every message, text or binary, is published first; the binary check afterwards
                  // only adds a log line.
                  QmWebrtcEventObserver.getInstance().trigger(QmWebrtcEventType.DATA_CHANNEL_RECEIVED_MSG,
                          dataChannelMsg);
                  if (buffer.binary) {
                    Log.w(TAG, "Received binary msg over " + dc);
                    return;
                  }
                } catch (Exception e) {
                  getLogger().error("onMessage ex:" + e.getMessage());
                  e.printStackTrace();
                }
              });
            }
        });
      });
    }

    @Override
    public void onRenegotiationNeeded() {
      executePeerCallbackGuarded("onRenegotiationNeeded:" +
              peerInfo.getPeerId(), () -> getLogger().info("qmsdk onRenegotiationNeeded: "));
    }

    @Override
    public void onAddTrack(final RtpReceiver receiver, final MediaStream[] mediaStreams) {
      executePeerCallbackGuarded("onAddTrack remote:" + peerInfo.getPeerId(), () -> {
        try{
          // Binds video from the receiver's track; the streams array is used only for logging.
          MediaStreamTrack track = receiver != null ? receiver.track() : null;
          if (track != null) {
            MediaStreamTrackPrinter printer = new MediaStreamTrackPrinter();
            String info = printer.formatTrackInfo(track);
            getLogger().info("qmsdk add rtpReceiver," + info);
            bindRemoteVideoTrackIfNeeded(track, "onAddTrack");
          }

          MediaStreamTrackPrinter printer = new MediaStreamTrackPrinter();
          String setS = "";
          if(mediaStreams != null && mediaStreams.length > 0) {
            for(MediaStream item : mediaStreams) {
              setS += item.toString() + ";";
              getLogger().info("qmsdk onAddTrack," + printer.formatStreamInfo(item));
            }
          }
          getLogger().info("qmsdk onAddTrack: " + setS);
        } catch (Exception e) {
          getLogger().error("onAddTrack ex:" + e.getMessage());
          e.printStackTrace();
        }
      });
    }

    @Override
    public void onRemoveTrack(final RtpReceiver receiver) {
      executePeerCallbackGuarded("onRemoveTrack remote:" + peerInfo.getPeerId(), () -> {
        try{
          if (receiver == null || receiver.track() == null) {
            return;
          }

          MediaStreamTrackPrinter printer = new MediaStreamTrackPrinter();
          getLogger().info("removed track:" + printer.formatTrackInfo(receiver.track()));
        } catch (Exception e) {
          getLogger().error("onRemoveTrack ex:" + e.getMessage());
          e.printStackTrace();
        }
      });
    }

    @Override
    public void onTrack(final RtpTransceiver transceiver) {
      // Video can be bound from onAddStream, onAddTrack or here; bindRemoteVideoTrackIfNeeded
      // makes repeated binds of the same track harmless by removing the sink first.
      executePeerCallbackGuarded("onTrack:" + peerInfo.getPeerId(), () -> {
        try{
          getLogger().info("qmsdk onTrack:" + peerInfo.getPeerId());

          MediaStreamTrackPrinter printer = new MediaStreamTrackPrinter();
          String trackInfo = printer.formatTransceiverInfo(transceiver);
          getLogger().info("qmsdk qmrtc:" + trackInfo);

          if (transceiver == null || transceiver.getReceiver() == null) {
            return;
          }

          MediaStreamTrack track = transceiver.getReceiver().track();
          if (track == null) {
            return;
          }
          bindRemoteVideoTrackIfNeeded(track, "onTrack");
        } catch (Exception e) {
          getLogger().error("onTrack ex:" + e.getMessage());
          e.printStackTrace();
        }
      });
    }
  }

  /**
   * Handles create and set results for both local and remote descriptions; pendingSdpSet tells the
   * set callbacks which one finished.
   */
  class SDPObserver implements SdpObserver {
    private SDPObserver() {
    }

    @Override
    public void onCreateSuccess(final SessionDescription desc) {
      getLogger().info("SDPObserver onCreateSuccess: " + peerInfo.getPeerId());
      // If the callback is skipped, the relay ICE restart mark is cleared so it cannot attach to a
      // later description.
      executePeerCallbackGuarded("onCreateSuccess:" + peerInfo.getPeerId(), new Runnable() {
        @Override
        public void run() {
          PeerConnection currentPeerConnection = peerConnection;
          if (currentPeerConnection == null) {
            // With no connection the pending set and relay mark are discarded so they do not leak
            // into a later negotiation.
            consumePendingSdpSet();
            clearRelayIceRestartLocalDescription("peer_connection_null_before_set_local");
            return;
          }
          boolean hasLocalDescription = currentPeerConnection.getLocalDescription() != null;
          boolean hasRemoteDescription = currentPeerConnection.getRemoteDescription() != null;
          boolean canCreateLocalDescription = canCreateLocalDescription(
              localDescription != null,
              hasLocalDescription,
              hasRemoteDescription);
          if (!canCreateLocalDescription) {
            clearRelayIceRestartLocalDescription("local_description_rejected");
            reportError("Multiple SDP create.");
            return;
          }
          String sdp = desc.description;
          // The owner may rewrite the created SDP; the rewritten version is what gets logged, set
          // and later sent.
          SessionDescription localSdp = ownerClient.getLocalSdp(desc.type, sdp);
          logOfferPayloadBuiltIfNeeded(localSdp);
          // Stored before the hung-up check, so even a description that is not applied blocks
          // another create until both descriptions exist.
          localDescription = localSdp;
          try {
            boolean isHungUp = SdkContext.getCallSessionManager().isHungUp();
            if (isHungUp) {
              Log.d(TAG, "Not Set local SDP from " + localSdp.type + "Becouse Hungup");
              consumePendingSdpSet();
              clearRelayIceRestartLocalDescription("hungup_before_set_local");
              return;
            }
            Log.d(TAG, "Set local SDP from " + localSdp.type);
            // Set immediately before the native call, because onSetSuccess may run as soon as it
            // is issued.
            pendingSdpSet = resolvePendingLocalSdpSet(localSdp.type);
            currentPeerConnection.setLocalDescription(sdpObserver, localSdp);
          } catch(Exception e) {
            consumePendingSdpSet();
            clearRelayIceRestartLocalDescription("set_local_exception");
            getLogger().error("ex:" + e.getMessage());
            e.printStackTrace();
          }
        }
      }, () -> clearRelayIceRestartLocalDescription("peer_disposed_before_create_success"));
    }

    @Override
    public void onSetSuccess() {
      getLogger().info("SDPObserver onSetSuccess:" + peerInfo.getPeerId());
      executePeerCallbackGuarded("onSetSuccess-after:" + peerInfo.getPeerId(), () -> {
        PeerConnection currentPeerConnection = peerConnection;
        if (currentPeerConnection == null) {
          clearRelayIceRestartLocalDescription("peer_connection_null_after_set_success");
          return;
        }
        // Consumed before deciding, so an unexpected second success falls back to the role-based
        // rules.
        PendingSdpSet pendingSet = consumePendingSdpSet();
        SdpSetSuccessAction action = resolveSdpSetSuccessAction(
            isInitiator(),
            pendingSet,
            currentPeerConnection.getLocalDescription() != null,
            currentPeerConnection.getRemoteDescription() != null);
        switch (action) {
          case SEND_LOCAL_DESCRIPTION:
            Log.d(TAG, "Local SDP set succesfully");
            // Audio is re-synced after the local SDP is applied, then the relay mark is resolved
            // before the description goes to the listener.
            syncLocalAudioTrackAfterLocalSdpSet("local_offer_set");
            notifyRelayIceRestartLocalDescriptionIfNeeded(action, localDescription);
            events.onLocalDescription(localDescription);
            break;
          case SEND_LOCAL_DESCRIPTION_AND_DRAIN:
            Log.d(TAG, "Local SDP set succesfully");
            syncLocalAudioTrackAfterLocalSdpSet("local_answer_set");
            notifyRelayIceRestartLocalDescriptionIfNeeded(action, localDescription);
            events.onLocalDescription(localDescription);
            // After a local answer, remote candidates that arrived early can be added because both
            // descriptions now exist.
            drainCandidates();
            break;
          case MARK_REMOTE_DESCRIPTION_SET_AND_DRAIN:
            Log.d(TAG, "Remote SDP set succesfully");
            // Only this path increments the remote description counter.
            markRemoteDescriptionSet("remote_answer_set");
            syncLocalAudioTrackAfterLocalSdpSet("remote_answer_set");
            drainCandidates();
            break;
          case NONE:
          default:
            Log.d(TAG, "Remote SDP set succesfully");
            break;
        }
      });
    }

    /**
     * Runs on the native thread without the executor; the mark is cleared even when the peer is
     * already inactive, and only the error report is gated.
     */
    @Override
    public void onCreateFailure(final String error) {
      getLogger().error("SDPObserver onCreateFailure: " + error);
      clearRelayIceRestartLocalDescription("create_failure");
      if (canRunPeerCallback("onCreateFailure")) {
        reportError("createSDP error: " + error);
      }
    }

    @Override
    public void onSetFailure(final String error) {
      getLogger().error("SDPObserver onSetFailure: " + error);
      // The pending set is consumed here as well, so a failed set does not make a later success
      // look like the same kind of set.
      consumePendingSdpSet();
      clearRelayIceRestartLocalDescription("set_failure");
      if (canRunPeerCallback("onSetFailure")) {
        reportError("setSDP error: " + error);
      }
    }
  }

  /**
   * Kind of description set currently in flight, recorded by setRemoteDescription and
   * onCreateSuccess.
   */
  enum PendingSdpSet {
    NONE,
    LOCAL_OFFER,
    LOCAL_ANSWER,
    REMOTE_OFFER,
    REMOTE_ANSWER
  }

  /**
   * Outcome of resolveLocalAudioSenderCreateAction used while building the connection.
   */
  enum LocalAudioSenderCreateAction {
    ADD_TRACK,
    RESERVE_WITHOUT_TRACK,
    SKIP
  }

  /**
   * Result of reading a sender's track, keeping a failed read apart from a sender with no track.
   */
  private static class SafeTrackResult {
    final boolean success;
    final MediaStreamTrack track;

    private SafeTrackResult(boolean success, MediaStreamTrack track) {
      this.success = success;
      this.track = track;
    }

    static SafeTrackResult success(MediaStreamTrack track) {
      return new SafeTrackResult(true, track);
    }

    static SafeTrackResult failure() {
      return new SafeTrackResult(false, null);
    }
  }

  /**
   * One offer-matched audio transceiver with its sender, list index, score and parsed remote
   * direction; its transceiver stable id holds the mid.
   */
  private static class PreAnswerAudioCandidate {
    final RtpTransceiver transceiver;
    final RtpSender sender;
    final int index;
    final int score;
    final String mid;
    final String senderStableId;
    final String transceiverStableId;
    final RtpTransceiver.RtpTransceiverDirection remoteDirection;
    final boolean localSendCapable;

    PreAnswerAudioCandidate(
        RtpTransceiver transceiver,
        RtpSender sender,
        int index,
        int score,
        String mid,
        String senderStableId,
        String transceiverStableId,
        RtpTransceiver.RtpTransceiverDirection remoteDirection,
        boolean localSendCapable) {
      this.transceiver = transceiver;
      this.sender = sender;
      this.index = index;
      this.score = score;
      this.mid = mid;
      this.senderStableId = senderStableId;
      this.transceiverStableId = transceiverStableId;
      this.remoteDirection = remoteDirection;
      this.localSendCapable = localSendCapable;
    }

    /**
     * Extends the caller's log reason with this candidate's index, mid, remote direction and send
     * capability.
     */
    String logReason(String reason) {
      return reason
          + ", index:" + index
          + ", mid:" + mid
          + ", remoteDirection:" + remoteDirection
          + ", localSendCapable:" + localSendCapable;
    }
  }

  /**
   * Optional routing context copied into the call summary; null fields are logged as "unknown".
   */
  public static final class CallRouteSummaryContext {
    public final String callGroupId;
    public final String callId;
    public final String probeSelectedHost;
    public final String probeFailureKind;
    public final long probeElapsedMs;

    /**
     * Variant with no call group or call id.
     */
    public CallRouteSummaryContext(
        String probeSelectedHost,
        String probeFailureKind,
        long probeElapsedMs) {
      this(null, null, probeSelectedHost, probeFailureKind, probeElapsedMs);
    }

    public CallRouteSummaryContext(
        String callGroupId,
        String callId,
        String probeSelectedHost,
        String probeFailureKind,
        long probeElapsedMs) {
      this.callGroupId = callGroupId;
      this.callId = callId;
      this.probeSelectedHost = probeSelectedHost;
      this.probeFailureKind = probeFailureKind;
      this.probeElapsedMs = probeElapsedMs;
    }
  }

  /**
   * Counts returned by recordIceCandidateError; countForKey belongs to the stored key, which may
   * be an overflow key.
   */
  private static class IceCandidateErrorStats {
    final String eventKey;
    final int countTotal;
    final int countForKey;

    IceCandidateErrorStats(String eventKey, int countTotal, int countForKey) {
      this.eventKey = eventKey;
      this.countTotal = countTotal;
      this.countForKey = countForKey;
    }
  }

  /**
   * Log-safe pieces of an ICE server URL; each field is either a sanitized token or an "unknown"
   * style marker.
   */
  private static class SanitizedIceUri {
    final String scheme;
    final String host;
    final String port;
    final String transport;

    SanitizedIceUri(String scheme, String host, String port, String transport) {
      this.scheme = scheme;
      this.host = host;
      this.port = port;
      this.transport = transport;
    }

    /**
     * Example: scheme "turn", host "relay", port "3478", transport "udp" and code 701 give
     * "turn|relay|3478|udp|701".
     */
    String eventKey(int errorCode) {
      return scheme + "|" + host + "|" + port + "|" + transport + "|" + errorCode;
    }
  }

  /**
   * Host and port as strings so "unknown" can stand in when either cannot be parsed.
   */
  private static class HostPort {
    final String host;
    final String port;

    HostPort(String host, String port) {
      this.host = host;
      this.port = port;
    }
  }

}
