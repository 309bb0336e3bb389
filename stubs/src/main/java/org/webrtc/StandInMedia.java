/*
 * Part of the WebRTC engine stand-in (see PeerConnectionFactory here): the media objects that the
 * native engine would own, as subclasses of the AAR's own classes that keep their state in Java.
 * Each overrides the members that the app or the stand-in calls on it (the AAR's versions call
 * the engine). Sources and tracks carry no media between peers: a local video source hands the
 * frames its capturer delivers to the sinks of its tracks (the local preview); a remote track gets
 * no frames. Also the codec table that the stand-in offers (opus, VP8, H264).
 */
package org.webrtc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicLong;

final class StandInMedia {
  private static final AtomicLong handles = new AtomicLong(0x5000);

  private StandInMedia() {}

  /** A non-zero stand-in for a native pointer; the AAR's classes refuse zero. */
  static long nextHandle() {
    return handles.incrementAndGet();
  }

  /** payload type, name, clock rate, channels (0: none), fmtp */
  static final Object[][] AUDIO_CODECS = {{111, "opus", 48000, 2, "minptime=10;useinbandfec=1"}};
  static final Object[][] VIDEO_CODECS = {
      {96, "VP8", 90000, 0, null},
      {102, "H264", 90000, 0, "level-asymmetry-allowed=1;packetization-mode=1;profile-level-id=42e01f"}};

  static Object[][] codecTable(String kind) {
    return MediaStreamTrack.AUDIO_TRACK_KIND.equals(kind) ? AUDIO_CODECS : VIDEO_CODECS;
  }

  static List<RtpParameters.Codec> codecs(String kind) {
    List<RtpParameters.Codec> list = new ArrayList<>();
    MediaStreamTrack.MediaType type = MediaStreamTrack.AUDIO_TRACK_KIND.equals(kind)
        ? MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO : MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO;
    for (Object[] c : codecTable(kind)) {
      int channels = (Integer) c[3];
      list.add(new RtpParameters.Codec((Integer) c[0], (String) c[1], type, (Integer) c[2],
          channels == 0 ? null : channels, fmtp((String) c[4])));
    }
    return list;
  }

  private static Map<String, String> fmtp(String fmtp) {
    Map<String, String> map = new HashMap<>();
    if (fmtp != null) {
      for (String pair : fmtp.split(";")) {
        String[] kv = pair.split("=", 2);
        map.put(kv[0], kv.length > 1 ? kv[1] : "");
      }
    }
    return map;
  }

  private static void checkNotDisposed(boolean disposed, String what) {
    if (disposed) {
      throw new IllegalStateException(what + " has been disposed.");
    }
  }

  /** Holds nothing: the stand-in records no sound. */
  static final class AudioSourceImpl extends AudioSource {
    AudioSourceImpl() {
      super(nextHandle());
    }

    /** There is no native source to release. */
    @Override
    public void dispose() {}
  }

  static final class VideoSourceImpl extends VideoSource {
    private final Set<VideoTrackImpl> tracks = new CopyOnWriteArraySet<>();
    private volatile boolean capturerRunning;
    private volatile boolean disposed;

    private final CapturerObserver capturerObserver = new CapturerObserver() {
      @Override
      public void onCapturerStarted(boolean success) {
        capturerRunning = success;
      }

      @Override
      public void onCapturerStopped() {
        capturerRunning = false;
      }

      @Override
      public void onFrameCaptured(VideoFrame frame) {
        deliver(frame);
      }
    };

    VideoSourceImpl() {
      super(nextHandle());
    }

    void addTrack(VideoTrackImpl track) {
      tracks.add(track);
    }

    void removeTrack(VideoTrackImpl track) {
      tracks.remove(track);
    }

    private void deliver(VideoFrame frame) {
      if (!capturerRunning || disposed) {
        return;
      }
      for (VideoTrackImpl track : tracks) {
        track.onFrame(frame);
      }
    }

    @Override
    public void adaptOutputFormat(VideoSource.AspectRatio targetLandscapeAspectRatio,
        Integer maxLandscapePixelCount, VideoSource.AspectRatio targetPortraitAspectRatio,
        Integer maxPortraitPixelCount, Integer maxFps) {
      checkNotDisposed(disposed, "MediaSource");
    }

    @Override
    public CapturerObserver getCapturerObserver() {
      return capturerObserver;
    }

    @Override
    public void dispose() {
      tracks.clear();
      disposed = true;
    }
  }

  /** What the two track kinds share: id, kind, enabled and live state. */
  private static final class TrackState {
    final String id;
    final String kind;
    volatile boolean enabled = true;
    volatile boolean ended;
    volatile boolean disposed;

    TrackState(String id, String kind) {
      this.id = id;
      this.kind = kind;
    }
  }

  static final class AudioTrackImpl extends AudioTrack {
    private final TrackState s;

