/*
 * Per-section show flags for the sheet; the recent section stays hidden unless set true.
 */
package com.renbenix.obtenix.phone.devicenetworkstatus

internal data class DeviceNetworkSheetSectionVisibility(
    val showSummary: Boolean,
    val showConnectionInfo: Boolean,
    val showReason: Boolean,
    val showRecent: Boolean = false,
)
