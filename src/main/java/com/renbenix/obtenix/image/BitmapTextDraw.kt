/*
 * Draws one line of bold text centred on a bitmap. It paints into the bitmap it is given and
 * returns that same object, so the bitmap must be mutable.
 */
package com.renbenix.obtenix.image

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface

class BitmapTextDraw {

    fun addTextToBitmap(bitmap: Bitmap, text: String, txtColor: Int = Color.WHITE, txtSize: Float = 40f): Bitmap {
        val canvas = Canvas(bitmap)

        val textPaint = Paint()
        textPaint.color = txtColor
        textPaint.textSize = txtSize
        textPaint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)

        val textWidth = textPaint.measureText(text)
        val textHeight = textPaint.descent() - textPaint.ascent()
        val x = (bitmap.width - textWidth) / 2
        // y is the text baseline, placed half the text height below the middle. For example, a
        // bitmap height of 200 and a text height of 40 give 120.
        val y = (bitmap.height + textHeight) / 2
        canvas.drawText(text, x, y, textPaint)

        return bitmap
    }

}
