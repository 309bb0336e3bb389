/*
 * Scales a raw pointer movement into a fixed-size range, so a swipe covering the same share of the
 * screen yields the same value on any screen size. The flag chooses between a 2500-unit range and
 * a 600-unit range, and the X and Y constants match in both.
 */
package com.renbenix.obtenix.kmp.client.phone.rtc.callmotioncontrol

object CallMotionDistanceNormalizeHelper {
    const val NORMALIZE_X_FOR_5_DEGREE = 2500F
    const val NORMALIZE_Y_FOR_5_DEGREE = 2500F

    const val NORMALIZE_X_FOR_Q3_20_DEGREE = 600F
    const val NORMALIZE_Y_FOR_Q3_20_DEGREE = 600F

    fun normalizeX(delta: Float, screenSize: Float, isNew5DegreeScale: Boolean): Float {
        return if (isNew5DegreeScale) {
            calNormalizedDistance(delta, screenSize, NORMALIZE_X_FOR_5_DEGREE)
        } else {
            calNormalizedDistance(delta, screenSize, NORMALIZE_X_FOR_Q3_20_DEGREE)
        }
    }

    fun normalizeY(delta: Float, screenSize: Float, isNew5DegreeScale: Boolean): Float {
        return if (isNew5DegreeScale) {
            calNormalizedDistance(delta, screenSize, NORMALIZE_Y_FOR_5_DEGREE)
        } else {
            calNormalizedDistance(delta, screenSize, NORMALIZE_Y_FOR_Q3_20_DEGREE)
        }
    }

    fun calNormalizedDistance(
        delta: Float,
        screenSize: Float,
        normalizedSize: Float
    ): Float {
        // Example: a delta of 540 on a 1080 screen gives 0.5 × 2500 = 1250 when isNew5DegreeScale
        // is true, and 0.5 × 600 = 300 when it is false.
        return delta / screenSize * normalizedSize
    }
}
