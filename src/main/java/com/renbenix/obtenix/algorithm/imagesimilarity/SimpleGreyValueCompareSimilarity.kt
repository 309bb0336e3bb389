/*
 * Scores how alike two equal-sized images are as the percentage of pixels whose grey values differ
 * by less than a per-instance threshold. Bitmaps pass through convertGreyImg, their pixels are
 * copied into ImageGreyValueArray objects, and the array overload does the counting;
 * convertYUV21GrayScale fills such arrays straight from camera frame bytes. Size mismatches and
 * null input return SIMILARITY_NOT_SUPPORT, which callers test with
 * isSimilarityResultNotSupported.
 */
package com.renbenix.obtenix.algorithm.imagesimilarity

import android.graphics.Bitmap
import com.renbenix.obtenix.log.Logger
import kotlin.jvm.JvmStatic
import kotlin.math.abs

class SimpleGreyValueCompareSimilarity {
    companion object {
        private const val DEFAULT_SIMILARITY_THRESH_FOR_FRAME_DIFF: Int = 25
        private const val BLACK_VALUE = 0
        private const val WHITE_VALUE = 255

        const val SIMILARITY_NOT_SUPPORT = -1.0
        /**
         * True for any similarity below -0.9999, so the -1.0 marker matches while every real
         * percentage from 0 to 100 does not.
         */
        fun isSimilarityResultNotSupported(similarityResult: SimilarityResult): Boolean {
            return similarityResult.similarity - SIMILARITY_NOT_SUPPORT < 0.0001
        }

        /**
         * Returns a new bitmap and leaves img unchanged; each output pixel is opaque, with the
         * weighted grey in its lowest byte and zero red and green bytes.
         */
        fun convertGreyImg(img: Bitmap): Bitmap {
            Logger.debug( "gray start:" + System.currentTimeMillis())
            val width = img.width // 获取位图的宽
            val height = img.height // 获取位图的高
            val pixels = IntArray(width * height) // 通过位图的大小创建像素点数组
            img.getPixels(pixels, 0, width, 0, 0, width, height)
            for (i in 0..<height) {
                for (j in 0..<width) {
                    val pix = pixels[width * i + j]
                    val red = (pix and 0xFF0000) shr 16
                    val green = (pix and 0x00FF00) shr 8
                    val blue = pix and 0x0000FF
                    // The weights sum to 1, so gray stays within 0..255; for example red 200,
                    // green 100, blue 50 gives 60 + 59 + 5.5 = 124.5, truncated to 124.
                    val gray = (red * 0.3 + green * 0.59 + blue * 0.11).toInt()
                    pixels[width * i + j] = (0xFF shl 24) or gray
                }
            }
            val config = img.config ?: let {
                Logger.error( "img.config is null")
                Bitmap.Config.ARGB_8888
            }
            val result = Bitmap.createBitmap(width, height, config)
            result.setPixels(pixels, 0, width, 0, 0, width, height)
            Logger.debug( "gray end:" + System.currentTimeMillis())
            return result
        }

        /**
         * Copies the first width * height bytes of data into pixels, masking each to 0..255 so a
         * signed byte of -1 becomes 255, and returns their integer mean; a zero pixel count makes
         * the Long division throw ArithmeticException.
         */
        @JvmStatic
        fun convertYUV21GrayScale(pixels: IntArray, data: ByteArray, width: Int, height: Int): Int {
            // 转换后的数据，每个像素都只包含灰度值
            val pixelCount = width * height
            var totalGrey = 0L
            for (i in 0..<pixelCount) {
                // 提取Y values
                pixels[i] = (data[i].toInt() and 0xff)
                totalGrey += pixels[i]
            }
            return (totalGrey / pixelCount).toInt()
        }
    }

    /**
     * Pixels count as alike only when their absolute difference is strictly below this value; a
     * change applies to later calls on this instance.
     */
    var similarityThreshForFrameDiff: Int = DEFAULT_SIMILARITY_THRESH_FOR_FRAME_DIFF
    inner class SimilarityResult(
        var similarity: Double,
        var threshedImage: ImageGreyValueArray? = null
    ) {}

