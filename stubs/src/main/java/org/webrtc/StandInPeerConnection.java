/*
 * Part of the WebRTC engine stand-in (see PeerConnectionFactory here): a peer connection that runs
 * the offer/answer and ICE state machine in Java, on the factory's signalling thread, and reports
 * through PeerConnection.Observer and SdpObserver as the native engine does. Descriptions are real
 * SDP text (audio opus, video VP8/H264, bundle, rtcp-mux, trickle ICE); the one local candidate is
 * a host candidate on the loopback. The connection counts as made once both descriptions are set
 * and the peer has given a candidate; no packets flow, so remote tracks get no media and the stats
 * show a nominated loopback pair with zero bytes. It overrides the PeerConnection methods that the
 * app calls (offer/answer, descriptions, candidates, addTrack, addTransceiver by media type,
 * transceivers, data channels, configuration, stats, dispose); the AAR's versions call the engine.
 */
package org.webrtc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

class StandInPeerConnection extends PeerConnection {
  private static final Random random = new Random();

  private final PeerConnectionFactory factory;
  private final Observer observer;
  private volatile RTCConfiguration configuration;
  private final List<RtpTransceiver> transceivers = new ArrayList<>();
  private final List<StandInMedia.Channel> dataChannels = new ArrayList<>();
  private final List<IceCandidate> remoteCandidates = new ArrayList<>();
  private final String iceUfrag = randomToken(4);
  private final String icePwd = randomToken(24);
  private final String fingerprint = randomFingerprint();
  private final String sessionId = String.valueOf(Math.abs(random.nextLong()));
  private final int localPort = 40000 + random.nextInt(20000);
  private int sessionVersion = 2;
  private int nextMid;

  private volatile SessionDescription localDescription;
  private volatile SessionDescription remoteDescription;
  private volatile SignalingState signalingState = SignalingState.STABLE;
  private volatile IceConnectionState iceConnectionState = IceConnectionState.NEW;
  private volatile PeerConnectionState connectionState = PeerConnectionState.NEW;
  private volatile IceGatheringState iceGatheringState = IceGatheringState.NEW;
  private IceCandidate localCandidate;
  private volatile boolean closed;

  StandInPeerConnection(PeerConnectionFactory factory, RTCConfiguration configuration, Observer observer) {
    super(StandInMedia.nextHandle());
    this.factory = factory;
    this.configuration = configuration;
    this.observer = observer;
  }

  private void post(Runnable task) {
    factory.signalingThread.execute(task);
  }

  // ---- SDP ----

  /** One m-line of a description: kind, mid, direction, stream and track ids, payload types by codec name. */
  static final class Section {
    String kind;
    String mid;
    String direction = "sendrecv";
    boolean rejected;
    String streamId;
    String trackId;
    final Map<String, Integer> payloadTypes = new HashMap<>();
  }

  static List<Section> parse(String sdp) {
    List<Section> sections = new ArrayList<>();
    Section current = null;
    for (String line : sdp.split("\r?\n")) {
      if (line.startsWith("m=")) {
        current = new Section();
        String[] parts = line.substring(2).split(" ");
        current.kind = parts[0];
        current.rejected = parts.length > 1 && "0".equals(parts[1]);
        sections.add(current);
      } else if (current == null) {
        continue;
      } else if (line.startsWith("a=mid:")) {
        current.mid = line.substring(6).trim();
      } else if (line.equals("a=sendrecv") || line.equals("a=sendonly") || line.equals("a=recvonly")
          || line.equals("a=inactive")) {
        current.direction = line.substring(2);
      } else if (line.startsWith("a=msid:")) {
        String[] ids = line.substring(7).trim().split(" ");
        current.streamId = ids[0];
        current.trackId = ids.length > 1 ? ids[1] : null;
      } else if (line.startsWith("a=rtpmap:")) {
        String[] parts = line.substring(9).split(" ", 2);
        String name = parts[1].split("/")[0];
        current.payloadTypes.put(name.toUpperCase(Locale.ROOT), Integer.parseInt(parts[0]));
      }
    }
    return sections;
  }

