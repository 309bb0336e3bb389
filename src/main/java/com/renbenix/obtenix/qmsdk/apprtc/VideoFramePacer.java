/*
 * Keeps only the newest captured frame and sends it on to a CapturerObserver from its own timer
 * thread at a fixed interval derived from the target FPS, repeating the last frame when no newer
 * one arrived. The capture thread calls onFrameCaptured, which takes a reference to the frame
 * (copying texture frames to I420) and swaps it into the cache. The timer thread calls paceFrame,
 * which wraps the cached buffer in a frame with a fresh, always rising timestamp. Both threads
 * share the cache, counters and timing state under one lock. configure and stopAndClear stop the
 * scheduler and release the cache, so start must be called again afterwards for frames to flow.
 */
package com.renbenix.obtenix.qmsdk.apprtc;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.webrtc.CapturerObserver;
import org.webrtc.VideoFrame;

/**
 * 低帧率节奏缓冲器：周期性复用最新帧，降低屏幕共享/低帧率场景的卡顿。
 */
final class VideoFramePacer {
    /**
     * Clock source injected through the four-argument constructor; the two-argument path uses
     * System.nanoTime.
     */
    @FunctionalInterface
    interface TimeSource {
        long nanoTime();
    }

    /**
     * Runs a task periodically; the four-argument constructor lets any implementation be passed
     * in.
     */
    interface FrameScheduler {
        void start(long intervalNs, Runnable task);

        void stop();

        boolean isRunning();
    }

    // 缓存的最新帧/配置在此锁下读写，避免跨线程访问竞态。
    private final Object lock = new Object();
    private final CapturerObserver delegate;
    private final FrameScheduler scheduler;
    private final TimeSource timeSource;
    private final String source;

    private int targetFps;
    private boolean enabled;
    private long minFrameIntervalNs;
    /**
     * The pacer owns exactly one reference to this frame, taken by retain or by the I420 copy and
     * given back by releaseCachedFrameLocked or when a newer frame replaces it.
     */
    private VideoFrame cachedFrame;
    /**
     * True while the cached frame has not yet been sent by paceFrame; a send with it false counts
     * as a duplicate.
     */
    private boolean hasFreshFrame;
    private long lastOutputTimestampNs = Long.MIN_VALUE;
    private long forwardedCount;
    private long duplicatedCount;
    private long replacedCount;
    private long observedCount;
    private long textureCopySuccessCount;
    private long textureCopyFailureCount;
    private long textureBypassCount;
    private String lastTextureCopyFailure;
    private long resetCount;
    private long stopCount;

    /**
     * Marks that there is no previous output, so nextOutputTimestampLocked uses the current clock
     * for the next frame.
     */
    private static final long NO_FRAME_TIME_NS = Long.MIN_VALUE;

    /**
     * Result of preparing an incoming frame: either a frame the pacer now holds a reference to, or
     * a null frame meaning the source frame bypasses the cache; every bypass built here also
     * counts as a texture copy failure.
     */
    private static final class PreparedFrame {
        private final VideoFrame frame;
        private final boolean textureCopySuccess;
        private final boolean textureCopyFailure;
        private final String failureReason;

        private PreparedFrame(VideoFrame frame,
                              boolean textureCopySuccess,
                              boolean textureCopyFailure,
                              String failureReason) {
            this.frame = frame;
            this.textureCopySuccess = textureCopySuccess;
            this.textureCopyFailure = textureCopyFailure;
            this.failureReason = failureReason;
        }

        private static PreparedFrame cache(VideoFrame frame, boolean textureCopySuccess) {
            return new PreparedFrame(frame, textureCopySuccess, false, null);
        }

        private static PreparedFrame bypass(String failureReason) {
            return new PreparedFrame(null, false, true, failureReason);
        }
    }

    VideoFramePacer(CapturerObserver delegate, FrameScheduler scheduler, TimeSource timeSource, String source) {
        this.delegate = delegate;
        this.scheduler = scheduler;
        this.timeSource = timeSource;
        this.source = source;
    }

