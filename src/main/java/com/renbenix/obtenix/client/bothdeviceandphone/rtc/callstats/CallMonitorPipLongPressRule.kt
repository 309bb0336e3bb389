/*
 * A stateless long-press recognizer for presses in the top-right quarter of a view. start turns a
 * down event into a Tracking, and move and triggerIfReady each return a new Decision whose
 * tracking the caller must keep and pass to the next call. A Decision with null tracking means the
 * gesture ended, and cancelReason says why. Once the press has triggered, move, triggerIfReady and
 * finish all set consumeClick so the caller can swallow the click that follows.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.callstats

object CallMonitorPipLongPressRule {
    const val LONG_PRESS_TIMEOUT_MS = 2_000L

    data class Tracking(
        val startX: Float,
        val startY: Float,
        val lastX: Float,
        val lastY: Float,
        val downTimeMs: Long,
        val touchSlopPx: Float,
        val viewWidthPx: Int,
        val viewHeightPx: Int,
        val triggered: Boolean = false,
    )

    data class Decision(
        val tracking: Tracking? = null,
        val triggered: Boolean = false,
        val consumeClick: Boolean = false,
        val cancelReason: String? = null,
    )

    /**
     * Rejects the gesture unless the view has a size, the gate is on and the press lands in the
     * region; a negative slop is clamped to zero.
     */
    fun start(
        viewWidthPx: Int,
        viewHeightPx: Int,
        x: Float,
        y: Float,
        eventTimeMs: Long,
        touchSlopPx: Float,
        gateEnabled: Boolean,
    ): Decision {
        if (viewWidthPx <= 0 || viewHeightPx <= 0) return Decision(cancelReason = "invalid_size")
        if (!gateEnabled) return Decision(cancelReason = "gate_disabled")
        if (!isInActivationRegion(viewWidthPx, viewHeightPx, x, y)) {
            return Decision(cancelReason = "outside_region")
        }
        return Decision(
            tracking =
                Tracking(
                    startX = x,
                    startY = y,
                    lastX = x,
                    lastY = y,
                    downTimeMs = eventTimeMs,
                    touchSlopPx = touchSlopPx.coerceAtLeast(0f),
                    viewWidthPx = viewWidthPx,
                    viewHeightPx = viewHeightPx,
                ),
        )
    }

    fun move(
        tracking: Tracking,
        x: Float,
        y: Float,
    ): Decision {
        // After triggering, movement no longer cancels the press; the position is still recorded.
        if (tracking.triggered) return Decision(tracking = tracking.copy(lastX = x, lastY = y), consumeClick = true)

        // Distance is measured from the start point, squared to avoid a square root: with slop 10,
        // a move of (6, 8) gives 36 + 64 = 100, which is not above 100, so tracking goes on.
        if (isMoveBeyondSlop(tracking, x, y)) return Decision(cancelReason = "move_too_far")
        if (!isInActivationRegion(tracking.viewWidthPx, tracking.viewHeightPx, x, y)) {
            return Decision(cancelReason = "moved_outside_region")
        }
        return Decision(tracking = tracking.copy(lastX = x, lastY = y))
    }

    fun triggerIfReady(
        tracking: Tracking,
        eventTimeMs: Long,
    ): Decision {
        if (tracking.triggered) return Decision(tracking = tracking, consumeClick = true)
        // Until the timeout passes, tracking is returned unchanged: down at 1000 and an event at
        // 2999 gives 1999, which still waits, while 3000 may trigger.
        if (eventTimeMs - tracking.downTimeMs < LONG_PRESS_TIMEOUT_MS) return Decision(tracking = tracking)
        // These are the same slop and region checks move makes, applied to the last recorded
        // position.
        if (isMoveBeyondSlop(tracking, tracking.lastX, tracking.lastY)) return Decision(cancelReason = "move_too_far")
        if (!isInActivationRegion(tracking.viewWidthPx, tracking.viewHeightPx, tracking.lastX, tracking.lastY)) {
            return Decision(cancelReason = "moved_outside_region")
        }
        return Decision(
            tracking = tracking.copy(triggered = true),
            triggered = true,
            consumeClick = true,
        )
    }

    fun finish(tracking: Tracking?): Decision {
        // A null or untriggered tracking ends with an empty Decision, so the click goes through.
        if (tracking?.triggered == true) return Decision(consumeClick = true)
        return Decision()
    }

    // The activation region is the top-right quarter of the view.
    fun isInActivationRegion(
        viewWidthPx: Int,
        viewHeightPx: Int,
        x: Float,
        y: Float,
    ): Boolean {
        if (viewWidthPx <= 0 || viewHeightPx <= 0) return false
        // Edges count as inside: for a 200 by 100 view, x runs from 100 to 200 and y from 0 to 50.
        return x >= viewWidthPx / 2f &&
            x <= viewWidthPx &&
            y >= 0f &&
            y <= viewHeightPx / 2f
    }

    private fun isMoveBeyondSlop(
        tracking: Tracking,
        x: Float,
        y: Float,
    ): Boolean {
        val dx = x - tracking.startX
        val dy = y - tracking.startY
        val slop = tracking.touchSlopPx
        return dx * dx + dy * dy > slop * slop
    }
}
