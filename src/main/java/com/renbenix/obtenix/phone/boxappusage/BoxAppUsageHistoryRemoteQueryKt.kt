@file:JvmName("BoxAppUsageHistoryRemoteQueryKt")

package com.renbenix.obtenix.phone.boxappusage

internal fun resolveBoxAppUsageHistoryPreflightResult(
    isSupported: Boolean,
    isPhoneOnline: Boolean,
    isDeviceOffline: Boolean,
    isDeviceOnline: Boolean,
): BoxAppUsageHistoryQueryResult? {
    // The order matters: support is checked before connectivity, and the phone before the device.
    // A device neither offline nor online is unknown. Null means send.
    return when {
        !isSupported -> BoxAppUsageHistoryQueryResult.Unsupported
        !isPhoneOnline -> BoxAppUsageHistoryQueryResult.Error("phone_connection_unavailable")
        isDeviceOffline -> BoxAppUsageHistoryQueryResult.Offline
        !isDeviceOnline -> BoxAppUsageHistoryQueryResult.Error("device_status_unknown")
        else -> null
    }
}

internal fun resolveBoxAppUsageHistoryTimeoutResult(isPhoneOnline: Boolean): BoxAppUsageHistoryQueryResult {
    return if (isPhoneOnline) {
        BoxAppUsageHistoryQueryResult.Timeout
    } else {
        BoxAppUsageHistoryQueryResult.Error("phone_connection_unavailable_after_timeout")
    }
}