    /**
     * The thread name includes the source with unsafe characters replaced, e.g. source "screen
     * share#1" yields "VideoFramePacer-screen_share_1".
     */
    VideoFramePacer(CapturerObserver delegate, String source) {
        this(delegate,
                new RealFrameScheduler("VideoFramePacer-" + sanitizeThreadName(source)),
                () -> System.nanoTime(),
                source);
    }

    void configure(int targetFps, boolean enabled) {
        // 切换参数时必须释放旧缓存帧，避免继续保留生产侧 buffer。
        scheduler.stop();
        synchronized (lock) {
            releaseCachedFrameLocked();
            this.targetFps = targetFps;
            // A target of 0 or less always disables pacing.
            this.enabled = enabled && targetFps > 0;
            // Rounded up so the rate never exceeds the target: 12 fps gives (1,000,000,000 + 11) /
            // 12 = 83,333,334 ns.
            this.minFrameIntervalNs = this.enabled ? ceilDiv(1_000_000_000L, targetFps) : 0L;
            this.lastOutputTimestampNs = NO_FRAME_TIME_NS;
            this.hasFreshFrame = false;
            resetCount++;
        }
    }

    /**
     * Does nothing when disabled; otherwise replaces any running schedule with a new one at the
     * current interval, started outside the lock.
     */
    void start() {
        long interval = 0L;
        synchronized (lock) {
            if (!enabled) {
                return;
            }
            interval = minFrameIntervalNs;
        }

        scheduler.start(interval, this::paceFrame);
    }

    void stopAndClear() {
        scheduler.stop();
        synchronized (lock) {
            releaseCachedFrameLocked();
            lastOutputTimestampNs = NO_FRAME_TIME_NS;
            hasFreshFrame = false;
            stopCount++;
        }
    }

    /**
     * Runs on the capture thread. A null frame is ignored and not counted.
     */
    void onFrameCaptured(VideoFrame frame) {
        if (frame == null) {
            return;
        }

        boolean currentEnabled;
        synchronized (lock) {
            observedCount++;
            currentEnabled = enabled;
        }
        if (!currentEnabled) {
            return;
        }

        // 生产侧有界缓冲：只缓存最新帧，不排队历史帧。
        PreparedFrame preparedFrame = prepareFrameForCache(frame);
        VideoFrame toRelease = null;
        boolean forwardSourceFrame = false;

        synchronized (lock) {
            // Checked again because configure or stopAndClear can run between the two lock
            // sections, and nothing is kept while the scheduler is stopped. In that case the
            // prepared frame is released instead of cached.
            if (!enabled || !scheduler.isRunning()) {
                // A bypass carries a null frame, so when it lands here the source frame is neither
                // cached nor forwarded.
                toRelease = preparedFrame.frame;
                preparedFrame = null;
            }
            if (preparedFrame == null) {
                // disabled/start/stop 窗口内不再保留外部 buffer，避免节奏线程退出后仍残留帧。
            } else if (preparedFrame.frame == null) {
                // The older cached frame is dropped so the timer thread cannot resend an image
                // older than the source frame forwarded directly below.
                toRelease = cachedFrame;
                cachedFrame = null;
                hasFreshFrame = false;
                textureBypassCount++;
                if (preparedFrame.textureCopyFailure) {
                    textureCopyFailureCount++;
                    lastTextureCopyFailure = preparedFrame.failureReason;
                }
                forwardSourceFrame = true;
                forwardedCount++;
            } else {
                // Counts a fresh frame overwritten before paceFrame ever sent it.
                if (cachedFrame != null && hasFreshFrame) {
                    replacedCount++;
                }
                toRelease = cachedFrame;
                cachedFrame = preparedFrame.frame;
                hasFreshFrame = true;
                if (preparedFrame.textureCopySuccess) {
                    textureCopySuccessCount++;
                }
            }
        }

        // Released after the lock is dropped, so frame release work never runs under it.
        releaseFrame(toRelease);

        if (forwardSourceFrame) {
            // 纹理复制失败降级时交给 WebRTC 回收生产侧 frame，不能在 pacer 内重复 release。
            delegate.onFrameCaptured(frame);
        }
    }

