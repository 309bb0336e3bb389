/*
 * Tracks one scrub: the target position, whether playback should resume, and whether the finger is
 * still down. A seek goes from idle through begin (dragging), preview, and release (pending) to
 * reset, and begin is refused while any seek is active. replayTransferPosition prefers the live
 * position, clamped to a known duration.
 */
package com.renbenix.obtenix.phone.devicebehaviorledger

internal class PeaceActivityReplaySeekState {
    var positionMs: Int? = null
        private set

    var resumePlayback = false
        private set

    var dragging = false
        private set

    val active: Boolean get() = positionMs != null

    val pending: Boolean get() = active && !dragging

    fun begin(position: Int, playing: Boolean): Boolean {
        if (active) return false
        positionMs = position.coerceAtLeast(0)
        resumePlayback = playing
        dragging = true
        return true
    }

    fun preview(position: Int, duration: Int) {
        if (!dragging) return
        positionMs = position.coerceIn(0, duration.coerceAtLeast(0))
    }

    fun release(): Int? {
        if (!dragging) return null
        dragging = false
        return positionMs
    }

    fun positionOr(actual: Int): Int = positionMs ?: actual.coerceAtLeast(0)

    fun playingOr(actual: Boolean): Boolean = if (active) resumePlayback else actual

    fun reset() {
        positionMs = null
        dragging = false
        resumePlayback = false
    }
}

internal fun replayTransferPosition(
    actualPositionMs: Int,
    actualDurationMs: Int,
    lastKnownPositionMs: Int,
): Int = if (actualDurationMs > 0) {
    actualPositionMs.coerceIn(0, actualDurationMs)
} else {
    // With no duration, the last known value is used; for example, (500, 0, 1200) gives 1200.
    lastKnownPositionMs.coerceAtLeast(0)
}
