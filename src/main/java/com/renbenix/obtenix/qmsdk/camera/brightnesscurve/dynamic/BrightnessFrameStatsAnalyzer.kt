/*
 * Reads the Y plane at the start of a raw YUV buffer, sampling every step-th pixel across and
 * down. One pass over the grid collects the average, the extremes and the dark, high and visible
 * shares. Region averages over the center, lower-center and subject rectangles follow, and clip
 * and noise risks are derived from the pass results. It returns null when the buffer is too small
 * for width × height or no sample was read.
 */
package com.renbenix.obtenix.qmsdk.camera.brightnesscurve.dynamic

import kotlin.math.max

/**
 * The default of 2 reads about a quarter of the pixels. Values below 1 are treated as 1.
 */
class BrightnessFrameStatsAnalyzer(
    private val sampleStep: Int = 2,
) {
    fun analyze(
        rawYuv: ByteArray,
        width: Int,
        height: Int,
        subjectRegion: BrightnessSubjectRegion? = null,
    ): BrightnessFrameStats? {
        // After this check, every index row + x is less than width × height, which is at most the
        // buffer size.
        if (!isValidYPlane(rawYuv, width, height)) {
            return null
        }

        val step = max(1, sampleStep)
        var sum = 0L
        // Because the starting values are at the opposite ends of the range, the first sample sets
        // both.
        var minY = 255
        var maxY = 0
        var count = 0
        var highCount = 0
        var lowCount = 0
        var visibleCount = 0

        var y = 0
        while (y < height) {
            // Rows are taken to be packed with a stride equal to width.
            val row = y * width
            var x = 0
            while (x < width) {
                // The mask turns a signed byte into 0..255, for example -1 becomes 255.
                val value = rawYuv[row + x].toInt() and 0xff
                sum += value
                count++

                if (value > maxY) maxY = value
                if (value < minY) minY = value
                if (value > 220) highCount++
                if (value < 40) lowCount++
                if (value >= VISIBLE_BRIGHT_LIMIT) visibleCount++
                x += step
            }
            y += step
        }

        if (count <= 0) {
            return null
        }

        val avgY = sum / count.toFloat()
        val highPercent = highCount / count.toFloat()
        val lowPercent = lowCount / count.toFloat()
        val brightPercent = visibleCount / count.toFloat()
        val centerRegion = BrightnessSubjectRegion.center(width, height)
        val lowerCenterRegion = BrightnessSubjectRegion.lowerCenter(width, height)
        val resolvedSubject = BrightnessSubjectRegion.resolve(width, height, subjectRegion)
        val center = averageOf(rawYuv, width, centerRegion, step)
        val lowerCenter = averageOf(rawYuv, width, lowerCenterRegion, step)
        // When resolve returns null, the subject uses the lower-center average, so subjectY equals
        // lowerCenterY.
        val subject = resolvedSubject?.let { region ->
            averageOf(rawYuv, width, region, step)
        } ?: averageOf(rawYuv, width, lowerCenterRegion, step)
        val clipRisk = clipRisk(highPercent, maxY)
        val noiseRisk = noiseRisk(avgY, lowPercent, minY)

        return BrightnessFrameStats(
            avgY = avgY,
            centerY = center,
            lowerCenterY = lowerCenter,
            subjectY = subject,
            maxY = maxY,
            minY = minY,
            highPercent = highPercent,
            lowPercent = lowPercent,
            clipRisk = clipRisk,
            noiseRisk = noiseRisk,
            brightPercent = brightPercent,
        )
    }

    /**
     * Stepping starts at the region's own top-left corner, with top and left inclusive and bottom
     * and right exclusive. An empty region returns 0.
     */
    private fun averageOf(
        rawYuv: ByteArray,
        width: Int,
        region: BrightnessSubjectRegion,
        sampleStep: Int,
    ): Float {
        var sum = 0L
        var count = 0
        var y = region.top
        while (y < region.bottom) {
            val row = y * width
            var x = region.left
            while (x < region.right) {
                sum += rawYuv[row + x].toInt() and 0xff
                count++
                x += sampleStep
            }
            y += sampleStep
        }
        return if (count > 0) sum.toFloat() / count else 0f
    }

    /**
     * Example before saturate: highPercent 0.29 gives 0.5, and a peak of 245 gives 0.5, which is
     * weighted to 0.375.
     */
    private fun clipRisk(highPercent: Float, maxY: Int): Float =
        max(
            DynamicBrightnessConfig.saturate((highPercent - 0.12f) / 0.34f),
            DynamicBrightnessConfig.saturate((maxY - 235f) / 20f) * 0.75f,
        ).coerceIn(0f, 1f)

    /**
     * Example before saturate: lowPercent 0.575 gives 0.5, avgY 10 gives 1.0, and minY 0 gives
     * 1.0, which is weighted to 0.80.
     */
    private fun noiseRisk(avgY: Float, lowPercent: Float, minY: Int): Float =
        max(
            max(
                DynamicBrightnessConfig.saturate((lowPercent - 0.35f) / 0.45f),
                DynamicBrightnessConfig.saturate((45f - avgY) / 35f),
            ),
            DynamicBrightnessConfig.saturate((12f - minY) / 12f) * 0.80f,
        ).coerceIn(0f, 1f)

    companion object {
        private const val VISIBLE_BRIGHT_LIMIT = 60

        // The Long product keeps huge dimensions from overflowing. Sizes beyond the Int range are
        // rejected, and extra trailing bytes such as the chroma planes are allowed.
        fun isValidYPlane(rawYuv: ByteArray, width: Int, height: Int): Boolean {
            if (width <= 0 || height <= 0) return false
            val expectedSize = width.toLong() * height.toLong()
            if (expectedSize <= 0L || expectedSize > Int.MAX_VALUE) return false
            return rawYuv.size >= expectedSize.toInt()
        }
    }
}
