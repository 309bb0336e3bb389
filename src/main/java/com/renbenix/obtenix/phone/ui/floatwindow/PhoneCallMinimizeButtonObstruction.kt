/*
 * Pixel edges of one screen rectangle the minimize button must avoid.
 */
package com.renbenix.obtenix.phone.ui.floatwindow

internal data class PhoneCallMinimizeButtonObstruction(
    val left: Int,
    val top: Int,
    val right: Int,
    val bottom: Int,
)