  private static String sdpDirection(RtpTransceiver.RtpTransceiverDirection d) {
    switch (d) {
      case SEND_ONLY: return "sendonly";
      case RECV_ONLY: return "recvonly";
      case INACTIVE: return "inactive";
      default: return "sendrecv";
    }
  }

  private static RtpTransceiver.RtpTransceiverDirection fromSdp(String d) {
    switch (d) {
      case "sendonly": return RtpTransceiver.RtpTransceiverDirection.SEND_ONLY;
      case "recvonly": return RtpTransceiver.RtpTransceiverDirection.RECV_ONLY;
      case "inactive": return RtpTransceiver.RtpTransceiverDirection.INACTIVE;
      default: return RtpTransceiver.RtpTransceiverDirection.SEND_RECV;
    }
  }

  /** What this side may do, given what it wants and what the peer offered. */
  private static RtpTransceiver.RtpTransceiverDirection answerDirection(
      RtpTransceiver.RtpTransceiverDirection wanted, String remoteDirection) {
    boolean send = (wanted == RtpTransceiver.RtpTransceiverDirection.SEND_RECV
        || wanted == RtpTransceiver.RtpTransceiverDirection.SEND_ONLY)
        && ("sendrecv".equals(remoteDirection) || "recvonly".equals(remoteDirection));
    boolean recv = (wanted == RtpTransceiver.RtpTransceiverDirection.SEND_RECV
        || wanted == RtpTransceiver.RtpTransceiverDirection.RECV_ONLY)
        && ("sendrecv".equals(remoteDirection) || "sendonly".equals(remoteDirection));
    if (send && recv) return RtpTransceiver.RtpTransceiverDirection.SEND_RECV;
    if (send) return RtpTransceiver.RtpTransceiverDirection.SEND_ONLY;
    if (recv) return RtpTransceiver.RtpTransceiverDirection.RECV_ONLY;
    return RtpTransceiver.RtpTransceiverDirection.INACTIVE;
  }

  private String buildDescription(List<RtpTransceiver> list, List<String> directions,
      List<Section> remote, String setup) {
    StringBuilder sb = new StringBuilder();
    sb.append("v=0\r\n").append("o=- ").append(sessionId).append(' ').append(sessionVersion++)
        .append(" IN IP4 127.0.0.1\r\n").append("s=-\r\n").append("t=0 0\r\n");
    sb.append("a=group:BUNDLE");
    for (RtpTransceiver t : list) {
      sb.append(' ').append(t.getMid());
    }
    sb.append("\r\n").append("a=extmap-allow-mixed\r\n").append("a=msid-semantic: WMS\r\n");
    for (int i = 0; i < list.size(); i++) {
      RtpTransceiver t = list.get(i);
      String kind = t.getMediaType() == MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO
          ? MediaStreamTrack.AUDIO_TRACK_KIND : MediaStreamTrack.VIDEO_TRACK_KIND;
      Section peer = remote == null ? null : remote.get(i);
      List<int[]> types = new ArrayList<>();
      List<Object[]> codecs = new ArrayList<>();
      for (Object[] c : StandInMedia.codecTable(kind)) {
        Integer pt = peer == null ? (Integer) c[0] : peer.payloadTypes.get(((String) c[1]).toUpperCase(Locale.ROOT));
        if (pt != null) {
          types.add(new int[] {pt});
          codecs.add(c);
        }
      }
      sb.append("m=").append(kind).append(' ').append(codecs.isEmpty() ? 0 : 9).append(" UDP/TLS/RTP/SAVPF");
      for (int[] pt : types) {
        sb.append(' ').append(pt[0]);
      }
      sb.append("\r\n").append("c=IN IP4 0.0.0.0\r\n").append("a=rtcp:9 IN IP4 0.0.0.0\r\n")
          .append("a=ice-ufrag:").append(iceUfrag).append("\r\n")
          .append("a=ice-pwd:").append(icePwd).append("\r\n")
          .append("a=ice-options:trickle\r\n")
          .append("a=fingerprint:sha-256 ").append(fingerprint).append("\r\n")
          .append("a=setup:").append(setup).append("\r\n")
          .append("a=mid:").append(t.getMid()).append("\r\n")
          .append("a=").append(directions.get(i)).append("\r\n");
      MediaStreamTrack track = t.getSender().track();
      if (track != null && directions.get(i).startsWith("send")) {
        List<String> streams = t.getSender().getStreams();
        sb.append("a=msid:").append(streams.isEmpty() ? "-" : streams.get(0)).append(' ')
            .append(track.id()).append("\r\n");
      }
      sb.append("a=rtcp-mux\r\n");
      for (int k = 0; k < codecs.size(); k++) {
        Object[] c = codecs.get(k);
        int pt = types.get(k)[0];
        sb.append("a=rtpmap:").append(pt).append(' ').append(c[1]).append('/').append(c[2]);
        if ((Integer) c[3] > 0) {
          sb.append('/').append(c[3]);
        }
        sb.append("\r\n");
        if (!MediaStreamTrack.AUDIO_TRACK_KIND.equals(kind)) {
          sb.append("a=rtcp-fb:").append(pt).append(" nack\r\n")
              .append("a=rtcp-fb:").append(pt).append(" nack pli\r\n")
              .append("a=rtcp-fb:").append(pt).append(" goog-remb\r\n");
        }
        if (c[4] != null) {
          sb.append("a=fmtp:").append(pt).append(' ').append(c[4]).append("\r\n");
        }
      }
      if (directions.get(i).startsWith("send")) {
        sb.append("a=ssrc:").append(t.getSender().getParameters().encodings.get(0).ssrc)
            .append(" cname:").append(sessionId).append("\r\n");
      }
    }
    return sb.toString();
  }

