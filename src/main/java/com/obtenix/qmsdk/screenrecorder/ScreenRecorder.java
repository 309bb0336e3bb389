package com.obtenix.qmsdk.screenrecorder;

import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.view.Surface;

import com.renbenix.obtenix.log.Logger;

import java.nio.ByteBuffer;

/**
 * 录屏：MediaProjection 的虚拟显示画到 H.264 编码器的输入 Surface，麦克风 PCM 编成 AAC，
 * 两路由 MediaMuxer 写入 mp4（dstPath）。start() 后在自己的线程上运行，quit() 结束并回调 onStop。
 */
public class ScreenRecorder {
    private static final String VIDEO_MIME = MediaFormat.MIMETYPE_VIDEO_AVC;
    private static final String AUDIO_MIME = MediaFormat.MIMETYPE_AUDIO_AAC;
    private static final long TIMEOUT_US = 10_000L;

    public interface Callback {
        void onStop(Throwable error);

        void onStart();

        void onRecording(long presentationTimeUs);
    }

    private final VideoEncodeConfig video;
    private final AudioEncodeConfig audio;
    private final int dpi;
    private final MediaProjection projection;
    private final String dstPath;
    private Callback callback;
    private volatile boolean quit = false;
    private Thread thread;

    public ScreenRecorder(VideoEncodeConfig video, AudioEncodeConfig audio, int dpi,
                           MediaProjection projection, String dstPath) {
        this.video = video;
        this.audio = audio;
        this.dpi = dpi;
        this.projection = projection;
        this.dstPath = dstPath;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** 第一个支持该尺寸的 H.264 编码器；没有时返回 null */
    public static VideoEncodeConfig createVideoConfig(int width, int height, int bitrate) {
        MediaCodecInfo codec = findEncoder(VIDEO_MIME);
        if (codec == null) {
            Logger.error("no encoder for " + VIDEO_MIME);
            return null;
        }
        MediaCodecInfo.VideoCapabilities caps = codec.getCapabilitiesForType(VIDEO_MIME).getVideoCapabilities();
        if (caps != null && !caps.isSizeSupported(width / 2 * 2, height / 2 * 2)) {
            Logger.error(codec.getName() + " does not support " + width + "x" + height);
            return null;
        }
        return new VideoEncodeConfig(width, height, bitrate, 30, 1, codec.getName(), VIDEO_MIME);
    }

    /** AAC-LC 单声道 44.1kHz 80kbps；没有 AAC 编码器时返回 null（只录画面） */
    public static AudioEncodeConfig createAudioConfig() {
        MediaCodecInfo codec = findEncoder(AUDIO_MIME);
        if (codec == null) {
            return null;
        }
        return new AudioEncodeConfig(codec.getName(), AUDIO_MIME, 80_000, 44_100, 1,
                MediaCodecInfo.CodecProfileLevel.AACObjectLC);
    }

    private static MediaCodecInfo findEncoder(String mime) {
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (!info.isEncoder()) continue;
            for (String type : info.getSupportedTypes()) {
                if (type.equalsIgnoreCase(mime)) return info;
            }
        }
        return null;
    }

    public void start() {
        if (thread != null) return;
        thread = new Thread(this::record, "ScreenRecorder2");
        thread.start();
    }

    /** 结束录制；文件写完后回调 onStop */
    public void quit() {
        quit = true;
    }

