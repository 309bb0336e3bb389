/*
 * Tests whether two positions are far enough apart to count as a swipe. Each overload passes when
 * the x gap or the y gap alone is at least 100, in the units of the given type.
 */
package com.renbenix.obtenix.rtc.callmotioncontrol

import android.graphics.Point
import android.view.MotionEvent

import com.renbenix.obtenix.kmp.client.phone.rtc.callmotioncontrol.PointF
import kotlin.math.abs

class MotionMinDistanceChecker {
    //最小滑动距离检测
    fun isMinDistanceCheckOk(e1: MotionEvent, e2: MotionEvent): Boolean {
        val distanceX = e1.x - e2.x
        val distanceY = e1.y - e2.y
        // The axes are checked separately, not along the diagonal, so (0,0) to (80,80) fails.
        return abs(distanceX) >= 100 || abs(distanceY) >= 100
    }

    fun isMinDistanceCheckOk(e1: Point, e2: Point): Boolean {
        val distanceX = e1.x - e2.x
        val distanceY = e1.y - e2.y
        return abs(distanceX) >= 100 || abs(distanceY) >= 100
    }

    fun isMinDistanceCheckOk(e1: PointF, e2: PointF): Boolean {
        val distanceX = e1.x - e2.x
        val distanceY = e1.y - e2.y
        return abs(distanceX) >= 100 || abs(distanceY) >= 100
    }
}
