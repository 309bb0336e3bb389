/*
 * Adaptive two-segment brightness curve that shields near-black pixels. adaptivePreprocess must
 * run on a frame first. It histograms the first width*height bytes and finds the level where the
 * brightest topPercentThresh share of pixels begins. From that level it sets the knee x, knee
 * output y and xMax, which brightnessCurveTransform then applies per pixel. Until x is set above
 * zero, pixels pass through unchanged.
 */
package com.renbenix.obtenix.qmsdk.camera.brightnesscurve

class DarkFloorSafeLineAdaptiveTransformer : IBrightnessCurveTransform, IBrightnessCurveAdaptive {

    companion object {
        const val CURVE_MODE_UNINITIALIZED = "uninitialized"
        const val CURVE_MODE_PASS_THROUGH = "pass_through"
        const val CURVE_MODE_STANDARD = "standard"
        const val CURVE_MODE_DARK_FLOOR_SAFE = "dark_floor_safe"
        private const val EXTREME_DARK_THRESHOLD = 45
        private const val BLACK_PASS_THROUGH_SRC = 4
        private const val BLACK_FLOOR_SRC_8 = 8
        private const val BLACK_FLOOR_OUT_8 = 16
        private const val BLACK_FLOOR_SRC_12 = 12
        private const val BLACK_FLOOR_OUT_12 = 28
    }

    /**
     * Knee input level, where 0 means pass-through; y is the output at the knee and xMax the input
     * that already maps to 255.
     */
    private var x: Int = 0
    private var y = 245
    private var xMax = 255

    var topPercentThresh = 0.01
    var isEnableXMax = false

    var lastAdaptiveThreshold: Int? = null
        private set
    var lastTargetY: Int? = null
        private set
    var curveMode: String = CURVE_MODE_UNINITIALIZED
        private set

    override fun brightnessCurveTransform(src: Byte): Byte {
        if (x <= 0) {
            return src
        }
        val pixelVal = src.toInt() and 0xFF
        // Inputs 0 to 4 are returned as they are, so black stays black.
        if (pixelVal <= BLACK_PASS_THROUGH_SRC) {
            return src
        }

        val curveResult = when {
            pixelVal >= xMax -> 255
            // Example: threshold 15 gives y=40 and x=15, so input 100 maps to 40 + 85*215/240 =
            // 116 and input 10 maps to 40*10/15 = 26.
            pixelVal >= x -> y + (pixelVal - x) * (255 - y) / (xMax - x)
            else -> y * pixelVal / x
        }

        val protectedResult = when {
            // Dark-floor cap: with that curve, input 8 would map to 21 but is held at 16.
            pixelVal <= BLACK_FLOOR_SRC_8 -> minOf(curveResult, BLACK_FLOOR_OUT_8)
            pixelVal <= BLACK_FLOOR_SRC_12 -> minOf(curveResult, BLACK_FLOOR_OUT_12)
            else -> curveResult
        }
        return protectedResult.coerceIn(0, 255).toByte()
    }

    override fun adaptivePreprocess(yuvSrc: ByteArray, width: Int, height: Int) {
        val pixelCount = width.toLong() * height.toLong()
        // The product is taken as a Long so that oversized dimensions are caught instead of
        // wrapping; any invalid frame resets the curve to pass-through.
        if (width <= 0 || height <= 0 || pixelCount <= 0L || pixelCount > Int.MAX_VALUE.toLong() || yuvSrc.size < pixelCount.toInt()) {
            x = 0
            lastAdaptiveThreshold = null
            lastTargetY = null
            curveMode = CURVE_MODE_PASS_THROUGH
            return
        }

        val pixelCountInt = pixelCount.toInt()
        val freq = IntArray(256)
        // At least one pixel must be found; a 640x480 frame with 0.01 needs 3072.
        val targetCount = (pixelCountInt * topPercentThresh).toInt().coerceAtLeast(1)
        var maxX = 0

        for (i in 0 until pixelCountInt) {
            val grayVal = yuvSrc[i].toInt() and 0xFF
            freq[grayVal]++
            if (grayVal > maxX) maxX = grayVal
        }

        var accumulate = 0
        var adaptiveThreshold = 255
        while (adaptiveThreshold >= 0) {
            accumulate += freq[adaptiveThreshold]
            if (accumulate >= targetCount) break
            adaptiveThreshold--
        }
        // Reached only if targetCount exceeds the pixel count, e.g. when topPercentThresh is above
        // 1; 255 then fails the knee test below.
        if (adaptiveThreshold < 0) {
            adaptiveThreshold = 255
        }

        val newY = targetYFor(adaptiveThreshold)
        xMax = if (isEnableXMax) maxX else 255
        // The knee must lie below y, 255 and xMax so that both segments rise and xMax - x is never
        // zero; a threshold of 250 with y=245 falls back to 0.
        val finalAdaptiveThreshold = adaptiveThreshold.takeIf { it < newY && it < 255 && it < xMax } ?: 0
        x = finalAdaptiveThreshold
        y = newY
        lastAdaptiveThreshold = finalAdaptiveThreshold.takeIf { it > 0 }
        lastTargetY = newY.takeIf { x > 0 }
        curveMode = when {
            x <= 0 -> CURVE_MODE_PASS_THROUGH
            // The raw threshold, not the final knee, picks the dark-floor label.
            adaptiveThreshold <= EXTREME_DARK_THRESHOLD -> CURVE_MODE_DARK_FLOOR_SAFE
            else -> CURVE_MODE_STANDARD
        }
    }

    /**
     * Darker frames get a lower knee output: thresholds up to 10 give 24, up to 45 give 96, and
     * brighter ones give 245.
     */
    private fun targetYFor(adaptiveThreshold: Int): Int {
        return when {
            adaptiveThreshold <= 10 -> 24
            adaptiveThreshold <= 20 -> 40
            adaptiveThreshold <= 30 -> 64
            adaptiveThreshold <= EXTREME_DARK_THRESHOLD -> 96
            else -> 245
        }
    }
}
