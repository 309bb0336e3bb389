package com.renbenix.obtenix.phone.devicenetworkstatus

/**
 * Internal to the module: the presentation mapper groups recent snapshots with it.
 */
internal data class DeviceNetworkRecentGroup(
    val snapshot: DeviceNetworkRecentSnapshot,
    val key: DeviceNetworkRecentSemanticKey,
    val count: Int,
)
