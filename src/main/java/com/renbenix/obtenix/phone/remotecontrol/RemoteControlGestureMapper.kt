/*
 * Turns a touch gesture on a view that shows remote video into a text command in the video's own
 * pixel space. buildAction first requires a usable on-screen rect and a source size. It then maps
 * both gesture ends into source pixels by proportion and clamps the duration. Finally it picks a
 * tap or long press by finger movement and duration, or else a swipe, which is lengthened when
 * short, quick and vertical. buildAspectFitContentRect computes the centred rect that an
 * aspect-fit renderer fills, the kind of rect that buildAction and isPointInsideVideo take. Apart
 * from the tap threshold the class holds no state, so its methods can be called in any order.
 */
package com.renbenix.obtenix.phone.remotecontrol

import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * tapMoveThresholdPx is in view units and applies to each axis separately with a strict
 * comparison: with 5, a move of 4.9 is a tap and a move of 5 is not.
 */
class RemoteControlGestureMapper(
    private val tapMoveThresholdPx: Float = 5f,
) {

    data class TouchPoint(
        val x: Float,
        val y: Float,
    )

    data class VideoRect(
        val left: Float,
        val top: Float,
        val width: Float,
        val height: Float,
    ) {
        val right: Float = left + width
        val bottom: Float = top + height

        /**
         * Positive sizes keep mapPoint and the ratio in buildAspectFitContentRect from dividing by
         * zero.
         */
        fun isValid(): Boolean = width > 0f && height > 0f
    }

    data class VideoSize(
        val width: Int,
        val height: Int,
    ) {
        fun isValid(): Boolean = width > 0 && height > 0
    }

    enum class GestureType {
        TAP,
        LONG_PRESS,
        SWIPE,
    }

    /**
     * Ready holds the command text, and Ignored holds one of the REASON_ constants.
     */
    sealed class ActionBuildResult {
        data class Ready(
            val action: String,
            val gestureType: GestureType,
        ) : ActionBuildResult()

        data class Ignored(
            val reason: String,
        ) : ActionBuildResult()
    }

    fun buildAction(
        start: TouchPoint,
        end: TouchPoint,
        durationMs: Long,
        videoRect: VideoRect?,
        videoSize: VideoSize?,
    ): ActionBuildResult {
        if (videoRect == null || !videoRect.isValid() || videoSize == null || !videoSize.isValid()) {
            return ActionBuildResult.Ignored(REASON_VIDEO_REGION_NOT_READY)
        }

        // Both ends must lie inside the rect, even for a tap. The start is checked first, so a
        // gesture that is outside at both ends reports the start reason.
        val mappedStart = mapPoint(start, videoRect, videoSize)
            ?: return ActionBuildResult.Ignored(REASON_START_OUTSIDE_VIDEO)
        val mappedEnd = mapPoint(end, videoRect, videoSize)
            ?: return ActionBuildResult.Ignored(REASON_END_OUTSIDE_VIDEO)
        // Clamped to 1..3000 ms, so 0 becomes 1 and 5000 becomes 3000. The long-press test and the
        // swipe logic see only this clamped value.
        val safeDuration = durationMs
            .coerceAtLeast(1L)
            .coerceAtMost(MAX_GESTURE_DURATION_MS)

        // The tap test uses the raw view points, not the mapped ones. A tap sends only the mapped
        // start as "tap,x,y,duration".
        if (isTap(start, end)) {
            // A long press (500 ms or more) sends the same "tap" command and differs only in its
            // duration and gestureType.
            val gestureType = if (safeDuration >= LONG_PRESS_DURATION_MS) {
                GestureType.LONG_PRESS
            } else {
                GestureType.TAP
            }
            return ActionBuildResult.Ready(
                action = "tap,${mappedStart.x},${mappedStart.y},$safeDuration",
                gestureType = gestureType,
            )
        }

        val shortFastSwipeMapping = adjustShortFastVerticalSwipe(
            mappedStart = mappedStart,
            mappedEnd = mappedEnd,
            durationMs = safeDuration,
            videoSize = videoSize,
        )
        // Sends "swipe,x1,y1,x2,y2,duration". The start is never adjusted; only the end y and the
        // duration may be replaced.
        return ActionBuildResult.Ready(
            action = "swipe,${mappedStart.x},${mappedStart.y},${shortFastSwipeMapping.end.x},${shortFastSwipeMapping.end.y},${shortFastSwipeMapping.durationMs}",
            gestureType = GestureType.SWIPE,
        )
    }

    /**
     * Returns null if either input is missing or invalid. Example: a 1000x1000 renderer at 0,0
     * with 1080x1920 video has rendererRatio 1.0 > 0.5625, so width = 562.5 and left = 218.75.
     */
    fun buildAspectFitContentRect(
        rendererRect: VideoRect?,
        videoSize: VideoSize?,
    ): VideoRect? {
        if (rendererRect == null || !rendererRect.isValid() || videoSize == null || !videoSize.isValid()) {
            return null
        }
        val rendererRatio = rendererRect.width / rendererRect.height
        val sourceRatio = videoSize.width.toFloat() / videoSize.height.toFloat()
        // A wider renderer gets full height with side bars; otherwise it gets full width with top
        // and bottom bars. Equal ratios take the else branch and fill the renderer exactly.
        return if (rendererRatio > sourceRatio) {
            val width = rendererRect.height * sourceRatio
            VideoRect(
                left = rendererRect.left + (rendererRect.width - width) / 2f,
                top = rendererRect.top,
                width = width,
                height = rendererRect.height,
            )
        } else {
            val height = rendererRect.width / sourceRatio
            VideoRect(
                left = rendererRect.left,
                top = rendererRect.top + (rendererRect.height - height) / 2f,
                width = rendererRect.width,
                height = height,
            )
        }
    }

    /**
     * Uses the same inclusive bounds as mapPoint, so for a valid rect a true result means mapPoint
     * will not reject the point.
     */
    fun isPointInsideVideo(
        point: TouchPoint,
        videoRect: VideoRect?,
    ): Boolean {
        return videoRect != null && videoRect.isValid() &&
            point.x >= videoRect.left && point.x <= videoRect.right &&
            point.y >= videoRect.top && point.y <= videoRect.bottom
    }

    private fun mapPoint(
        point: TouchPoint,
        videoRect: VideoRect,
        videoSize: VideoSize,
    ): MappedPoint? {
        if (point.x < videoRect.left || point.x > videoRect.right ||
            point.y < videoRect.top || point.y > videoRect.bottom
        ) {
            return null
        }
        // Edges are inclusive, so the right edge maps to exactly width, not width-1. Example with
        // the rect above and width 1080: x = 500 gives ratio 0.5, which maps to 540.
        val xRatio = (point.x - videoRect.left) / videoRect.width
        val yRatio = (point.y - videoRect.top) / videoRect.height
        return MappedPoint(
            x = (xRatio * videoSize.width).roundToInt().coerceIn(0, videoSize.width),
            y = (yRatio * videoSize.height).roundToInt().coerceIn(0, videoSize.height),
        )
    }

    private fun isTap(
        start: TouchPoint,
        end: TouchPoint,
    ): Boolean {
        return abs(start.x - end.x) < tapMoveThresholdPx &&
            abs(start.y - end.y) < tapMoveThresholdPx
    }

    /**
     * 短时间、以纵向为主的滑动，若纵向距离介于意图阈值与 flick 阈值之间，
     * 则把终点延长到 flick 距离，并把时长收敛到 flick 时长。
     */
    private fun adjustShortFastVerticalSwipe(
        mappedStart: MappedPoint,
        mappedEnd: MappedPoint,
        durationMs: Long,
        videoSize: VideoSize,
    ): SwipeMapping {
        // Only swipes of 300 ms or less are candidates; longer ones pass through unchanged.
        if (durationMs > SHORT_FAST_VERTICAL_SWIPE_MAX_DURATION_MS) {
            return SwipeMapping(mappedEnd, durationMs)
        }

        val deltaX = mappedEnd.x - mappedStart.x
        val deltaY = mappedEnd.y - mappedStart.y
        val absDeltaX = abs(deltaX)
        val absDeltaY = abs(deltaY)
        val minFlickDistance = shortFastVerticalSwipeMinFlickDistance(videoHeight = videoSize.height)
        val minIntentDistance = shortFastVerticalSwipeMinIntentDistance(videoHeight = videoSize.height)
        // The swipe counts as vertical when |dy| >= 1.8*|dx|; for example, dx = 50 needs dy >= 90.
        val isVerticalDominant = absDeltaY >= absDeltaX * SHORT_FAST_VERTICAL_SWIPE_VERTICAL_DOMINANCE_RATIO
        // Example with height 1920: flick = 864, capped to 520, and intent = 96. A 250 ms swipe
        // with dy = 200 and dx = 20 lies in [96, 520), so it becomes dy = 520 over 120 ms.
        if (!isVerticalDominant || absDeltaY < minIntentDistance || absDeltaY >= minFlickDistance) {
            return SwipeMapping(mappedEnd, durationMs)
        }
        // deltaY cannot be zero here because the intent distance is at least 32.
        val directionSign = if (deltaY > 0) 1 else -1
        // x is kept. y is clamped to 0..height, so near an edge the extended swipe can fall short
        // of the flick distance.
        return SwipeMapping(
            end = mappedEnd.copy(
                y = (mappedStart.y + directionSign * minFlickDistance)
                    .coerceIn(0, videoSize.height),
            ),
            durationMs = durationMs.coerceAtMost(SHORT_FAST_VERTICAL_SWIPE_FLICK_DURATION_MS),
        )
    }

    private data class MappedPoint(
        val x: Int,
        val y: Int,
    )

    private data class SwipeMapping(
        val end: MappedPoint,
        val durationMs: Long,
    )

    /**
     * 45% of the height, bounded to 260..520; for example, height 480 gives 216, which is raised
     * to 260.
     */
    private fun shortFastVerticalSwipeMinFlickDistance(videoHeight: Int): Int {
        return (videoHeight * SHORT_FAST_VERTICAL_SWIPE_MIN_FLICK_HEIGHT_RATIO)
            .roundToInt()
            .coerceIn(
                SHORT_FAST_VERTICAL_SWIPE_MIN_FLICK_DISTANCE_PX,
                SHORT_FAST_VERTICAL_SWIPE_MAX_FLICK_DISTANCE_PX,
            )
    }

    /**
     * 5% of the height, at least 32; for example, height 480 gives 24, which is raised to 32.
     */
    private fun shortFastVerticalSwipeMinIntentDistance(videoHeight: Int): Int {
        return (videoHeight * SHORT_FAST_VERTICAL_SWIPE_MIN_INTENT_HEIGHT_RATIO)
            .roundToInt()
            .coerceAtLeast(SHORT_FAST_VERTICAL_SWIPE_MIN_INTENT_DISTANCE_PX)
    }

    /**
     * The REASON_ strings, LONG_PRESS_DURATION_MS and MAX_GESTURE_DURATION_MS are public; the
     * swipe tuning values are private.
     */
    companion object {
        const val LONG_PRESS_DURATION_MS = 500L
        const val MAX_GESTURE_DURATION_MS = 3_000L
        private const val SHORT_FAST_VERTICAL_SWIPE_MAX_DURATION_MS = 300L
        private const val SHORT_FAST_VERTICAL_SWIPE_FLICK_DURATION_MS = 120L
        private const val SHORT_FAST_VERTICAL_SWIPE_MIN_FLICK_HEIGHT_RATIO = 0.45f
        private const val SHORT_FAST_VERTICAL_SWIPE_MIN_FLICK_DISTANCE_PX = 260
        private const val SHORT_FAST_VERTICAL_SWIPE_MAX_FLICK_DISTANCE_PX = 520
        private const val SHORT_FAST_VERTICAL_SWIPE_MIN_INTENT_HEIGHT_RATIO = 0.05f
        private const val SHORT_FAST_VERTICAL_SWIPE_MIN_INTENT_DISTANCE_PX = 32
        private const val SHORT_FAST_VERTICAL_SWIPE_VERTICAL_DOMINANCE_RATIO = 1.8f
        const val REASON_VIDEO_REGION_NOT_READY = "videoRegionNotReady"
        const val REASON_START_OUTSIDE_VIDEO = "startOutsideVideo"
        const val REASON_END_OUTSIDE_VIDEO = "endOutsideVideo"
    }
}
