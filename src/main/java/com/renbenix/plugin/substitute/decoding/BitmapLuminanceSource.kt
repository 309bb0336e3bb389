/*
 * Adapts an Android Bitmap to ZXing's LuminanceSource. Every ARGB pixel is converted to one
 * grayscale byte when the source is built, and rows or full copies are then served from that
 * array.
 */
package com.renbenix.plugin.substitute.decoding

import android.graphics.Bitmap
import com.google.zxing.LuminanceSource

class BitmapLuminanceSource private constructor(
    width: Int,
    height: Int,
    private val luminances: ByteArray
) : LuminanceSource(width, height) {

    constructor(bitmap: Bitmap) : this(
        width = bitmap.width,
        height = bitmap.height,
        luminances = buildLuminances(bitmap)
    )

    override fun getRow(y: Int, row: ByteArray?): ByteArray {
        require(y in 0 until height) { "Requested row is outside the image: $y" }
        // Reuses the caller's buffer only if it holds at least width bytes; otherwise a new array
        // is allocated.
        val rowBuffer = if (row == null || row.size < width) ByteArray(width) else row
        val offset = y * width
        System.arraycopy(luminances, offset, rowBuffer, 0, width)
        return rowBuffer
    }

    override fun getMatrix(): ByteArray {
        // Returns a copy, so callers cannot alter the stored luminance array.
        return luminances.copyOf()
    }

    companion object {
        private fun buildLuminances(bitmap: Bitmap): ByteArray {
            val width = bitmap.width
            val height = bitmap.height
            val pixels = IntArray(width * height)
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
            return buildLuminances(pixels)
        }

        private fun buildLuminances(pixels: IntArray): ByteArray {
            val luminances = ByteArray(pixels.size)
            pixels.forEachIndexed { index, color ->
                val red = (color shr 16) and 0xFF
                val green = (color shr 8) and 0xFF
                val blue = color and 0xFF
                // Counts green twice and ignores alpha; for example, red 255, green 0, blue 0
                // gives 255 / 4 = 63.
                luminances[index] = ((red + green + green + blue) / 4).toByte()
            }
            return luminances
        }
    }
}