    private void record() {
        Throwable error = null;
        MediaCodec videoEncoder = null;
        MediaCodec audioEncoder = null;
        AudioRecord mic = null;
        VirtualDisplay display = null;
        Surface surface = null;
        MediaMuxer muxer = null;
        boolean muxerStarted = false;
        try {
            videoEncoder = MediaCodec.createByCodecName(video.codecName);
            videoEncoder.configure(video.toFormat(), null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            surface = videoEncoder.createInputSurface();
            videoEncoder.start();
            if (audio != null) {
                int channelConfig = audio.channelCount == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
                int minBuffer = AudioRecord.getMinBufferSize(audio.sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
                mic = new AudioRecord(MediaRecorder.AudioSource.MIC, audio.sampleRate, channelConfig,
                        AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, 4096) * 2);
                audioEncoder = MediaCodec.createByCodecName(audio.codecName);
                audioEncoder.configure(audio.toFormat(), null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                audioEncoder.start();
                mic.startRecording();
            }
            display = projection.createVirtualDisplay("ScreenRecorder2-display", video.width, video.height, dpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC, surface, null, null);
            muxer = new MediaMuxer(dstPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            Logger.info("ScreenRecorder2 start: " + video + ", " + audio + " -> " + dstPath);
            if (callback != null) callback.onStart();

            int[] tracks = {-1, -1};   // video, audio
            boolean[] done = {false, audioEncoder == null};
            boolean endSignalled = false;
            long audioStartNs = System.nanoTime();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (!done[0] || !done[1]) {
                if (quit && !endSignalled) {
                    videoEncoder.signalEndOfInputStream();
                    endSignalled = true;
                }
                if (audioEncoder != null && !done[1]) {
                    int in = audioEncoder.dequeueInputBuffer(TIMEOUT_US);
                    if (in >= 0) {
                        long pts = (System.nanoTime() - audioStartNs) / 1000;
                        if (endSignalled) {
                            audioEncoder.queueInputBuffer(in, 0, 0, pts, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        } else {
                            ByteBuffer buffer = audioEncoder.getInputBuffer(in);
                            int read = mic.read(buffer, buffer.remaining());
                            audioEncoder.queueInputBuffer(in, 0, Math.max(read, 0), pts, 0);
                        }
                    }
                }
                // Both tracks are added before the muxer starts; until then only the codec whose
                // format is still unknown is drained, so no sample is taken before it can be written.
                if (!muxerStarted) {
                    if (tracks[0] < 0 && !done[0]) drain(videoEncoder, 0, muxer, tracks, done, info, false);
                    if (audioEncoder != null && tracks[1] < 0 && !done[1]) {
                        drain(audioEncoder, 1, muxer, tracks, done, info, false);
                    }
                    if (tracks[0] >= 0 && (audioEncoder == null || tracks[1] >= 0)) {
                        muxer.start();
                        muxerStarted = true;
                    } else if (done[0] && tracks[0] < 0) {
                        break;   // ended before the first frame: nothing to write
                    }
                } else {
                    if (!done[0]) drain(videoEncoder, 0, muxer, tracks, done, info, true);
                    if (audioEncoder != null && !done[1]) drain(audioEncoder, 1, muxer, tracks, done, info, true);
                }
            }
        } catch (Throwable e) {
            Logger.error("ScreenRecorder2 error: " + e);
            error = e;
        } finally {
            if (display != null) display.release();
            if (mic != null) {
                try {
                    mic.stop();
                } catch (IllegalStateException ignored) {
                    // never started
                }
                mic.release();
            }
            releaseCodec(videoEncoder);
            releaseCodec(audioEncoder);
            if (surface != null) surface.release();
            if (muxer != null) {
                try {
                    if (muxerStarted) muxer.stop();
                } catch (IllegalStateException e) {
                    if (error == null) error = e;
                }
                muxer.release();
            }
            projection.stop();
            Logger.info("ScreenRecorder2 stop: " + dstPath);
            if (callback != null) callback.onStop(error);
        }
    }

    /**
     * Takes what one encoder has ready: its output format becomes a muxer track, encoded samples go
     * to the muxer once it runs; the end-of-stream flag marks that encoder done.
     */
    private void drain(MediaCodec codec, int which, MediaMuxer muxer, int[] tracks, boolean[] done,
                       MediaCodec.BufferInfo info, boolean muxerStarted) {
        int out = codec.dequeueOutputBuffer(info, TIMEOUT_US);
        if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            tracks[which] = muxer.addTrack(codec.getOutputFormat());
        } else if (out >= 0) {
            ByteBuffer data = codec.getOutputBuffer(out);
            boolean config = (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
            if (!config && info.size > 0 && muxerStarted) {
                muxer.writeSampleData(tracks[which], data, info);
                if (which == 0 && callback != null) callback.onRecording(info.presentationTimeUs);
            }
            if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) done[which] = true;
            codec.releaseOutputBuffer(out, false);
        }
    }

    private static void releaseCodec(MediaCodec codec) {
        if (codec == null) return;
        try {
            codec.stop();
        } catch (IllegalStateException ignored) {
            // not started
        }
        codec.release();
    }
}