    boolean isEnabled() {
        synchronized (lock) {
            return enabled;
        }
    }

    long getForwardedCount() {
        synchronized (lock) {
            return forwardedCount;
        }
    }

    long getDuplicatedCount() {
        synchronized (lock) {
            return duplicatedCount;
        }
    }

    long getReplacedCount() {
        synchronized (lock) {
            return replacedCount;
        }
    }

    long getObservedCount() {
        synchronized (lock) {
            return observedCount;
        }
    }

    long getTextureCopySuccessCount() {
        synchronized (lock) {
            return textureCopySuccessCount;
        }
    }

    long getTextureCopyFailureCount() {
        synchronized (lock) {
            return textureCopyFailureCount;
        }
    }

    long getTextureBypassCount() {
        synchronized (lock) {
            return textureBypassCount;
        }
    }

    String describe() {
        synchronized (lock) {
            return "targetFps=" + targetFps
                    + ", enabled=" + enabled
                    + ", running=" + scheduler.isRunning()
                    + ", minFrameIntervalNs=" + minFrameIntervalNs
                    + ", cached=" + (cachedFrame != null)
                    + ", observed=" + observedCount
                    + ", forwarded=" + forwardedCount
                    + ", duplicated=" + duplicatedCount
                    + ", replaced=" + replacedCount
                    + ", textureCopySuccess=" + textureCopySuccessCount
                    + ", textureCopyFailure=" + textureCopyFailureCount
                    + ", textureBypass=" + textureBypassCount
                    + ", lastTextureCopyFailure=" + lastTextureCopyFailure
                    + ", resets=" + resetCount
                    + ", stops=" + stopCount
                    + ", source=" + source;
        }
    }

    /**
     * Each start builds a new single-thread daemon executor, so a stopped scheduler leaves no live
     * thread and never keeps the process alive.
     */
    private static final class RealFrameScheduler implements FrameScheduler {
        private final String threadName;
        private ScheduledExecutorService executor;
        private ScheduledFuture<?> future;

        RealFrameScheduler(String threadName) {
            this.threadName = threadName;
        }

