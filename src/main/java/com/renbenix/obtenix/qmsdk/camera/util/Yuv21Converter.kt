/*
 * Flips a YUV frame horizontally in place, with an optional per-byte brightness curve on the luma
 * plane. The buffer is expected to hold a width×height luma plane followed by height/2 rows of
 * interleaved two-byte chroma pairs. mirrorX is the case with no transform, and brightness applies
 * the curve without mirroring.
 */
package com.renbenix.obtenix.qmsdk.camera.util

import com.renbenix.obtenix.qmsdk.camera.brightnesscurve.IBrightnessCurveTransform

class Yuv21Converter {
    fun mirrorX(
        src: ByteArray,
        width: Int,
        height: Int,
    ) {
        mirrorXAndBrightness(src, width, height, null)
    }

    companion object {
        private const val curveUpperThresh = 200
    }

    fun mirrorXAndBrightness(
        src: ByteArray,
        width: Int,
        height: Int,
        brightnessCurveTransformer: IBrightnessCurveTransform?,
    ) {
        // Reverses each luma row by swapping bytes from both ends inward, and applies the curve to
        // both bytes just before the swap.
        for (i in 0 until height) {
            var start = i * width
            var end = i * width + width - 1
            while (start < end) {
                brightnessCurveTransformer?.let {
                    src[start] = brightnessCurveTransformer!!.brightnessCurveTransform(src[start])
                    src[end] = brightnessCurveTransformer!!.brightnessCurveTransform(src[end])
                }

                val temp = src[start]
                src[start] = src[end]
                src[end] = temp
                start++
                end--
            }
        }
        // Chroma rows start at offset width*height, and each pair moves as a unit so its two bytes
        // keep their order; for example, width 4 swaps bytes 0,1 with bytes 2,3.
        for (i in 0..height / 2 - 1) {
            var start = i * width
            var end = i * width + width - 2
            while (start < end) {
                var temp = src[start + width * height]
                src[start + width * height] = src[end + width * height]
                src[end + width * height] = temp
                temp = src[start + width * height + 1]
                src[start + width * height + 1] = src[end + width * height + 1]
                src[end + width * height + 1] = temp
                start += 2
                end -= 2
            }
        }
    }

    fun brightness(
        src: ByteArray,
        width: Int,
        height: Int,
        brightnessCurveTransformer: IBrightnessCurveTransform?,
    ) {
        // With a null transformer the frame is left untouched.
        brightnessCurveTransformer?.let {
            for (i in 0 until height) {
                var start = i * width
                var end = i * width + width - 1
                while (start < end) {
                    src[start] = brightnessCurveTransformer!!.brightnessCurveTransform(src[start])
                    src[end] = brightnessCurveTransformer!!.brightnessCurveTransform(src[end])
                    start++
                    end--
                }
            }
        }
    }
}
