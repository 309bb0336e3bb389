/*
 * Computes the largest size with a video's aspect ratio that fits inside a container, using the
 * 16:9 default when the given video size is not positive. It fits to the container height first
 * and falls back to the container width when that would overflow.
 */
package com.renbenix.obtenix.phone.permissionguide

import kotlin.math.roundToInt
import kotlin.ranges.coerceAtLeast

object PermissionSetupOverviewVideoLayout {
    private const val DEFAULT_VIDEO_WIDTH = 16
    private const val DEFAULT_VIDEO_HEIGHT = 9

    fun fitInside(
        containerWidth: Int,
        containerHeight: Int,
        videoWidth: Int = DEFAULT_VIDEO_WIDTH,
        videoHeight: Int = DEFAULT_VIDEO_HEIGHT
    ): PermissionSetupVideoFitSize {
        // Non-positive container sizes become 1, so the returned width and height are never below
        // 1.
        val safeContainerWidth = containerWidth.coerceAtLeast(1)
        val safeContainerHeight = containerHeight.coerceAtLeast(1)
        val videoAspectRatio = aspectRatio(videoWidth, videoHeight)
        val heightLimitedWidth = (safeContainerHeight * videoAspectRatio).roundToInt()
        // Height-limited fit wins when it fits: a 1200x600 container with 16:9 gives
        // 600*1.778≈1067, and 1067 is at most 1200, so the result is 1067x600; an 800x800
        // container gives 1422, so it falls to the width branch and yields 800x450.
        return if (heightLimitedWidth <= safeContainerWidth) {
            PermissionSetupVideoFitSize(
                width = heightLimitedWidth.coerceAtLeast(1),
                height = safeContainerHeight
            )
        } else {
            PermissionSetupVideoFitSize(
                width = safeContainerWidth,
                height = (safeContainerWidth / videoAspectRatio).roundToInt().coerceAtLeast(1)
            )
        }
    }

    private fun aspectRatio(videoWidth: Int, videoHeight: Int): Float {
        if (videoWidth <= 0 || videoHeight <= 0) {
            return DEFAULT_VIDEO_WIDTH.toFloat() / DEFAULT_VIDEO_HEIGHT.toFloat()
        }
        return videoWidth.toFloat() / videoHeight.toFloat()
    }
}
