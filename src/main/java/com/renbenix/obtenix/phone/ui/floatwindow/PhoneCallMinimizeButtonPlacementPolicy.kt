/*
 * Places the minimize button so it avoids the given rectangles. place turns the start margin into
 * a physical left edge, mirrored for RTL, and walks the obstructions in list order. For each one
 * that overlaps the current box, it shifts the button past that side or drops it below the bottom.
 * It then converts the left edge back to a logical start margin, and intersects supplies the
 * overlap test for each step.
 */
package com.renbenix.obtenix.phone.ui.floatwindow

import kotlin.ranges.coerceAtLeast

/**
 * Minimize overlay layout flow:
 * 1. Start from the original margins as the primary placement.
 * 2. Use the screen width as the content boundary.
 * 3. Intersect against the given obstructions; if needed,
 *    first try moving away from the obstructed horizontal edge.
 * 4. If there is still no safe horizontal space, move vertically below the
 *    obstruction's bottom.
 * 5. When the screen width or button size is unavailable, fall back to the
 *    original margins.
 */
internal object PhoneCallMinimizeButtonPlacementPolicy {
    fun place(
        screenWidthPx: Int,
        buttonWidthPx: Int,
        buttonHeightPx: Int,
        originalStartMarginPx: Int,
        originalTopMarginPx: Int,
        isRtl: Boolean,
        obstructions: List<PhoneCallMinimizeButtonObstruction>,
    ): PhoneCallMinimizeButtonPlacement {
        val safeButtonWidth = buttonWidthPx.coerceAtLeast(0)
        val safeButtonHeight = buttonHeightPx.coerceAtLeast(0)
        // The original start margin also serves as the gap kept from the far screen edge and from
        // each obstruction's side.
        val minimumHorizontalMarginPx = originalStartMarginPx.coerceAtLeast(0)
        val initialStartMarginPx = originalStartMarginPx.coerceAtLeast(0)
        var marginStartPx = initialStartMarginPx
        var marginTopPx = originalTopMarginPx.coerceAtLeast(0)

        // Degenerate sizes return the clamped original margins and skip every obstruction check.
        if (screenWidthPx <= 0 || safeButtonWidth <= 0 || safeButtonHeight <= 0) {
            return PhoneCallMinimizeButtonPlacement(
                marginStart = marginStartPx,
                marginTop = marginTopPx,
            )
        }

        // Furthest x the button's right edge may reach, leaving the same margin as on the start
        // side.
        val contentRight = screenWidthPx - minimumHorizontalMarginPx
        // From here marginStartPx holds a physical left edge; for example, RTL with width 1080,
        // margin 24 and button 100 gives left 956.
        marginStartPx = if (isRtl) {
            screenWidthPx - initialStartMarginPx - safeButtonWidth
        } else {
            initialStartMarginPx
        }

        // Each obstruction is checked once, in order, so a later move is not rechecked against
        // obstructions already passed.
        obstructions.forEach { obstruction ->
            if (!intersects(
                    left = marginStartPx,
                    top = marginTopPx,
                    width = safeButtonWidth,
                    height = safeButtonHeight,
                    obstruction = obstruction,
                )
            ) {
                return@forEach
            }

            val horizontalAvoidedStart = if (isRtl) {
                // RTL moves the button to the obstruction's left side; for example, obstruction
                // left 500, margin 24 and button 100 give 376.
                obstruction.left - minimumHorizontalMarginPx - safeButtonWidth
            } else {
                // LTR moves the button past the obstruction's right side; for example, right 300
                // plus margin 24 gives 324.
                obstruction.right + minimumHorizontalMarginPx
            }
            val horizontalSafeStart = if (isRtl) {
                horizontalAvoidedStart >= minimumHorizontalMarginPx
            } else {
                // The LTR position fits only if the right edge stays within contentRight; with
                // width 1080, margin 24 and button 100, starts up to 856 pass.
                horizontalAvoidedStart <= contentRight - safeButtonWidth
            }

            if (horizontalSafeStart) {
                marginStartPx = horizontalAvoidedStart
            } else {
                // The button moves below the obstruction plus the original top gap and never moves
                // upward; the horizontal position stays unchanged.
                marginTopPx = maxOf(
                    marginTopPx,
                    obstruction.bottom + originalTopMarginPx.coerceAtLeast(0),
                )
            }
        }

        val logicalMarginStart = if (isRtl) {
            // Converts back to a logical start margin, clamped at zero if a shift pushed the
            // button past the screen edge.
            val start = screenWidthPx - marginStartPx - safeButtonWidth
            start.coerceAtLeast(0)
        } else {
            marginStartPx.coerceAtLeast(0)
        }

        return PhoneCallMinimizeButtonPlacement(
            marginStart = logicalMarginStart,
            marginTop = marginTopPx,
        )
    }

    private fun intersects(
        left: Int,
        top: Int,
        width: Int,
        height: Int,
        obstruction: PhoneCallMinimizeButtonObstruction,
    ): Boolean {
        // The comparisons are strict, so boxes that only touch along an edge do not count as
        // overlapping.
        return left < obstruction.right &&
            left + width > obstruction.left &&
            top < obstruction.bottom &&
            top + height > obstruction.top
    }
}
