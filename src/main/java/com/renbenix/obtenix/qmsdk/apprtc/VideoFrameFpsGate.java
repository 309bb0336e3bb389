/*
 * Forwards or drops each outgoing frame so that forwarded frames are spaced about one target
 * interval apart, less half an interval of jitter allowance. All public methods synchronize on the
 * gate, so configure, shouldForward and the counters can be called from different threads. Each
 * forwarded frame sets the next due time one interval past the later of its own time and the
 * previous due time. A timestamp that goes backwards resets the cadence. When disabled, every
 * frame is forwarded and only counted.
 */
package com.renbenix.obtenix.qmsdk.apprtc;

/**
 * Applies the configured fps policy at the outgoing video-frame dispatch boundary.
 */
public final class VideoFrameFpsGate {
    static final long NANOS_PER_SECOND = 1_000_000_000L;
    private static final long NO_FRAME_TIME_NS = Long.MIN_VALUE;

    private int targetFps;
    private boolean enabled;
    private long minFrameIntervalNs;
    private long jitterAllowanceNs;
    private long nextForwardTimeNs;
    private long lastObservedTimeNs;
    private long forwardedCount;
    private long droppedCount;
    private long resetCount;

    public VideoFrameFpsGate(int targetFps, boolean enabled) {
        this.nextForwardTimeNs = NO_FRAME_TIME_NS;
        this.lastObservedTimeNs = NO_FRAME_TIME_NS;
        configure(targetFps, enabled);
    }

    public synchronized void configure(int targetFps, boolean enabled) {
        this.targetFps = targetFps;
        // A non-positive targetFps forces the gate off, which also keeps ceilDiv from dividing by
        // zero.
        this.enabled = enabled && targetFps > 0;
        // Example: 20 fps gives a 50,000,000 ns interval and 25,000,000 ns allowance; 30 fps
        // rounds 33,333,333.3 up to 33,333,334 and allows 16,666,667.
        this.minFrameIntervalNs = this.enabled ? ceilDiv(NANOS_PER_SECOND, targetFps) : 0;
        this.jitterAllowanceNs = this.enabled ? this.minFrameIntervalNs / 2 : 0;
        // Reconfiguring restarts the cadence, so the next frame is always forwarded and resetCount
        // increases.
        resetCadenceLocked();
    }

    public synchronized boolean shouldForward(long frameTimeNs) {
        if (!enabled) {
            lastObservedTimeNs = frameTimeNs;
            forwardedCount++;
            return true;
        }

        // A timestamp earlier than the last one seen clears the due time, so this frame is
        // forwarded and restarts the spacing.
        if (lastObservedTimeNs != NO_FRAME_TIME_NS && frameTimeNs < lastObservedTimeNs) {
            resetCadenceLocked();
        }
        lastObservedTimeNs = frameTimeNs;

        // Example at 20 fps: after forwarding at 0 ms, the next due time is 50 ms. A frame at 24
        // ms is dropped; one at 25 ms, the due time minus the allowance, is forwarded.
        if (nextForwardTimeNs != NO_FRAME_TIME_NS
                && frameTimeNs < saturatedSubtract(nextForwardTimeNs, jitterAllowanceNs)) {
            droppedCount++;
            return false;
        }

        forwardAtLocked(frameTimeNs);
        return true;
    }

    public synchronized void resetCadence() {
        resetCadenceLocked();
    }

    public synchronized int getTargetFps() {
        return targetFps;
    }

    public synchronized boolean isEnabled() {
        return enabled;
    }

    public synchronized long getMinFrameIntervalNs() {
        return minFrameIntervalNs;
    }

    public synchronized long getJitterAllowanceNs() {
        return jitterAllowanceNs;
    }

    public synchronized long getForwardedCount() {
        return forwardedCount;
    }

    public synchronized long getDroppedCount() {
        return droppedCount;
    }

    public synchronized long getResetCount() {
        return resetCount;
    }

    public synchronized String describe() {
        return "targetFps=" + targetFps
                + ", enabled=" + enabled
                + ", minFrameIntervalNs=" + minFrameIntervalNs
                + ", jitterAllowanceNs=" + jitterAllowanceNs
                + ", nextForwardTimeNs=" + formatFrameTimeNs(nextForwardTimeNs)
                + ", forwarded=" + forwardedCount
                + ", dropped=" + droppedCount
                + ", resets=" + resetCount;
    }

    private void forwardAtLocked(long frameTimeNs) {
        // Taking the max with the previous due time stops tolerated early frames from pulling the
        // cadence forward. For example, a frame forwarded at 30 ms with 50 ms due sets the next
        // due time to 100 ms, not 80 ms.
        long nextBase = nextForwardTimeNs == NO_FRAME_TIME_NS
                ? frameTimeNs
                : Math.max(frameTimeNs, nextForwardTimeNs);
        nextForwardTimeNs = saturatedAdd(nextBase, minFrameIntervalNs);
        forwardedCount++;
    }

    private void resetCadenceLocked() {
        nextForwardTimeNs = NO_FRAME_TIME_NS;
        lastObservedTimeNs = NO_FRAME_TIME_NS;
        resetCount++;
    }

    private static long ceilDiv(long numerator, int denominator) {
        long denominatorLong = denominator;
        return (numerator + denominatorLong - 1) / denominatorLong;
    }

    private static String formatFrameTimeNs(long frameTimeNs) {
        return frameTimeNs == NO_FRAME_TIME_NS ? "unset" : Long.toString(frameTimeNs);
    }

    /**
     * Saturating arithmetic keeps due times near the long limits from wrapping around.
     */
    private static long saturatedAdd(long first, long second) {
        if (second > 0 && first > Long.MAX_VALUE - second) {
            return Long.MAX_VALUE;
        }
        return first + second;
    }

    private static long saturatedSubtract(long first, long second) {
        if (second > 0 && first < Long.MIN_VALUE + second) {
            return Long.MIN_VALUE;
        }
        return first - second;
    }
}
