package com.renbenix.obtenix.phone.devicenetworkstatus

/**
 * This is a private top-level class, so only code in this file can build or read it.
 */
private data class DeviceNetworkRecentGroup(
    val snapshot: DeviceNetworkRecentSnapshot,
    val key: DeviceNetworkRecentSemanticKey,
    val count: Int,
)
