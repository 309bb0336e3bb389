/*
 * A custom View that draws one gesture trace as a rounded colored stroke over a wider white halo.
 * Callers begin the trace with startPath, extend it with addPoint and clear it with resetPath.
 * Both addPoint and resetPath request a redraw.
 */
package com.renbenix.obtenix.rtc.callmotioncontrol

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

class GesturePathDrawView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : View(context, attrs, defStyle) {

    private val paint: Paint
    private val path = Path()
    private val paintOuter: Paint

    init {
        paint = Paint()
        paint.isAntiAlias = true
        paint.color = Color.parseColor("#FF00D9FF")
        paint.style = Paint.Style.STROKE
        paint.strokeJoin = Paint.Join.ROUND
        paint.strokeWidth = 10f
        paint.strokeMiter = 0f
        paint.strokeCap = Paint.Cap.ROUND
        paint.setShadowLayer(5f,0f,0f,Color.WHITE)

        // The outer paint is wider (16 vs 10) and is drawn first in onDraw, so its white band
        // shows as an outline around the colored stroke.
        paintOuter = Paint()
        paintOuter.isAntiAlias = true
        paintOuter.color = Color.WHITE
        paintOuter.style = Paint.Style.STROKE
        paintOuter.strokeJoin = Paint.Join.ROUND
        paintOuter.strokeWidth = 16f
        paintOuter.strokeMiter = 0f
        paintOuter.strokeCap = Paint.Cap.ROUND
        paintOuter.setShadowLayer(8f,0f,0f,Color.WHITE)

    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawPath(path, paintOuter)
        canvas.drawPath(path, paint)
    }

    fun addPoint(x: Float, y: Float) {
        path.lineTo(x, y)
        invalidate()
    }

    fun resetPath() {
        path.reset()
        invalidate()
    }

    /**
     * Only moves the path's current point and does not invalidate, so nothing appears until the
     * next addPoint draws a segment from here. If addPoint comes before any startPath, Path starts
     * the line from (0,0).
     */
    fun startPath(x: Float, y: Float) {
        this.path.moveTo(x, y)
    }

}
