/*
 * Adaptive two-segment curve with a fixed knee output Y. adaptivePreprocess histograms the frame
 * and sets the knee X where the brightest topPercentThresh share of pixels begins.
 * brightnessCurveTransform then maps 0..X up to Y and X..X_MAX up to 255. X stays 0, meaning
 * pass-through, until a preprocess picks a usable knee.
 */
package com.renbenix.obtenix.qmsdk.camera.brightnesscurve

open class LineAdaptiveTransformer :
    IBrightnessCurveTransform, IBrightnessCurveAdaptive {

    private var X = 0
    var isEnableXMax = false
    var Y = 245
    private var X_MAX = 0

    var topPercentThresh = 0.01

    init {
        X_MAX = 255
    }

    override fun brightnessCurveTransform(src: Byte): Byte {
        if (X <= 0) {
            return src
        }
        val pixelVal = src.toInt() and 0xFF
        if (pixelVal >= X_MAX) {
            return (255).toByte()
        }
        // Example with Y=245, X=50, X_MAX=255: input 25 gives 122, and input 100 gives 245 +
        // 50*10/205 = 247.
        val curveResult = if (pixelVal >= X) {
            Y + (pixelVal - X) * (255 - Y) / (X_MAX - X)
        } else {
            (pixelVal * Y / X)
        }
        return curveResult.toByte()
    }

    override fun adaptivePreprocess(
        yuvSrc: ByteArray, width: Int, height: Int,
    ) {
        val freq = IntArray(256)
        val pixelCount = width * height
        // This truncates to 0 on small frames; the scan below then stops at 255, which resets X to
        // 0.
        val targetCount = (pixelCount * topPercentThresh).toInt()
        var maxX = 0
        for (i in 0..<height) {
            // walk each row from both ends towards the middle
            var j = i * width
            var k = (i + 1) * width - 1
            // With an odd width, the centre pixel of each row is not counted, since j and k stop
            // when they meet.
            while (j < k) {
                val alpha = yuvSrc[j]
                val pixVal = alpha.toInt() and 0xFF
                freq[pixVal]++
                if (pixVal > maxX) {
                    maxX = pixVal
                }
                val beta = yuvSrc[k]
                val pixVal2 = beta.toInt() and 0xFF
                freq[pixVal2]++
                if (pixVal2 > maxX) {
                    maxX = pixVal2
                }
                j++
                k--
            }
        }
        var accumulate = 0
        var lastAdaptiveThreshold = 255
        while (lastAdaptiveThreshold >= 0) {
            accumulate += freq[lastAdaptiveThreshold]
            if (accumulate >= targetCount) {
                break
            } else {
                lastAdaptiveThreshold--
            }
        }
        if (lastAdaptiveThreshold < 0) {
            lastAdaptiveThreshold = 255
        }
        X_MAX = if (isEnableXMax) maxX else 255
        // A knee at or above Y, 255 or X_MAX is dropped to 0 so that X_MAX - X stays positive.
        if (lastAdaptiveThreshold >= Y || lastAdaptiveThreshold >= 255 || lastAdaptiveThreshold >= X_MAX) {
            lastAdaptiveThreshold = 0
        }
        X = lastAdaptiveThreshold
    }
}
