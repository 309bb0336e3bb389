/*
 * A VideoView that measures itself to the largest box with the source video's aspect ratio that
 * fits inside the size offered by its parent. Callers push the video's pixel size through
 * setSourceVideoSize or clearSourceVideoSize, and a new layout is requested only when the stored
 * size changes. onMeasure reads that stored size. Until a valid size is stored, the view takes the
 * full offered size.
 */
package com.renbenix.obtenix.phone.devicebehaviorledger

import android.content.Context
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.View
import android.widget.VideoView

class PeaceActivityReplayFillVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : VideoView(context, attrs, defStyleAttr) {

    /**
     * Zero in both fields means no size is known, and onMeasure then fills the offered space.
     */
    private var sourceVideoWidth: Int = 0
    private var sourceVideoHeight: Int = 0

    /**
     * Non-positive dimensions clear any stored size and return false, so an old aspect ratio is
     * not kept.
     */
    fun setSourceVideoSize(width: Int, height: Int): Boolean {
        if (width <= 0 || height <= 0) {
            clearSourceVideoSize()
            return false
        }
        if (sourceVideoWidth != width || sourceVideoHeight != height) {
            sourceVideoWidth = width
            sourceVideoHeight = height
            requestLayout()
        }
        return true
    }

    fun clearSourceVideoSize() {
        if (sourceVideoWidth == 0 && sourceVideoHeight == 0) {
            return
        }
        sourceVideoWidth = 0
        sourceVideoHeight = 0
        requestLayout()
    }

    /**
     * Any exception from the player call is swallowed, so this scaling is best effort.
     */
    fun applyFitScaling(mediaPlayer: MediaPlayer) {
        runCatching {
            mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT)
        }
    }

    // Fits the source aspect ratio inside the available space.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec)
        val measuredHeight = View.MeasureSpec.getSize(heightMeasureSpec)
        if (!hasValidSourceSize() || measuredWidth <= 0 || measuredHeight <= 0) {
            setMeasuredDimension(measuredWidth, measuredHeight)
            return
        }

        // Example: in a 1000x1000 space, a 1920x1080 video gives 1000x563. A 1080x1920 video gives
        // a height of 1778, which exceeds 1000, so the height becomes 1000 and the width 563.
        var targetWidth = measuredWidth
        var targetHeight = scaledSize(
            base = measuredWidth,
            numerator = sourceVideoHeight,
            denominator = sourceVideoWidth,
        )
        if (targetHeight > measuredHeight) {
            targetHeight = measuredHeight
            targetWidth = scaledSize(
                base = measuredHeight,
                numerator = sourceVideoWidth,
                denominator = sourceVideoHeight,
            )
        }

        // Clamping keeps the rounded result within the offered size and at least 1 pixel.
        setMeasuredDimension(
            targetWidth.coerceIn(1, measuredWidth),
            targetHeight.coerceIn(1, measuredHeight),
        )
    }

    private fun hasValidSourceSize(): Boolean =
        sourceVideoWidth > 0 && sourceVideoHeight > 0

    // base * numerator / denominator, rounded to the nearest integer.
    private fun scaledSize(base: Int, numerator: Int, denominator: Int): Int {
        if (base <= 0 || numerator <= 0 || denominator <= 0) {
            return 0
        }
        return ((base.toLong() * numerator + denominator / 2L) / denominator).toInt()
    }
}
