/*
 * Carries the screen size in pixels, plus per-edge safe insets that default to zero.
 */
package com.renbenix.obtenix.phone.ui.floatwindow

data class PhoneCallOverlayScreenBounds(
    val widthPx: Int,
    val heightPx: Int,
    val safeInsetLeftPx: Int = 0,
    val safeInsetTopPx: Int = 0,
    val safeInsetRightPx: Int = 0,
    val safeInsetBottomPx: Int = 0
)
