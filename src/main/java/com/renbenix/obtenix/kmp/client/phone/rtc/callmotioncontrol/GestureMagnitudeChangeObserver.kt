/*
 * Turns a touch path into one signed magnitude per point, measured from the path's first point.
 * Callers call startPath, then addPoint for each move, then resetPath; any addPoint before
 * startPath or after resetPath emits nothing. Each event takes the axis with the larger
 * displacement, divides that displacement by the axis's base, clamps the result and passes it to
 * the listener.
 */
package com.renbenix.obtenix.kmp.client.phone.rtc.callmotioncontrol

import kotlin.math.abs
import kotlin.ranges.coerceIn

class GestureMagnitudeChangeObserver {
    /**
     * 横向移动 Percent 基数，percent = distance / percentBaseX
     */
    var percentBaseX: Float

    /**
     * 竖向移动 Percent 基数，percent = - (distance / percentBaseY)
     */
    var percentBaseY: Float

    var onGestureMagnitudeChangeListener: OnGestureMagnitudeChangeListener? = null

    private var startPoint: PointF? = null

    init {
        percentBaseX = 1000f
        percentBaseY = 1000f
    }

    fun addPoint(x: Float, y: Float) {
        triggerMagnitudeChange(PointF(x, y))
    }

    fun resetPath() {
        startPoint = null
    }

    /**
     * 设定手势起始点
     */
    fun startPath(x: Float, y: Float) {
        startPoint = PointF(x, y)
    }

    private fun triggerMagnitudeChange(lastPoint: PointF) {
        if (startPoint == null) return
        startPoint?.let { start ->
            // 处理优先级：水平和竖直方向，取决于移动的绝对值
            val absDistanceX = abs(lastPoint.x - start.x)
            val absDistanceY = abs(lastPoint.y - start.y)

            // A tie, including no movement at all, falls to the vertical branch.
            val magnitudeChangeEvent: GestureMagnitudeChangeEvent = if (absDistanceX > absDistanceY) {
                // Example: dx = 1500 with a base of 1000 is clamped to 1.0.
                GestureMagnitudeChangeEvent(
                    ((lastPoint.x - start.x) / percentBaseX).coerceIn(-1f, 1f),
                    false,
                    start,
                    lastPoint
                )
            } else {
                // Y is negated after clamping, so an upward move (smaller y) gives a positive
                // percent; for example, dy = -500 with a base of 1000 gives 0.5.
                GestureMagnitudeChangeEvent(
                    -((lastPoint.y - start.y) / percentBaseY).coerceIn(-1f, 1f),
                    true,
                    start,
                    lastPoint
                )
            }

            onGestureMagnitudeChangeListener?.onGestureMagnitudeChange(magnitudeChangeEvent)
        }
    }

    data class GestureMagnitudeChangeEvent(
        /**
         * 百分比大小，范围 [-1, 1]，会随着手势而有所变化
         */
        val percent: Float,

        /**
         * 是否代表竖向手势，否代表横向
         */
        val isVertical: Boolean,

        /**
         * 手势起点
         */
        val startPoint: PointF,

        /**
         * 本次手势滑动路径的最新点
         */
        val lastPoint: PointF
    )

    interface OnGestureMagnitudeChangeListener {
        fun onGestureMagnitudeChange(magnitudeChangeEvent: GestureMagnitudeChangeEvent)
    }
}