        @Override
        public synchronized void start(long intervalNs, Runnable task) {
            stop();
            // The period is clamped to at least 1 ns because scheduleAtFixedRate rejects a zero
            // period; the first run has no delay.
            final long periodNs = Math.max(1L, intervalNs);
            executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, threadName);
                    thread.setDaemon(true);
                    return thread;
                }
            });
            future = executor.scheduleAtFixedRate(task, 0L, periodNs, TimeUnit.NANOSECONDS);
        }

        @Override
        public synchronized void stop() {
            if (future != null) {
                // cancel(false) lets an in-progress run finish; shutdownNow then interrupts the
                // worker and the executor is dropped.
                future.cancel(false);
                future = null;
            }
            if (executor != null) {
                executor.shutdownNow();
                executor = null;
            }
        }

        @Override
        public synchronized boolean isRunning() {
            return future != null && !future.isCancelled();
        }
    }

    /**
     * Runs on the timer thread. Each tick sends the cached frame once, whether new or repeated;
     * with no cached frame the tick is skipped.
     */
    private void paceFrame() {
        VideoFrame outputFrame = null;
        try {
            synchronized (lock) {
                if (!enabled || cachedFrame == null) {
                    return;
                }
                long nowNs = timeSource.nanoTime();
                long outputTime = nextOutputTimestampLocked(nowNs);
                outputFrame = retainOutputFrameLocked(cachedFrame, outputTime);
                if (!hasFreshFrame) {
                    duplicatedCount++;
                }
                hasFreshFrame = false;
                forwardedCount++;
            }

            delegate.onFrameCaptured(outputFrame);
        } finally {
            // outputFrame holds the extra reference taken in retainOutputFrameLocked and is
            // released even if the delegate throws, while the cached frame keeps its own.
            releaseFrame(outputFrame);
        }
    }

    private PreparedFrame prepareFrameForCache(VideoFrame frame) {
        VideoFrame.Buffer buffer = frame.getBuffer();
        // A non-texture frame is cached as is, with one more reference.
        if (!(buffer instanceof VideoFrame.TextureBuffer)) {
            frame.retain();
            return PreparedFrame.cache(frame, false);
        }

        try {
            // toI420 makes a new buffer whose reference the pacer owns; any failure falls back to
            // the bypass path.
            VideoFrame.I420Buffer i420Buffer = buffer.toI420();
            if (i420Buffer == null) {
                return PreparedFrame.bypass("toI420 returned null");
            }
            try {
                VideoFrame i420Frame = new VideoFrame(
                        i420Buffer,
                        frame.getRotation(),
                        frame.getTimestampNs()
                );
                return PreparedFrame.cache(i420Frame, true);
            } catch (RuntimeException cacheWrapFailure) {
                i420Buffer.release();
                return PreparedFrame.bypass(formatTextureCopyFailure(cacheWrapFailure));
            }
        } catch (RuntimeException copyFailure) {
            return PreparedFrame.bypass(formatTextureCopyFailure(copyFailure));
        }
    }

    /**
     * The output frame shares the cached buffer but carries the paced timestamp; retain gives it
     * its own buffer reference, which is undone if construction throws.
     */
    private VideoFrame retainOutputFrameLocked(VideoFrame cachedFrame, long outputTimestampNs) {
        cachedFrame.retain();
        try {
            return new VideoFrame(cachedFrame.getBuffer(), cachedFrame.getRotation(), outputTimestampNs);
        } catch (RuntimeException wrapFailure) {
            cachedFrame.release();
            throw wrapFailure;
        }
    }

    /**
     * Timestamps rise by at least one interval: with 100,000,000 ns, a last output of 5.00 s and a
     * tick at 5.08 s gives 5.10 s, while a late tick at 5.25 s gives 5.25 s.
     */
    private long nextOutputTimestampLocked(long nowNs) {
        if (lastOutputTimestampNs == NO_FRAME_TIME_NS) {
            lastOutputTimestampNs = nowNs;
            return nowNs;
        }
        long nextScheduledNs = saturatedAdd(lastOutputTimestampNs, minFrameIntervalNs);
        lastOutputTimestampNs = Math.max(nowNs, nextScheduledNs);
        return lastOutputTimestampNs;
    }

    private void releaseCachedFrameLocked() {
        VideoFrame frame = cachedFrame;
        cachedFrame = null;
        releaseFrame(frame);
    }

    /**
     * Produces e.g. "IllegalStateException:detail", or just the class name when the message is
     * empty.
     */
    private static String formatTextureCopyFailure(RuntimeException failure) {
        if (failure == null) {
            return "unknown";
        }
        String message = failure.getMessage();
        if (message == null || message.length() == 0) {
            return failure.getClass().getSimpleName();
        }
        return failure.getClass().getSimpleName() + ":" + message;
    }

    private static void releaseFrame(VideoFrame frame) {
        if (frame != null) {
            frame.release();
        }
    }

    private static long ceilDiv(long value, int target) {
        // Rounds up for positive inputs: (10 + 3 - 1) / 3 = 4.
        return (value + target - 1L) / target;
    }

    private static String sanitizeThreadName(String source) {
        // 线程名参与系统日志，限制字符集避免出现不可打印文本。
        if (source == null || source.trim().isEmpty()) {
            return "unknown";
        }
        // Any character outside letters, digits, underscore, dot and hyphen becomes an underscore.
        return source.replaceAll("[^A-Za-z0-9_.-]", "_");
    }

    private static long saturatedAdd(long left, long right) {
        // Clamps at Long.MAX_VALUE instead of wrapping to a negative time when last plus interval
        // would overflow.
        if (right > 0L && left > Long.MAX_VALUE - right) {
            return Long.MAX_VALUE;
        }
        return left + right;
    }
}
