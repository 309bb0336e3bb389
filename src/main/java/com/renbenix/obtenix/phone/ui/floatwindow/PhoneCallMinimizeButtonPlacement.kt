/*
 * Logical start and top margins, in pixels, produced by the placement policy.
 */
package com.renbenix.obtenix.phone.ui.floatwindow

internal data class PhoneCallMinimizeButtonPlacement(
    val marginStart: Int,
    val marginTop: Int,
)
