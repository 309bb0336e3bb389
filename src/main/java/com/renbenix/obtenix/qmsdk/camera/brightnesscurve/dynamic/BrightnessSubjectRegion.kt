/*
 * Describes a right/bottom-exclusive window on a Y plane and turns either a caller's window or a
 * default one into a window that fits the frame. resolve prefers the caller's region after clampTo
 * and otherwise falls back to the lower-center window, also clamped. fromFractions derives the
 * default windows from fixed fractions of the frame size.
 */
package com.renbenix.obtenix.qmsdk.camera.brightnesscurve.dynamic

import kotlin.math.max
import kotlin.math.min

/**
 * Subject window in decoded Y plane coordinates.
 *
 * The region is right/bottom exclusive. Callers without face/subject detection
 * can use [lowerCenter] or [resolve].
 */
public data class BrightnessSubjectRegion(
    val left: Int,
    val top: Int,
    val right: Int,
    val bottom: Int,
) {

    /**
     * Returns null for a non-positive frame size or when clamping leaves zero width or height;
     * edges given in reverse order are swapped rather than rejected.
     */
    fun clampTo(width: Int, height: Int): BrightnessSubjectRegion? {
        if (width <= 0 || height <= 0) {
            return null
        }

        // Each edge is clamped to [0, size] inclusive, since an exclusive right or bottom edge may
        // equal the frame size.
        val safeLeft = left.coerceIn(0, width)
        val safeRight = right.coerceIn(0, width)
        val safeTop = top.coerceIn(0, height)
        val safeBottom = bottom.coerceIn(0, height)

        val clampedLeft = min(safeLeft, safeRight)
        val clampedRight = max(safeLeft, safeRight)
        val clampedTop = min(safeTop, safeBottom)
        val clampedBottom = max(safeTop, safeBottom)

        // Example: left 50 and right 50 on a width of 100 give an empty window, so the result is
        // null.
        return if (clampedRight > clampedLeft && clampedBottom > clampedTop) {
            BrightnessSubjectRegion(clampedLeft, clampedTop, clampedRight, clampedBottom)
        } else {
            null
        }
    }

    companion object {

        fun center(width: Int, height: Int): BrightnessSubjectRegion {
            return fromFractions(width, height, 0.25f, 0.25f, 0.75f, 0.75f)
        }

        fun lowerCenter(width: Int, height: Int): BrightnessSubjectRegion {
            return fromFractions(width, height, 0.30f, 0.50f, 0.70f, 0.90f)
        }

        fun resolve(
            width: Int,
            height: Int,
            subjectRegion: BrightnessSubjectRegion?,
        ): BrightnessSubjectRegion? {
            // A caller region that clamps to empty also falls back to lower-center; null comes
            // back only when the frame size itself is invalid.
            return subjectRegion?.clampTo(width, height) ?: lowerCenter(width, height).clampTo(width, height)
        }

        private fun fromFractions(
            width: Int,
            height: Int,
            leftFraction: Float,
            topFraction: Float,
            rightFraction: Float,
            bottomFraction: Float,
        ): BrightnessSubjectRegion {
            // Returns a zero-size window for an invalid size, which clampTo then turns into null
            // inside resolve.
            if (width <= 0 || height <= 0) {
                return BrightnessSubjectRegion(0, 0, 0, 0)
            }
            val left = (width * leftFraction).toInt().coerceIn(0, max(0, width - 1))
            val top = (height * topFraction).toInt().coerceIn(0, max(0, height - 1))
            // Right is kept at least left + 1, so even tiny frames keep one column. Example:
            // lowerCenter on width 1 gives left 0, and 0.7 truncates to 0, then coerces to 1, so
            // the window is [0, 1).
            val right = max(left + 1, (width * rightFraction).toInt().coerceIn(1, width))
            val bottom = max(top + 1, (height * bottomFraction).toInt().coerceIn(1, height))
            return BrightnessSubjectRegion(left, top, right.coerceAtMost(width), bottom.coerceAtMost(height))
        }
    }
}
