/*
 * Computes pixel rectangles for a 3- or 4-person video call: one large tile on the left and a
 * vertical stack of smaller tiles on the right. It also computes the background strips between
 * those tiles. layoutPx subtracts the reserved right and bottom space, then largeWithSideTiles
 * sizes the side tiles first, then sizes the main tile from the width left over, and positions
 * both. backgroundGapRects works on its own: it takes any item rects and returns the uncovered
 * area, sliced into horizontal bands. The object holds no mutable state, so calls can come in any
 * order.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.ui.videocall

import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * 3/4 人视频通话布局策略。
 *
 * 一个大视频加右侧纵向堆叠的小视频；其他人数返回空布局。
 */
object CallMultipartyGridLayoutPolicy {
    /**
     * DEVICE_PRD caps tiles at the fixed MAX_* sizes, centres the main tile vertically and
     * stretches the side stack to the main tile's height; PHONE_LANDSCAPE lets the main tile fill
     * the remaining area and scales side width with the root width.
     */
    enum class LayoutMode {
        DEVICE_PRD,
        PHONE_LANDSCAPE,
    }

    /**
     * Position and size in pixels; right and bottom are derived as left + width and top + height.
     */
    data class RectPx(
        val left: Int,
        val top: Int,
        val width: Int,
        val height: Int,
    )

    /**
     * itemRects is empty for any participant count other than 3 or 4; index 0 is the main tile.
     */
    data class GridLayoutPx(
        val participantCount: Int,
        val videoAreaWidthPx: Int,
        val videoAreaHeightPx: Int,
        val gapPx: Int,
        val itemRects: List<RectPx>,
    )

    const val DEFAULT_GAP_PX = 16
    const val DEVICE_OUTER_MARGIN_PX = 24
    /**
     * The main and side caps are both 4:3 pairs (896x672, 320x240) and only apply in DEVICE_PRD.
     */
    const val MAX_MAIN_WIDTH_PX = 896
    const val MAX_MAIN_HEIGHT_PX = 672
    const val MAX_SIDE_WIDTH_PX = 320
    const val MAX_SIDE_HEIGHT_PX = 240
    /**
     * In phone mode a side tile is at most 28% of the root width; for example, 1280 gives 358.4.
     */
    private const val PHONE_MAX_SIDE_WIDTH_RATIO = 0.28f
    private const val VIDEO_ASPECT_WIDTH = 4f
    private const val VIDEO_ASPECT_HEIGHT = 3f

    /**
     * Rects are relative to the top-left of the area left after the reservations; an oversized
     * reservation still leaves a 1px area rather than zero or negative.
     */
    fun layoutPx(
        participantCount: Int,
        rootWidthPx: Int,
        rootHeightPx: Int,
        rightReservedWidthPx: Int,
        gapPx: Int = DEFAULT_GAP_PX,
        bottomReservedHeightPx: Int = 0,
        layoutMode: LayoutMode = LayoutMode.PHONE_LANDSCAPE,
    ): GridLayoutPx {
        val screenW = (rootWidthPx - rightReservedWidthPx).coerceAtLeast(1)
        val screenH = (rootHeightPx - bottomReservedHeightPx).coerceAtLeast(1)
        val gap = gapPx.coerceAtLeast(0)
        val items =
            when (participantCount) {
                // Both counts take the same path; the count only decides whether 2 or 3 side tiles
                // are stacked.
                3 -> largeWithSideTiles(participantCount, screenW, screenH, gap, layoutMode)
                4 -> largeWithSideTiles(participantCount, screenW, screenH, gap, layoutMode)
                else -> emptyList()
            }
        return GridLayoutPx(participantCount, screenW, screenH, gap, items)
    }

