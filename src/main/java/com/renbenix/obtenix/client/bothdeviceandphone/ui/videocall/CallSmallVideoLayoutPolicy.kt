/*
 * Fixes the on-screen slot size and margins for small call video items and lays out a right-side
 * stack of up to three of them. Every size query returns the same 320x240 target, so any video
 * resolution or raw size maps to one fixed slot. Overloads that take a Context ignore it, except
 * frame padding and elevation, which go through dpToPx. sideStackLayoutPx turns screen and region
 * sizes into one SideStackLayoutPx, after replacing bad inputs with the defaults declared here.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.ui.videocall

import android.content.Context
import kotlin.math.roundToInt

object CallSmallVideoLayoutPolicy {
    const val TARGET_WIDTH_PX = 320
    const val TARGET_HEIGHT_PX = 240
    const val MIN_HEIGHT_PX = 240
    const val TOP_MARGIN_PX = 24
    const val SPACING_PX = 16
    const val DEFAULT_BOTTOM_SAFE_PX = 176
    const val DEFAULT_SCREEN_WIDTH_PX = 1280
    const val DEFAULT_SCREEN_HEIGHT_PX = 800
    const val DEFAULT_RIGHT_REGION_WIDTH_PX = 214
    const val FRAME_PADDING_DP = 1
    const val FRAME_ELEVATION_DP = 4
    private const val NAME_LABEL_MIN_MAX_WIDTH_PX = 64
    private const val NAME_LABEL_MAX_WIDTH_RATIO = 0.56f

    data class SizePx(
        val width: Int,
        val height: Int
    )

    fun sizePxForVideoRes(videoRes: String?): SizePx {
        parseVideoRes(videoRes)
        return targetSizePx()
    }

    fun sizePxForRawSize(videoWidth: Int, videoHeight: Int): SizePx {
        if (videoWidth <= 0 || videoHeight <= 0) {
            return targetSizePx()
        }

        // Keep all visible call sessions on the same fixed-height, width-first rhythm.
        // We do not change the RTC view output size here. This policy only decides how
        // much slot space every "small" video item occupies on screen.
        return targetSizePx()
    }

    fun fallbackSizePx(): SizePx = targetSizePx()

    /**
     * The Context overloads here and below let callers that hold a Context use the same API; they
     * return the same constants as the overloads without one.
     */
    fun fallbackSizePx(@Suppress("UNUSED_PARAMETER") context: Context): SizePx = fallbackSizePx()

    fun targetSizePx(): SizePx = SizePx(TARGET_WIDTH_PX, TARGET_HEIGHT_PX)

    fun targetSizePx(@Suppress("UNUSED_PARAMETER") context: Context): SizePx = targetSizePx()

    fun topMarginPx(@Suppress("UNUSED_PARAMETER") context: Context): Int = TOP_MARGIN_PX

    fun spacingPx(@Suppress("UNUSED_PARAMETER") context: Context): Int = SPACING_PX

    fun defaultBottomSafePx(@Suppress("UNUSED_PARAMETER") context: Context): Int = DEFAULT_BOTTOM_SAFE_PX

    fun framePaddingPx(context: Context): Int = dpToPx(context, FRAME_PADDING_DP)

    fun frameElevationPx(context: Context): Int = dpToPx(context, FRAME_ELEVATION_DP)

    /**
     * Example: item 320 and inset 16 give an available width of 304 and round(320*0.56) = 179, so
     * the result is 179. Item 100 and inset 60 give 40 and 56, which is raised to 64, so the
     * result is 40. The result is never below 1.
     */
    fun nameLabelMaxWidthPx(itemWidthPx: Int, horizontalInsetPx: Int): Int {
        val normalizedWidth = itemWidthPx.coerceAtLeast(1)
        val availableWidth = (normalizedWidth - horizontalInsetPx.coerceAtLeast(0)).coerceAtLeast(1)
        val proportionalWidth = (normalizedWidth * NAME_LABEL_MAX_WIDTH_RATIO).roundToInt()
            .coerceAtLeast(NAME_LABEL_MIN_MAX_WIDTH_PX)
        return minOf(
            availableWidth,
            proportionalWidth
        ).coerceAtLeast(1)
    }

    /**
     * Only screen width, screen height and right region width fall back to defaults when they are
     * not positive. topMarginPx, bottomSafePx and spacingPx are used as given and copied into the
     * result.
     */
    fun sideStackLayoutPx(
        itemCount: Int,
        screenWidthPx: Int = DEFAULT_SCREEN_WIDTH_PX,
        screenHeightPx: Int = DEFAULT_SCREEN_HEIGHT_PX,
        rightRegionWidthPx: Int = DEFAULT_RIGHT_REGION_WIDTH_PX,
        bottomSafePx: Int = DEFAULT_BOTTOM_SAFE_PX,
        topMarginPx: Int = TOP_MARGIN_PX,
        spacingPx: Int = SPACING_PX,
        rightInsetPx: Int = 0
    ): SideStackLayoutPx {
        // Zero or negative counts become 1 and anything above 3 becomes 3, so the per-slot
        // division never divides by zero.
        val safeCount = itemCount.coerceIn(1, 3)
        val safeScreenWidthPx = if (screenWidthPx > 0) screenWidthPx else DEFAULT_SCREEN_WIDTH_PX
        val safeScreenHeightPx = if (screenHeightPx > 0) screenHeightPx else DEFAULT_SCREEN_HEIGHT_PX
        val safeRightRegionWidthPx =
            if (rightRegionWidthPx > 0) rightRegionWidthPx else DEFAULT_RIGHT_REGION_WIDTH_PX
        // The inset is clamped to 0..screenWidth-1, which leaves at least 1px of usable width.
        val safeRightInsetPx = rightInsetPx.coerceAtLeast(0).coerceAtMost((safeScreenWidthPx - 1).coerceAtLeast(0))
        val usableWidthPx = (safeScreenWidthPx - safeRightInsetPx).coerceAtLeast(1)

        // With the defaults and 3 items: (800 - 24 - 176 - 2*16) / 3 = 568 / 3 = 189 per slot;
        // with 1 item it is 600.
        val availableHeight = maxOf(
            1,
            (
                safeScreenHeightPx -
                    topMarginPx -
                    bottomSafePx -
                    spacingPx * (safeCount - 1)
                ) / safeCount
        )
        // Item height is capped by the target height and never exceeds the available height per slot.
        val minItemHeight = minOf(MIN_HEIGHT_PX, availableHeight)
        val itemHeight = minOf(TARGET_HEIGHT_PX, availableHeight).coerceAtLeast(minItemHeight)
        // Width keeps the 320:240 ratio: a height of 189 gives round(320*189/240) = 252. A height
        // of 240 gives 320, which is then capped by the usable width.
        val preferredWidth = (TARGET_WIDTH_PX.toFloat() * itemHeight.toFloat() / TARGET_HEIGHT_PX)
            .roundToInt()
            .coerceAtMost(minOf(TARGET_WIDTH_PX, usableWidthPx))

        // The item is right-aligned against usableWidthPx, so this is its left x; with the 3-item
        // defaults, 1280 - 252 = 1028.
        val widePanelInsetPx = (usableWidthPx - preferredWidth).coerceAtLeast(0)
        val rightRegionLeftPx = (safeScreenWidthPx - safeRightRegionWidthPx).coerceAtLeast(0)

        // overlapIntoMainPx is how far the item reaches left of the right region; with the 3-item
        // defaults, 1066 - 1028 = 38, and with 1 item, 1066 - 960 = 106.
        return SideStackLayoutPx(
            itemSize = SizePx(width = preferredWidth, height = itemHeight),
            itemCount = safeCount,
            topMarginPx = topMarginPx,
            spacingPx = spacingPx,
            bottomSafePx = bottomSafePx,
            screenWidthPx = safeScreenWidthPx,
            rightRegionWidthPx = safeRightRegionWidthPx,
            rightInsetPx = safeRightInsetPx,
            leftEdgePx = widePanelInsetPx,
            rightEdgePx = usableWidthPx,
            rightRegionLeftPx = rightRegionLeftPx,
            overlapIntoMainPx = (
                rightRegionLeftPx -
                    widePanelInsetPx
                ).coerceAtLeast(0)
        )
    }

    /**
     * Rounds to the nearest pixel; at density 2.0, 4dp becomes 8px and 1dp becomes 2px.
     */
    fun dpToPx(context: Context, dp: Int): Int {
        val density = context.resources.displayMetrics.density
        return (dp * density).roundToInt()
    }

    /**
     * Expects "width,height". Blank input, fewer than two comma parts or a non-integer in either
     * part gives null; parts after the second are ignored.
     */
    private fun parseVideoRes(videoRes: String?): Pair<Int, Int>? {
        if (videoRes.isNullOrBlank()) {
            return null
        }
        val parts = videoRes.split(",")
        if (parts.size < 2) {
            return null
        }
        val width = parts[0].trim().toIntOrNull() ?: return null
        val height = parts[1].trim().toIntOrNull() ?: return null
        return width to height
    }

    /**
     * Holds the chosen item size and the sanitized inputs. leftEdgePx and rightEdgePx bound the
     * item horizontally in screen pixels.
     */
    data class SideStackLayoutPx(
        val itemSize: SizePx,
        val itemCount: Int,
        val topMarginPx: Int,
        val spacingPx: Int,
        val bottomSafePx: Int,
        val screenWidthPx: Int,
        val rightRegionWidthPx: Int,
        val rightInsetPx: Int,
        val leftEdgePx: Int,
        val rightEdgePx: Int,
        val rightRegionLeftPx: Int,
        val overlapIntoMainPx: Int
    )
}
