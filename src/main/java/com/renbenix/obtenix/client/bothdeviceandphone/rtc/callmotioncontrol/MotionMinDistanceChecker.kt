/*
 * Tells whether two points are far enough apart to count as a deliberate motion. Overloads for
 * MotionEvent, integer Point and PointF share one rule.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.callmotioncontrol

import android.graphics.Point
import android.view.MotionEvent

import com.renbenix.obtenix.kmp.client.phone.rtc.callmotioncontrol.PointF
import kotlin.math.abs

class MotionMinDistanceChecker {

    fun isMinDistanceCheckOk(e1: MotionEvent, e2: MotionEvent): Boolean {
        val deltaX = e1.x - e2.x
        val deltaY = e1.y - e2.y
        // The check fails only when both axes move less than 100. For example, a move of (99,99)
        // fails and (100,0) passes.
        if (abs(deltaX) < 100f && abs(deltaY) < 100f) {
            return false
        }
        return true
    }

    fun isMinDistanceCheckOk(e1: Point, e2: Point): Boolean {
        val deltaX = e1.x - e2.x
        val deltaY = e1.y - e2.y
        if (abs(deltaX) < 100f && abs(deltaY) < 100f) {
            return false
        }
        return true
    }

    fun isMinDistanceCheckOk(e1: PointF, e2: PointF): Boolean {
        val deltaX = e1.x - e2.x
        val deltaY = e1.y - e2.y
        if (abs(deltaX) < 100f && abs(deltaY) < 100f) {
            return false
        }
        return true
    }
}