    /**
     * 把灰色背景拆成 view 渲染框之间的空白 rect。
     *
     * 视频渲染占满自己的框，框之间的空隙由父容器背景补齐。
     */
    fun backgroundGapRects(
        rootWidthPx: Int,
        rootHeightPx: Int,
        itemRects: List<RectPx>,
    ): List<RectPx> {
        // A negative root size is treated as 0 and yields no strips.
        val rootW = rootWidthPx.coerceAtLeast(0)
        val rootH = rootHeightPx.coerceAtLeast(0)
        if (rootW == 0 || rootH == 0) return emptyList()

        // Each item is clipped to the root; items fully outside the root or left with zero area
        // are dropped.
        val clippedRects =
            itemRects.mapNotNull { rect ->
                val left = rect.left.coerceIn(0, rootW)
                val top = rect.top.coerceIn(0, rootH)
                val right = (rect.left + rect.width).coerceIn(0, rootW)
                val bottom = (rect.top + rect.height).coerceIn(0, rootH)
                if (right <= left || bottom <= top) {
                    null
                } else {
                    RectPx(left, top, right - left, bottom - top)
                }
            }
        // With no visible items, the whole root is background.
        if (clippedRects.isEmpty()) return listOf(RectPx(0, 0, rootW, rootH))

        // Band boundaries: between two consecutive stops the set of items crossing that band
        // cannot change, so each band needs only one left-to-right sweep. For example, root height
        // 800 with a tile at top 64 and height 672 gives the stops 0, 64, 736, 800.
        val yStops =
            buildList {
                add(0)
                add(rootH)
                clippedRects.forEach { rect ->
                    add(rect.top)
                    add(rect.top + rect.height)
                }
            }.distinct().sorted()

        val result = mutableListOf<RectPx>()
        yStops.zipWithNext().forEach { (bandTop, bandBottom) ->
            if (bandBottom <= bandTop) return@forEach
            // The items crossing this band, as x intervals sorted by left edge so the sweep below
            // advances monotonically.
            val occupied =
                clippedRects
                    .filter { rect -> rect.top < bandBottom && rect.top + rect.height > bandTop }
                    .map { rect -> HorizontalInterval(rect.left, rect.left + rect.width) }
                    .sortedBy { interval -> interval.left }
            // cursorX marks how far the band is already covered from the left; overlapping
            // intervals merge because it only moves forward.
            var cursorX = 0
            occupied.forEach { interval ->
                if (interval.right <= cursorX) return@forEach
                if (interval.left > cursorX) {
                    result +=
                        RectPx(
                            left = cursorX,
                            top = bandTop,
                            width = interval.left - cursorX,
                            height = bandBottom - bandTop,
                        )
                }
                // max keeps the cursor from moving back when an interval ends before an earlier,
                // wider one.
                cursorX = max(cursorX, interval.right)
            }
            // Fills the strip between the last tile and the root's right edge.
            if (cursorX < rootW) {
                result +=
                    RectPx(
                        left = cursorX,
                        top = bandTop,
                        width = rootW - cursorX,
                        height = bandBottom - bandTop,
                    )
            }
        }
        return result
    }

