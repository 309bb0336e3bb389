/*
 * Holds string resource IDs for an optional title and its bullet lines.
 */
package com.renbenix.obtenix.phone.devicenetworkstatus

internal data class DeviceNetworkReasonPresentationSpec(
    val titleResId: Int?,
    val bulletResIds: List<Int>,
)
