/*
 * Works out where a floating overlay of a given pixel size may sit on screen, keeping it inside
 * the safe insets plus a margin. Both public functions build the same allowed range for the
 * overlay's top-left corner through resolveRange. defaultPosition takes the top-right corner of
 * that range, and clamp pulls any requested position into it. Negative sizes, insets and margins
 * count as zero.
 */
package com.renbenix.obtenix.phone.ui.floatwindow

object PhoneCallOverlayPlacementPolicy {

    fun defaultPosition(
        screen: PhoneCallOverlayScreenBounds,
        overlayWidthPx: Int,
        overlayHeightPx: Int,
        marginPx: Int
    ): PhoneCallOverlayPosition {
        val bounds = resolveRange(
            screen = screen,
            overlayWidthPx = overlayWidthPx,
            overlayHeightPx = overlayHeightPx,
            marginPx = marginPx
        )
        // Top-right placement uses the largest allowed x and the smallest allowed y.
        return PhoneCallOverlayPosition(
            x = bounds.maxX,
            y = bounds.minY
        )
    }

    fun clamp(
        x: Int,
        y: Int,
        screen: PhoneCallOverlayScreenBounds,
        overlayWidthPx: Int,
        overlayHeightPx: Int,
        marginPx: Int
    ): PhoneCallOverlayPosition {
        val bounds = resolveRange(
            screen = screen,
            overlayWidthPx = overlayWidthPx,
            overlayHeightPx = overlayHeightPx,
            marginPx = marginPx
        )
        // coerceIn would throw if min exceeded max, but resolveRange always returns max at least
        // equal to min.
        return PhoneCallOverlayPosition(
            x = x.coerceIn(bounds.minX, bounds.maxX),
            y = y.coerceIn(bounds.minY, bounds.maxY)
        )
    }

    private fun resolveRange(
        screen: PhoneCallOverlayScreenBounds,
        overlayWidthPx: Int,
        overlayHeightPx: Int,
        marginPx: Int
    ): PlacementRange {
        val horizontalMargin = marginPx.coerceAtLeast(0)
        val verticalMargin = marginPx.coerceAtLeast(0)

        val minX = screen.safeInsetLeftPx.coerceAtLeast(0) + horizontalMargin
        val minY = screen.safeInsetTopPx.coerceAtLeast(0) + verticalMargin
        // Example: width 1080, right inset 0, margin 16 and overlay width 158 give maxX = 1080 - 0
        // - 16 - 158 = 906.
        val maxX = screen.widthPx.coerceAtLeast(0) -
            screen.safeInsetRightPx.coerceAtLeast(0) -
            horizontalMargin -
            overlayWidthPx.coerceAtLeast(0)
        val maxY = screen.heightPx.coerceAtLeast(0) -
            screen.safeInsetBottomPx.coerceAtLeast(0) -
            verticalMargin -
            overlayHeightPx.coerceAtLeast(0)

        // If the overlay plus its margins is larger than the usable area, the max values fall back
        // to the min values. The range then shrinks to the single top-left safe point.
        return PlacementRange(
            minX = minX,
            minY = minY,
            maxX = maxOf(minX, maxX),
            maxY = maxOf(minY, maxY)
        )
    }

    private data class PlacementRange(
        val minX: Int,
        val minY: Int,
        val maxX: Int,
        val maxY: Int
    )
}
