package com.renbenix.obtenix.phone.ui.floatwindow

/**
 * Top-left corner of the call overlay window on screen, in pixels.
 */
data class PhoneCallOverlayPosition(
    val x: Int,
    val y: Int
)