  // ---- offer / answer ----

  private static boolean constraint(MediaConstraints constraints, String key) {
    if (constraints == null) {
      return false;
    }
    for (MediaConstraints.KeyValuePair pair : constraints.mandatory) {
      if (pair.getKey().equals(key)) {
        return "true".equals(pair.getValue());
      }
    }
    for (MediaConstraints.KeyValuePair pair : constraints.optional) {
      if (pair.getKey().equals(key)) {
        return "true".equals(pair.getValue());
      }
    }
    return false;
  }

  private boolean hasTransceiver(MediaStreamTrack.MediaType type) {
    for (RtpTransceiver t : transceivers) {
      if (t.getMediaType() == type && !t.isStopped()) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
    post(() -> {
      if (closed) {
        sdpObserver.onCreateFailure("CreateOffer called when PeerConnection is closed.");
        return;
      }
      // The legacy OfferToReceive constraints add a receive-only transceiver where none exists.
      synchronized (this) {
        if (constraint(constraints, "OfferToReceiveAudio") && !hasTransceiver(MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO)) {
          newTransceiver(MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO, null, null, RtpTransceiver.RtpTransceiverDirection.RECV_ONLY);
        }
        if (constraint(constraints, "OfferToReceiveVideo") && !hasTransceiver(MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO)) {
          newTransceiver(MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO, null, null, RtpTransceiver.RtpTransceiverDirection.RECV_ONLY);
        }
      }
      List<RtpTransceiver> list = new ArrayList<>();
      List<String> directions = new ArrayList<>();
      synchronized (this) {
        for (RtpTransceiver t : transceivers) {
          if (t.isStopped()) {
            continue;
          }
          if (t.getMid() == null) {
            t.setMid(String.valueOf(nextMid++));
          }
          list.add(t);
          directions.add(sdpDirection(t.getDirection()));
        }
      }
      sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER,
          buildDescription(list, directions, null, "actpass")));
    });
  }

  @Override
  public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
    post(() -> {
      SessionDescription remote = remoteDescription;
      if (closed || signalingState != SignalingState.HAVE_REMOTE_OFFER || remote == null) {
        sdpObserver.onCreateFailure("PeerConnection cannot create an answer in a state other than have-remote-offer or have-local-pranswer.");
        return;
      }
      List<Section> sections = parse(remote.description);
      List<RtpTransceiver> list = new ArrayList<>();
      List<String> directions = new ArrayList<>();
      synchronized (this) {
        for (Section section : sections) {
          RtpTransceiver t = byMid(section.mid);
          list.add(t);
          directions.add(sdpDirection(answerDirection(t.getDirection(), section.direction)));
        }
      }
      sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER,
          buildDescription(list, directions, sections, "active")));
    });
  }

  private RtpTransceiver byMid(String mid) {
    for (RtpTransceiver t : transceivers) {
      if (mid != null && mid.equals(t.getMid())) {
        return t;
      }
    }
    return null;
  }

  @Override
  public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
    post(() -> {
      if (closed) {
        sdpObserver.onSetFailure("Failed to set local " + sdp.type.canonicalForm() + " sdp: Called in wrong state: closed");
        return;
      }
      boolean offer = sdp.type == SessionDescription.Type.OFFER;
      if ((offer && signalingState != SignalingState.STABLE)
          || (!offer && signalingState != SignalingState.HAVE_REMOTE_OFFER)) {
        sdpObserver.onSetFailure("Failed to set local " + sdp.type.canonicalForm()
            + " sdp: Called in wrong state: " + signalingState);
        return;
      }
      localDescription = sdp;
      if (!offer) {
        negotiated(parse(sdp.description));
      }
      changeSignaling(offer ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.STABLE);
      sdpObserver.onSetSuccess();
      gather();
      maybeConnect();
    });
  }

  @Override
  public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
    post(() -> {
      if (closed) {
        sdpObserver.onSetFailure("Failed to set remote " + sdp.type.canonicalForm() + " sdp: Called in wrong state: closed");
        return;
      }
      boolean offer = sdp.type == SessionDescription.Type.OFFER;
      if ((offer && signalingState != SignalingState.STABLE)
          || (!offer && signalingState != SignalingState.HAVE_LOCAL_OFFER)) {
        sdpObserver.onSetFailure("Failed to set remote " + sdp.type.canonicalForm()
            + " sdp: Called in wrong state: " + signalingState);
        return;
      }
      List<Section> sections = parse(sdp.description);
      if (sections.isEmpty()) {
        sdpObserver.onSetFailure("Failed to set remote " + sdp.type.canonicalForm() + " sdp: no media sections");
        return;
      }
      List<RtpTransceiver> started = new ArrayList<>();
      synchronized (this) {
        for (Section section : sections) {
          RtpTransceiver t = byMid(section.mid);
          if (t == null && offer) {
            MediaStreamTrack.MediaType type = "audio".equals(section.kind)
                ? MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO : MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO;
            // As in Unified Plan: a transceiver that addTrack made and no m-line holds yet takes
            // the offered m-line of its kind; otherwise a receive-only one is made for it.
            for (RtpTransceiver candidate : transceivers) {
              if (candidate.getMid() == null && candidate.getMediaType() == type && !candidate.isStopped()) {
                t = candidate;
                break;
              }
            }
            if (t == null) {
              t = newTransceiver(type, null, null, RtpTransceiver.RtpTransceiverDirection.RECV_ONLY);
            }
            t.setMid(section.mid);
          }
          if (t != null && !section.rejected
              && ("sendrecv".equals(section.direction) || "sendonly".equals(section.direction))) {
            started.add(t);
          }
        }
        for (String line : sdp.description.split("\r?\n")) {
          if (line.startsWith("a=candidate:")) {
            remoteCandidates.add(new IceCandidate(sections.get(0).mid, 0, line.substring(2)));
          }
        }
      }
      remoteDescription = sdp;
      if (!offer) {
        negotiatedFromRemoteAnswer(sections);
      }
      changeSignaling(offer ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.STABLE);
      for (RtpTransceiver t : started) {
        RtpReceiver receiver = t.getReceiver();
        Section section = sectionFor(sections, t.getMid());
        MediaStream stream = new StandInMedia.Stream(section != null && section.streamId != null ? section.streamId : "-");
        MediaStreamTrack track = receiver.track();
        if (track instanceof AudioTrack) {
          stream.addTrack((AudioTrack) track);
        } else if (track instanceof VideoTrack) {
          stream.addTrack((VideoTrack) track);
        }
        observer.onAddTrack(receiver, new MediaStream[] {stream});
        observer.onTrack(t);
      }
      sdpObserver.onSetSuccess();
      maybeConnect();
    });
  }

  private static Section sectionFor(List<Section> sections, String mid) {
    for (Section s : sections) {
      if (s.mid != null && s.mid.equals(mid)) {
        return s;
      }
    }
    return null;
  }

  /** After a local answer: the current directions are those this side answered. */
  private synchronized void negotiated(List<Section> localAnswer) {
    for (Section s : localAnswer) {
      RtpTransceiver t = byMid(s.mid);
      if (t != null) {
        t.setCurrentDirection(fromSdp(s.direction));
      }
    }
  }

  /** After a remote answer: the current directions are the mirror of what the peer answered. */
  private synchronized void negotiatedFromRemoteAnswer(List<Section> remoteAnswer) {
    for (Section s : remoteAnswer) {
      RtpTransceiver t = byMid(s.mid);
      if (t == null) {
        continue;
      }
      RtpTransceiver.RtpTransceiverDirection theirs = fromSdp(s.direction);
      switch (theirs) {
        case SEND_ONLY: t.setCurrentDirection(RtpTransceiver.RtpTransceiverDirection.RECV_ONLY); break;
        case RECV_ONLY: t.setCurrentDirection(RtpTransceiver.RtpTransceiverDirection.SEND_ONLY); break;
        default: t.setCurrentDirection(theirs);
      }
    }
  }

  private void changeSignaling(SignalingState state) {
    if (signalingState != state) {
      signalingState = state;
      observer.onSignalingChange(state);
    }
  }

  /** The one host candidate on the loopback, gathered after the first local description. */
  private void gather() {
    if (iceGatheringState != IceGatheringState.NEW) {
      return;
    }
    iceGatheringState = IceGatheringState.GATHERING;
    observer.onIceGatheringChange(IceGatheringState.GATHERING);
    String mid;
    synchronized (this) {
      mid = transceivers.isEmpty() ? "0" : transceivers.get(0).getMid();
    }
    localCandidate = new IceCandidate(mid, 0, "candidate:1 1 udp 2122260223 127.0.0.1 " + localPort
        + " typ host generation 0 ufrag " + iceUfrag + " network-id 1");
    if (configuration == null || configuration.iceTransportsType != IceTransportsType.RELAY) {
      observer.onIceCandidate(localCandidate);
    }
    iceGatheringState = IceGatheringState.COMPLETE;
    observer.onIceGatheringChange(IceGatheringState.COMPLETE);
  }

  private void maybeConnect() {
    boolean ready;
    synchronized (this) {
      ready = !closed && signalingState == SignalingState.STABLE && localDescription != null
          && remoteDescription != null && !remoteCandidates.isEmpty()
          && iceConnectionState == IceConnectionState.NEW;
    }
    if (!ready) {
      return;
    }
    iceConnectionState = IceConnectionState.CHECKING;
    observer.onIceConnectionChange(IceConnectionState.CHECKING);
    observer.onStandardizedIceConnectionChange(IceConnectionState.CHECKING);
    connectionState = PeerConnectionState.CONNECTING;
    observer.onConnectionChange(PeerConnectionState.CONNECTING);
    iceConnectionState = IceConnectionState.CONNECTED;
    observer.onIceConnectionChange(IceConnectionState.CONNECTED);
    observer.onStandardizedIceConnectionChange(IceConnectionState.CONNECTED);
    observer.onIceConnectionReceivingChange(true);
    connectionState = PeerConnectionState.CONNECTED;
    observer.onConnectionChange(PeerConnectionState.CONNECTED);
    List<StandInMedia.Channel> channels;
    synchronized (this) {
      channels = new ArrayList<>(dataChannels);
    }
    for (StandInMedia.Channel channel : channels) {
      channel.changeState(DataChannel.State.OPEN);
    }
  }

  // ---- candidates ----

  @Override
  public boolean addIceCandidate(IceCandidate candidate) {
    if (closed || remoteDescription == null || candidate == null) {
      return false;
    }
    synchronized (this) {
      remoteCandidates.add(candidate);
    }
    post(this::maybeConnect);
    return true;
  }

  @Override
  public void addIceCandidate(IceCandidate candidate, AddIceObserver addIceObserver) {
    post(() -> {
      if (addIceCandidate(candidate)) {
        addIceObserver.onAddSuccess();
      } else {
        addIceObserver.onAddFailure("Error processing ICE candidate");
      }
    });
  }

  // ---- tracks and transceivers ----

  private RtpTransceiver newTransceiver(MediaStreamTrack.MediaType type, MediaStreamTrack track,
      List<String> streamIds, RtpTransceiver.RtpTransceiverDirection direction) {
    String kind = type == MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO
        ? MediaStreamTrack.AUDIO_TRACK_KIND : MediaStreamTrack.VIDEO_TRACK_KIND;
    RtpSender sender = new RtpSender(kind, track, streamIds);
    String remoteTrackId = UUID.randomUUID().toString();
    MediaStreamTrack remoteTrack = type == MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO
        ? new StandInMedia.AudioTrackImpl(remoteTrackId) : new StandInMedia.VideoTrackImpl(remoteTrackId, null);
    RtpTransceiver t = new RtpTransceiver(type, sender, new RtpReceiver(remoteTrack), direction);
    transceivers.add(t);
    return t;
  }

  @Override
  public synchronized RtpSender addTrack(MediaStreamTrack track, List<String> streamIds) {
    if (track == null || streamIds == null) {
      throw new NullPointerException("No MediaStreamTrack specified in addTrack.");
    }
    MediaStreamTrack.MediaType type = MediaStreamTrack.AUDIO_TRACK_KIND.equals(track.kind())
        ? MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO : MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO;
    // A transceiver of the kind that never sent (a receive-only one from an offer) is reused.
    for (RtpTransceiver t : transceivers) {
      if (t.getMediaType() == type && !t.isStopped() && t.getSender().track() == null
          && t.getDirection() != RtpTransceiver.RtpTransceiverDirection.SEND_RECV) {
        t.getSender().setTrack(track, false);
        t.getSender().setStreams(streamIds);
        t.setDirection(t.getDirection() == RtpTransceiver.RtpTransceiverDirection.RECV_ONLY
            ? RtpTransceiver.RtpTransceiverDirection.SEND_RECV : RtpTransceiver.RtpTransceiverDirection.SEND_ONLY);
        return t.getSender();
      }
    }
    return newTransceiver(type, track, streamIds, RtpTransceiver.RtpTransceiverDirection.SEND_RECV).getSender();
  }

  @Override
  public synchronized RtpTransceiver addTransceiver(MediaStreamTrack.MediaType mediaType,
      RtpTransceiver.RtpTransceiverInit init) {
    if (mediaType == null) {
      throw new NullPointerException("No MediaType specified for addTransceiver.");
    }
    if (init == null) {
      init = new RtpTransceiver.RtpTransceiverInit();
    }
    return newTransceiver(mediaType, null, init.getStreamIds(), init.getDirection());
  }

  @Override
  public synchronized List<RtpTransceiver> getTransceivers() {
    return new ArrayList<>(transceivers);
  }

  @Override
  public synchronized DataChannel createDataChannel(String label, DataChannel.Init init) {
    StandInMedia.Channel channel = new StandInMedia.Channel(label,
        init != null && init.negotiated ? init.id : dataChannels.size() * 2 + 1);
    dataChannels.add(channel);
    if (connectionState == PeerConnectionState.CONNECTED) {
      post(() -> channel.changeState(DataChannel.State.OPEN));
    }
    return channel;
  }

  // ---- state, configuration, stats ----

  @Override public SessionDescription getLocalDescription() { return localDescription; }
  @Override public SessionDescription getRemoteDescription() { return remoteDescription; }

  @Override
  public boolean setConfiguration(RTCConfiguration config) {
    if (closed) {
      return false;
    }
    configuration = config;
    return true;
  }

  @Override
  public void getStats(RTCStatsCollectorCallback callback) {
    post(() -> callback.onStatsDelivered(statsReport()));
  }

  /** The transport and, once connected, the nominated loopback pair; no media has moved. */
  private RTCStatsReport statsReport() {
    long now = System.currentTimeMillis() * 1000;
    Map<String, RTCStats> map = new HashMap<>();
    Map<String, Object> transport = new HashMap<>();
    boolean connected = connectionState == PeerConnectionState.CONNECTED;
    transport.put("dtlsState", connected ? "connected" : "new");
    transport.put("bytesSent", java.math.BigInteger.ZERO);
    transport.put("bytesReceived", java.math.BigInteger.ZERO);
    IceCandidate remote;
    synchronized (this) {
      remote = remoteCandidates.isEmpty() ? null : remoteCandidates.get(0);
    }
    if (connected && localCandidate != null && remote != null) {
      transport.put("selectedCandidatePairId", "CP-standin");
      Map<String, Object> pair = new HashMap<>();
      pair.put("transportId", "T01");
      pair.put("localCandidateId", "I-local");
      pair.put("remoteCandidateId", "I-remote");
      pair.put("state", "succeeded");
      pair.put("nominated", true);
      pair.put("bytesSent", java.math.BigInteger.ZERO);
      pair.put("bytesReceived", java.math.BigInteger.ZERO);
      pair.put("currentRoundTripTime", 0.0);
      map.put("CP-standin", new RTCStats(now, "candidate-pair", "CP-standin", pair));
      map.put("I-local", new RTCStats(now, "local-candidate", "I-local", candidateMembers(localCandidate)));
      map.put("I-remote", new RTCStats(now, "remote-candidate", "I-remote", candidateMembers(remote)));
    }
    map.put("T01", new RTCStats(now, "transport", "T01", transport));
    return new RTCStatsReport(now, map);
  }

  private static Map<String, Object> candidateMembers(IceCandidate candidate) {
    Map<String, Object> m = new HashMap<>();
    String[] f = candidate.sdp.replaceFirst("^candidate:", "").split(" ");
    if (f.length >= 8) {
      m.put("protocol", f[2]);
      m.put("address", f[4]);
      m.put("port", Integer.parseInt(f[5]));
      m.put("candidateType", f[7]);
    }
    return m;
  }

  // ---- close ----

  @Override
  public void close() {
    if (closed) {
      return;
    }
    closed = true;
    List<StandInMedia.Channel> channels;
    synchronized (this) {
      channels = new ArrayList<>(dataChannels);
    }
    for (StandInMedia.Channel channel : channels) {
      if (!channel.isDisposedChannel()) {
        channel.changeState(DataChannel.State.CLOSED);
      }
    }
    signalingState = SignalingState.CLOSED;
    observer.onSignalingChange(SignalingState.CLOSED);
    iceConnectionState = IceConnectionState.CLOSED;
    observer.onIceConnectionChange(IceConnectionState.CLOSED);
    connectionState = PeerConnectionState.CLOSED;
    observer.onConnectionChange(PeerConnectionState.CLOSED);
  }

  @Override
  public void dispose() {
    close();
    synchronized (this) {
      for (RtpTransceiver t : transceivers) {
        t.dispose();
      }
      transceivers.clear();
      dataChannels.clear();
    }
  }

  private static String randomToken(int length) {
    String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < length; i++) {
      sb.append(chars.charAt(random.nextInt(chars.length())));
    }
    return sb.toString();
  }

  private static String randomFingerprint() {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < 32; i++) {
      if (i > 0) {
        sb.append(':');
      }
      sb.append(String.format(Locale.ROOT, "%02X", random.nextInt(256)));
    }
    return sb.toString();
  }
}