    /** 3/4 人：一个大视频加右侧纵向堆叠的 2/3 个小视频。 */
    private fun largeWithSideTiles(
        participantCount: Int,
        rootWidth: Int,
        rootHeight: Int,
        gapPx: Int,
        layoutMode: LayoutMode,
    ): List<RectPx> {
        val sideCount = participantCount - 1
        // The margin of 24 is clamped so twice the margin stays below the smaller dimension; for
        // example, a 40px-tall root gives (40-1)/2 = 19.
        val outerMarginPx =
            DEVICE_OUTER_MARGIN_PX
                .coerceAtMost((min(rootWidth, rootHeight) - 1) / 2)
                .coerceAtLeast(0)

        // Side tiles are sized first because the main tile's available width subtracts the side
        // width.
        val sideSize = sideTileSize(rootWidth, rootHeight, sideCount, outerMarginPx, gapPx, layoutMode)
        val mainSize = mainTileSize(rootWidth, rootHeight, sideSize.width, outerMarginPx, gapPx, layoutMode)

        // 外边距不超过主视频之外的剩余空间。
        val x0 = outerMarginPx.coerceAtMost((rootWidth - mainSize.width).coerceAtLeast(0))
        val y0 =
            if (layoutMode == LayoutMode.DEVICE_PRD) {
                ((rootHeight - mainSize.height) / 2).coerceAtLeast(0)
            } else {
                outerMarginPx.coerceAtMost((rootHeight - mainSize.height).coerceAtLeast(0))
            }
        // The side column is right-aligned, inset by the outer margin.
        val sideX = (rootWidth - outerMarginPx - sideSize.width).coerceAtLeast(0)
        val sideStack =
            if (layoutMode == LayoutMode.DEVICE_PRD) {
                sideStackAlignedToMain(y0, mainSize.height, sideCount, gapPx)
            } else {
                // participantCount - 2 equals sideCount - 1, the number of gaps; in phone mode the
                // stack is centred vertically.
                val stackedHeight = sideSize.height * sideCount + gapPx * (participantCount - 2)
                SideStackSpec(
                    top = ((rootHeight - stackedHeight) / 2).coerceAtLeast(0),
                    gapPx = gapPx,
                    heights = List(sideCount) { sideSize.height },
                )
            }

        return buildList {
            // index 0 为大视频，其后依次为右侧小视频。
            add(RectPx(x0, y0, mainSize.width, mainSize.height))

            // Tops accumulate unclamped; only each emitted top is clamped to 0.
            var y = sideStack.top
            repeat(sideCount) { index ->
                add(RectPx(sideX, y.coerceAtLeast(0), sideSize.width, sideStack.heights[index]))
                y += sideStack.heights[index] + sideStack.gapPx
            }
        }
    }

    /**
     * Splits the main tile's height into stacked tiles so that the tiles and gaps together span
     * exactly the main height whenever it fits. For example, height 672, 3 tiles and gap 16 give
     * 640 of tile height, so the heights are 213, 213 and 214. The last tile takes the remainder.
     */
    private fun sideStackAlignedToMain(
        mainTop: Int,
        mainHeight: Int,
        sideCount: Int,
        gapPx: Int,
    ): SideStackSpec {
        val count = sideCount.coerceAtLeast(1)
        // The gap shrinks if needed so every tile keeps at least 1px.
        val maxGap = (mainHeight - count).coerceAtLeast(0)
        val gap = if (count > 1) gapPx.coerceAtMost(maxGap / (count - 1)) else 0
        val totalTileHeight = (mainHeight - gap * (count - 1)).coerceAtLeast(count)
        val baseHeight = (totalTileHeight / count).coerceAtLeast(1)
        val remainder = (totalTileHeight - baseHeight * count).coerceAtLeast(0)
        return SideStackSpec(
            top = mainTop,
            gapPx = gap,
            heights = List(count) { index -> baseHeight + if (index == count - 1) remainder else 0 },
        )
    }

