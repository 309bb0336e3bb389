/*
 * Holds four per-edge pixel insets, each defaulting to zero.
 */
package com.renbenix.obtenix.phone.ui.floatwindow

data class PhoneCallOverlaySafeInsets(
    val leftPx: Int = 0,
    val topPx: Int = 0,
    val rightPx: Int = 0,
    val bottomPx: Int = 0
)
