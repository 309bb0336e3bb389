/*
 * Holds a grey image as a flat row-major IntArray indexed as y * width + x by both accessors, and
 * can render it as an opaque grey PNG on external storage for debugging, optionally with red text
 * drawn over it.
 */
package com.renbenix.obtenix.algorithm.imagesimilarity

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Environment
import com.renbenix.obtenix.image.BitmapTextDraw
import java.io.File
import java.io.FileOutputStream

class ImageGreyValueArray {
    var pixels: IntArray
    var width: Int
    var height: Int

    constructor(pixels: IntArray, width: Int, height: Int) {
        this.pixels = pixels
        this.width = width
        this.height = height
    }

    /**
     * Allocates a zero-filled array, so the image starts all black (value 0).
     */
    constructor(width: Int, height: Int) {
        this.width = width
        this.height = height
        this.pixels = IntArray(width * height)
    }


    /**
     * The optional array lets callers read another buffer of the same width, such as a copy kept
     * while this one is being changed.
     */
    fun getPixelValue(x: Int, y: Int, input: IntArray = this.pixels): Int {
        return input[y * width + x]
    }

    fun setPixelValue(x: Int, y: Int, value: Int, output: IntArray = this.pixels) {
        output[y * width + x] = value
    }

    fun saveAsImageForDebug(filename: String = "qm_gray_output.png", overlayText: String? = null) {
        // 创建一个可修改的Bitmap
        val grayBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

        // 遍历所有像素
        for (y in 0 until height) {
            for (x in 0 until width) {
                // 获取当前位置的灰度值
                val grayValue = pixels[y * width + x]
                // 将灰度值转换为ARGB格式，使R、G、B值相同
                val color = Color.rgb(grayValue, grayValue, grayValue)
                // 设置像素颜色
                grayBitmap.setPixel(x, y, color)
            }
        }
        // Null or blank text skips the overlay; the PNG goes to the external storage root under
        // the given name, replacing any file already there.
        if (!overlayText.isNullOrBlank()) {
            val bitmapTextDraw = BitmapTextDraw()
            bitmapTextDraw.addTextToBitmap(grayBitmap, overlayText, Color.RED)
        }

        // 保存Bitmap到文件
        val file = File(Environment.getExternalStorageDirectory(), filename)
        val fos = FileOutputStream(file)
        grayBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
        fos.close()
    }
}
