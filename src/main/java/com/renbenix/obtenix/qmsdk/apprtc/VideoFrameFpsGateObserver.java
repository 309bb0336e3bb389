/*
 * Sits between a video capturer and the next CapturerObserver and limits which captured frames
 * reach it. configure picks the path from the target FPS and the screencast flag: a screencast at
 * 1 to 12 fps goes to VideoFramePacer, which caches the newest frame and forwards it from its own
 * thread at a steady interval, while every other case asks VideoFrameFpsGate.shouldForward on the
 * capture thread. Start, stop, reset and target updates change the shared mode and restart or
 * clear the pacer under this object's monitor, then log and call the delegate outside it.
 */
package com.renbenix.obtenix.qmsdk.apprtc;

import org.webrtc.CapturerObserver;
import org.webrtc.VideoFrame;

/**
 * 视频帧门控观察者，统一接入摄像头/屏幕采集的帧频控制。
 */
public final class VideoFrameFpsGateObserver implements CapturerObserver {
    private static final int LOG_SAMPLE_FRAME_INTERVAL = 90;
    // 屏幕共享节奏发送上限，摄像头仍保持门控模式。
    private static final int MAX_SCREENCAST_PACER_FPS = 12;

    /**
     * Receives log lines; a null sink turns off both event and sample logging.
     */
    public interface LogSink {
        void info(String message);
    }

    private final CapturerObserver delegate;
    private final LogSink logSink;
    private final String source;
    private final VideoFrameFpsGate gate;
    private final VideoFramePacer pacer;
    private int targetFps;
    private boolean screencast;
    private boolean pacerEnabled;
    private boolean capturerStarted;
    private long observedFrameCount;
    private long lastLoggedObservedFrameCount;

    public VideoFrameFpsGateObserver(CapturerObserver delegate,
                                     int targetFps,
                                     boolean screencast,
                                     LogSink logSink,
                                     String source) {
        this.delegate = delegate;
        this.logSink = logSink;
        this.source = source;
        // The gate starts disabled at 0 fps; the configure call below applies the real target
        // before any frame can arrive.
        this.gate = new VideoFrameFpsGate(0, false);
        // The pacer shares the delegate, so paced frames reach it directly and never pass through
        // the gate.
        this.pacer = new VideoFramePacer(delegate, source);
        configure(targetFps, screencast);
    }

    @Override
    public void onCapturerStarted(boolean success) {
        synchronized (this) {
            capturerStarted = success;
            gate.resetCadence();
            // A failed start keeps the pacer stopped and drops any cached frame, so nothing is
            // paced until a later successful start.
            if (success && isPacerEnabled()) {
                pacer.start();
            } else {
                pacer.stopAndClear();
            }
        }
        logInfo("video frame fps observer start: source=" + source
                + ", success=" + success
                + ", " + describe());
        // The delegate is called after the monitor is released, so its callback never runs while
        // this observer's lock is held.
        delegate.onCapturerStarted(success);
    }

    @Override
    public void onCapturerStopped() {
        // Resetting first stops the pacer thread before the delegate learns capture ended, so no
        // paced frame is sent from it after the stop callback.
        reset("capturerStopped");
        delegate.onCapturerStopped();
    }

    @Override
    public void onFrameCaptured(VideoFrame frame) {
        observedFrameCount++;
        // pacer 模式下由节奏线程转发缓存帧；否则由门控按时间戳决定是否转发。
        if (isPacerEnabled()) {
            pacer.onFrameCaptured(frame);
        } else {
            // A null frame is timed with the current clock and, if the gate allows it, still
            // passed on to the delegate as null.
            long frameTimestampNs = frame == null ? System.nanoTime() : frame.getTimestampNs();
            if (gate.shouldForward(frameTimestampNs)) {
                delegate.onFrameCaptured(frame);
            }
        }
        maybeLogSample();
    }

    public void updateTargetFps(int targetFps, boolean screencast, String reason) {
        // 切换帧率时必须同步 gate 与 pacer 配置，避免旧目标 FPS 的缓存帧继续影响首帧。
        synchronized (this) {
            configure(targetFps, screencast);
            // pacer.configure inside configure stops its scheduler, so a running capture must
            // restart it here; before capture starts, onCapturerStarted starts it instead.
            if (capturerStarted && isPacerEnabled()) {
                pacer.start();
            }
        }
        logInfo("video frame fps observer update: source=" + source
                + ", reason=" + reason
                + ", screencast=" + screencast
                + ", " + describe());
    }

    /**
     * 清空当前门控状态，避免停止采集后残留旧的时间戳影响下一次启动。
     */
    public void reset(String reason) {
        synchronized (this) {
            // 采集停止后不再允许节奏线程转发缓存帧，避免旧时间戳影响下一次启动。
            capturerStarted = false;
            gate.resetCadence();
            pacer.stopAndClear();
        }
        logInfo("video frame fps observer reset: source=" + source
                + ", reason=" + reason
                + ", " + describe());
    }

    public String describe() {
        return "targetFps=" + targetFps
                + ", screencast=" + screencast
                + ", pacerEnabled=" + pacerEnabled
                + ", gate={" + gate.describe() + "}"
                + ", pacer={" + pacer.describe() + "}"
                + ", observed=" + observedFrameCount
                + ", sampleFrameInterval=90";
    }

    private void maybeLogSample() {
        if (logSink == null) {
            return;
        }
        // With lastLogged starting at 0, sample lines come out at observed counts 90, 180, 270 and
        // so on.
        if (observedFrameCount - lastLoggedObservedFrameCount < LOG_SAMPLE_FRAME_INTERVAL) {
            return;
        }
        lastLoggedObservedFrameCount = observedFrameCount;
        logInfo("video frame fps sample: source=" + source
                + ", observed=" + observedFrameCount
                + ", " + describe());
    }

    private void logInfo(String message) {
        if (logSink != null) {
            logSink.info(message);
        }
    }

    /**
     * Because of the !screencast term, a screencast never enables the gate: a screencast above 12
     * fps or with a target of 0 or less gets neither gate nor pacer, and its frames go to
     * shouldForward with the gate flag false.
     */
    static boolean shouldEnableGate(int targetFps, boolean screencast) {
        // 低帧率屏幕共享由 Pacer 控制；非屏幕共享走门控降帧。
        return !shouldEnablePacer(targetFps, screencast) && !screencast;
    }

    static boolean shouldEnablePacer(int targetFps, boolean screencast) {
        return screencast && targetFps > 0 && targetFps <= MAX_SCREENCAST_PACER_FPS;
    }

    private synchronized void configure(int targetFps, boolean screencast) {
        // 配置发生变化时同步更新模式，便于后续日志与回调区分是否走 pacer。
        this.targetFps = targetFps;
        this.screencast = screencast;
        this.pacerEnabled = shouldEnablePacer(targetFps, screencast);
        gate.configure(targetFps, shouldEnableGate(targetFps, screencast));
        pacer.configure(targetFps, pacerEnabled);
    }

    private synchronized boolean isPacerEnabled() {
        return pacerEnabled;
    }
}