    fun calSimilarity(image1: Bitmap, image2: Bitmap): SimilarityResult {
        Logger.debug( "start:" + System.currentTimeMillis())

        // 如果image1和image2尺寸不一样，短路
        if (image1.width != image2.width || image1.height != image2.height) {
            return SimilarityResult(SIMILARITY_NOT_SUPPORT)
        }
        // The pixels are copied out of both grey bitmaps before those bitmaps are recycled, so the
        // array overload works only on the copies.
        val grey1 = convertGreyImg(image1)
        val grey2 = convertGreyImg(image2)
        val pixels1 = IntArray(grey1.width * grey1.height)
        val pixels2 = IntArray(grey2.width * grey2.height)
        grey1.getPixels(pixels1, 0, grey1.width, 0, 0, grey1.width, grey1.height)
        grey2.getPixels(pixels2, 0, grey2.width, 0, 0, grey2.width, grey2.height)
        grey1.recycle()
        grey2.recycle()
        return calSimilarity(
            ImageGreyValueArray(pixels1, grey1.width, grey1.height),
            ImageGreyValueArray(pixels2, grey2.width, grey2.height)
        )
    }

    /**
     * Grows black areas: each pixel at least radius away from the border turns black if any pixel
     * in its (2*radius+1)-square window was black. Reads come from a copy, so newly blackened
     * pixels do not spread further within one pass.
     */
    private fun erode(bitmap: ImageGreyValueArray, radius: Int = 1) {
        if (radius > 0) {
            val original = bitmap.pixels.copyOf()
            val pixels: IntArray = bitmap.pixels
            // 不处理边界上的像素，剪掉了边界
            for (y in radius..<(bitmap.height - radius)) {
                for (x in radius..<(bitmap.width - radius)) {
                    var isErode = false
                    for (dy in -radius..radius) {
                        for (dx in -radius..radius) {
                            if (bitmap.getPixelValue(x + dx, y + dy, original) == BLACK_VALUE) {
                                isErode = true
                                break
                            }
                        }
                        if (isErode) break
                    }
                    if (isErode) {
                        bitmap.setPixelValue(x, y, BLACK_VALUE, pixels)
                    }
                }
            }
        }

    }
    fun calSimilarity(
        pixelsArray1: ImageGreyValueArray?,
        pixelsArray2: ImageGreyValueArray?,
        needThreshedResult: Boolean = false
    ): SimilarityResult {
        if (pixelsArray1 == null || pixelsArray2 == null) {
            return SimilarityResult(SIMILARITY_NOT_SUPPORT)
        }
        val pixels1 = pixelsArray1.pixels
        val pixels2 = pixelsArray2.pixels
        Logger.debug( "start:" + System.currentTimeMillis())
        // 如果image1和image2尺寸不一样，短路
        if (pixels1.size != pixels2.size) {
            return SimilarityResult(SIMILARITY_NOT_SUPPORT)
        }
        val resultTheshedImage = if (needThreshedResult) {
            ImageGreyValueArray(pixelsArray1.width, pixelsArray1.height)
        } else {
            null
        }

        // 比较像素点级别的差异进行比较
        var countOfSimilarlity: Long = 0
        for (i in pixels1.indices) {
            if (abs(pixels1[i] - pixels2[i]) < similarityThreshForFrameDiff) {
                //这 个点判断为相同的
                countOfSimilarlity++
                if (resultTheshedImage != null) {
                    // In the optional result map, similar pixels are black and differing pixels
                    // are white; the map takes pixelsArray1's dimensions.
                    resultTheshedImage.pixels[i] = BLACK_VALUE
                }

            } else {
                // 这个点判断为不同点的
                if (resultTheshedImage != null) {
                    resultTheshedImage.pixels[i] = WHITE_VALUE
                }
            }
        }
        Logger.debug( "end:" + System.currentTimeMillis())
        // For example, 900 alike pixels out of 1000 give 90.0; empty arrays pass the size check
        // and give 0 * 100.0 / 0, which is NaN.
        return SimilarityResult(countOfSimilarlity * 100.0 / pixels1.size, resultTheshedImage)
    }
}
