/*
 * Gives the sheet's target height in pixels and whether its content must scroll.
 */
package com.renbenix.obtenix.phone.devicenetworkstatus

internal data class DeviceNetworkSheetViewportDecision(
    val targetHeightPx: Int,
    val needsScroll: Boolean,
)