    AudioTrackImpl(String id) {
      super(nextHandle());
      s = new TrackState(id, AUDIO_TRACK_KIND);
    }

    @Override public String id() { checkNotDisposed(s.disposed, "MediaStreamTrack"); return s.id; }
    @Override public String kind() { checkNotDisposed(s.disposed, "MediaStreamTrack"); return s.kind; }
    @Override public boolean enabled() { checkNotDisposed(s.disposed, "MediaStreamTrack"); return s.enabled; }
    @Override public boolean setEnabled(boolean enable) { checkNotDisposed(s.disposed, "MediaStreamTrack"); s.enabled = enable; return true; }
    @Override public State state() { checkNotDisposed(s.disposed, "MediaStreamTrack"); return s.ended ? State.ENDED : State.LIVE; }

    @Override
    public void dispose() {
      s.ended = true;
      s.disposed = true;
    }
  }

  static final class VideoTrackImpl extends VideoTrack {
    private final TrackState s;
    private final VideoSourceImpl source;
    private final Set<VideoSink> sinks = new CopyOnWriteArraySet<>();

    /** source is null for a remote track. */
    VideoTrackImpl(String id, VideoSourceImpl source) {
      super(nextHandle());
      s = new TrackState(id, VIDEO_TRACK_KIND);
      this.source = source;
      if (source != null) {
        source.addTrack(this);
      }
    }

    void onFrame(VideoFrame frame) {
      if (!s.enabled || s.disposed) {
        return;
      }
      for (VideoSink sink : sinks) {
        sink.onFrame(frame);
      }
    }

    @Override public String id() { checkNotDisposed(s.disposed, "MediaStreamTrack"); return s.id; }
    @Override public String kind() { checkNotDisposed(s.disposed, "MediaStreamTrack"); return s.kind; }
    @Override public boolean enabled() { checkNotDisposed(s.disposed, "MediaStreamTrack"); return s.enabled; }
    @Override public boolean setEnabled(boolean enable) { checkNotDisposed(s.disposed, "MediaStreamTrack"); s.enabled = enable; return true; }
    @Override public State state() { checkNotDisposed(s.disposed, "MediaStreamTrack"); return s.ended ? State.ENDED : State.LIVE; }

    @Override
    public void addSink(VideoSink sink) {
      if (sink == null) {
        throw new IllegalArgumentException("The VideoSink is not allowed to be null");
      }
      sinks.add(sink);
    }

    @Override
    public void removeSink(VideoSink sink) {
      sinks.remove(sink);
    }

    @Override
    public void dispose() {
      sinks.clear();
      if (source != null) {
        source.removeTrack(this);
      }
      s.ended = true;
      s.disposed = true;
    }
  }

  /** A remote stream as onAddTrack hands it over; nothing disposes it. */
  static final class Stream extends MediaStream {
    private final String label;

    Stream(String label) {
      super(nextHandle());
      this.label = label;
    }

    @Override public boolean addTrack(AudioTrack track) { return !audioTracks.contains(track) && audioTracks.add(track); }
    @Override public boolean addTrack(VideoTrack track) { return !videoTracks.contains(track) && videoTracks.add(track); }
    @Override public String getId() { return label; }
  }

  /**
   * A data channel of the stand-in: it opens when its connection does. No data transport runs
   * between the peers: sent messages go to PeerConnectionFactory.dataChannelPeer (or no one), and
   * none arrive.
   */
  static final class Channel extends DataChannel {
    private final String label;
    private final int id;
    private volatile State state = State.CONNECTING;
    private volatile Observer observer;
    private volatile boolean disposed;

    Channel(String label, int id) {
      super(nextHandle());
      this.label = label;
      this.id = id;
    }

    boolean isDisposedChannel() {
      return disposed;
    }

    void changeState(State newState) {
      if (state == newState || state == State.CLOSED) {
        return;
      }
      state = newState;
      Observer o = observer;
      if (o != null) {
        o.onStateChange();
      }
    }

    @Override public void registerObserver(Observer observer) { checkNotDisposed(disposed, "DataChannel"); this.observer = observer; }
    @Override public String label() { checkNotDisposed(disposed, "DataChannel"); return label; }
    @Override public int id() { checkNotDisposed(disposed, "DataChannel"); return id; }
    @Override public State state() { checkNotDisposed(disposed, "DataChannel"); return state; }

    @Override
    public boolean send(Buffer buffer) {
      checkNotDisposed(disposed, "DataChannel");
      java.util.function.Consumer<String> peer = PeerConnectionFactory.dataChannelPeer;
      if (state == State.OPEN && peer != null) {
        byte[] bytes = new byte[buffer.data.remaining()];
        buffer.data.duplicate().get(bytes);
        peer.accept(new String(bytes, java.nio.charset.StandardCharsets.UTF_8));
      }
      return state == State.OPEN;
    }

    @Override
    public void dispose() {
      observer = null;
      state = State.CLOSED;
      disposed = true;
    }
  }
}
