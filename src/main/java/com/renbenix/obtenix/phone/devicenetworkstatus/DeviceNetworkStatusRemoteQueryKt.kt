@file:JvmName("DeviceNetworkStatusRemoteQueryKt")

package com.renbenix.obtenix.phone.devicenetworkstatus

/**
 * Order matters: unsupported wins, then the phone's own connection, then a known-offline device;
 * neither online nor offline is unknown. Null means send the query.
 */
internal fun resolveDeviceNetworkStatusPreflightResult(
    isSupported: Boolean,
    isPhoneOnline: Boolean,
    isDeviceOffline: Boolean,
    isDeviceOnline: Boolean,
): DeviceNetworkStatusQueryResult? = when {
    !isSupported -> DeviceNetworkStatusQueryResult.Unsupported
    !isPhoneOnline -> DeviceNetworkStatusQueryResult.Error("phone_connection_unavailable")
    isDeviceOffline -> DeviceNetworkStatusQueryResult.Offline
    !isDeviceOnline -> DeviceNetworkStatusQueryResult.Error("device_status_unknown")
    else -> null
}

/**
 * A timeout is blamed on the phone if it went offline while waiting.
 */
internal fun resolveDeviceNetworkStatusTimeoutResult(
    isPhoneOnline: Boolean,
): DeviceNetworkStatusQueryResult = if (isPhoneOnline) {
    DeviceNetworkStatusQueryResult.Timeout
} else {
    DeviceNetworkStatusQueryResult.Error("phone_connection_unavailable_after_timeout")
}
