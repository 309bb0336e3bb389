/*
 * Data class equality compares all four fields, and only the quality level is non-null.
 */
package com.renbenix.obtenix.phone.devicenetworkstatus

internal data class DeviceNetworkRecentSemanticKey(
    val connectionType: String?,
    val wifiBand: String?,
    val mobileCarrier: String?,
    val qualityLevel: String,
)
