/*
 * Pairs an overlay width and height, both given in dp.
 */
package com.renbenix.obtenix.phone.ui.floatwindow

data class PhoneCallOverlaySizeDp(
    val widthDp: Int,
    val heightDp: Int
)