    /**
     * Worked example in DEVICE_PRD with a 1280x800 root, 3 side tiles, margin 24 and gap 16:
     * available height is (800-48-32)/3 = 240, so the width is min(320, 320, 1215) = 320 and the
     * height is 240.
     */
    private fun sideTileSize(
        rootWidth: Int,
        rootHeight: Int,
        sideCount: Int,
        outerMarginPx: Int,
        gapPx: Int,
        layoutMode: LayoutMode,
    ): CallSmallVideoLayoutPolicy.SizePx {
        val availableHeightPx =
            (
                rootHeight
                    .minus(outerMarginPx * 2)
                    .minus((sideCount - 1) * gapPx)
            )
                .toFloat()
                .div(sideCount)
                .coerceAtLeast(1f)
        // The extra 1 keeps the main tile's available width, computed later, at least 1px.
        val availableWidthPx =
            rootWidth
                .minus(outerMarginPx * 2)
                .minus(gapPx)
                .minus(1)
                .coerceAtLeast(1)
                .toFloat()
        val widthLimitPx =
            when (layoutMode) {
                LayoutMode.DEVICE_PRD -> MAX_SIDE_WIDTH_PX.toFloat()
                LayoutMode.PHONE_LANDSCAPE ->
                    rootWidth
                        .times(PHONE_MAX_SIDE_WIDTH_RATIO)
                        .coerceAtLeast(1f)
            }
        // The width is the smallest of the mode cap, the 4:3 width for the available height and
        // the available width.
        val width =
            minOf(
                widthLimitPx,
                minOf(availableHeightPx * VIDEO_ASPECT_WIDTH / VIDEO_ASPECT_HEIGHT, availableWidthPx),
            )
                .roundToInt()
                .coerceAtLeast(1)
        val maxHeightPx =
            when (layoutMode) {
                LayoutMode.DEVICE_PRD -> MAX_SIDE_HEIGHT_PX
                LayoutMode.PHONE_LANDSCAPE -> availableHeightPx.roundToInt().coerceAtLeast(1)
            }
        // The height follows 4:3 from the width, then is capped by the mode limit and the per-tile
        // available height.
        val height =
            (width * VIDEO_ASPECT_HEIGHT / VIDEO_ASPECT_WIDTH)
                .roundToInt()
                .coerceAtMost(maxHeightPx)
                .coerceAtMost(availableHeightPx.roundToInt().coerceAtLeast(1))
                .coerceAtLeast(1)
        return CallSmallVideoLayoutPolicy.SizePx(width, height)
    }

    private fun mainTileSize(
        rootWidth: Int,
        rootHeight: Int,
        sideWidthPx: Int,
        outerMarginPx: Int,
        gapPx: Int,
        layoutMode: LayoutMode,
    ): CallSmallVideoLayoutPolicy.SizePx {
        // Continuing the 1280x800 example: 1280-48-16-320 = 896 wide, 800-48 = 752 high.
        val availableWidthPx =
            rootWidth
                .minus(outerMarginPx * 2)
                .minus(gapPx)
                .minus(sideWidthPx)
                .coerceAtLeast(1)
        val availableHeightPx = rootHeight.minus(outerMarginPx * 2).coerceAtLeast(1)
        // In phone mode the main tile fills the whole remaining box and ignores the 4:3 ratio.
        if (layoutMode == LayoutMode.PHONE_LANDSCAPE) {
            return CallSmallVideoLayoutPolicy.SizePx(
                availableWidthPx,
                availableHeightPx,
            )
        }
        val cappedWidth = availableWidthPx.coerceAtMost(MAX_MAIN_WIDTH_PX)
        val cappedHeight = availableHeightPx.coerceAtMost(MAX_MAIN_HEIGHT_PX)
        // Fits a 4:3 box inside the caps; in the example, min(896, 672*4/3 = 896) gives 896x672.
        val mainWidth =
            min(cappedWidth, (cappedHeight * VIDEO_ASPECT_WIDTH / VIDEO_ASPECT_HEIGHT).roundToInt().coerceAtLeast(1))
                .coerceAtLeast(1)
        val mainHeight =
            (mainWidth * VIDEO_ASPECT_HEIGHT / VIDEO_ASPECT_WIDTH)
                .roundToInt()
                .coerceAtMost(cappedHeight)
                .coerceAtLeast(1)
        return CallSmallVideoLayoutPolicy.SizePx(mainWidth, mainHeight)
    }

    /**
     * Describes where the side stack starts, the gap between its tiles and each tile's height.
     */
    private data class SideStackSpec(
        val top: Int,
        val gapPx: Int,
        val heights: List<Int>,
    )

    /**
     * A half-open x range [left, right) covered by one tile within a band.
     */
    private data class HorizontalInterval(
        val left: Int,
        val right: Int,
    )
}
