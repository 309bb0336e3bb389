package com.renbenix.obtenix.kmp.client.phone.rtc.callmotioncontrol

/**
 * A point of a gesture path, in view pixels (the multiplatform stand-in for android.graphics.PointF).
 */
data class PointF(val x: Float, val y: Float)
