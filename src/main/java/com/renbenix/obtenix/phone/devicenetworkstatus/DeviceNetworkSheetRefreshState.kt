package com.renbenix.obtenix.phone.devicenetworkstatus

/**
 * Internal to the module: the refresh button state of the network status sheet.
 */
internal enum class DeviceNetworkSheetRefreshState {
    Idle,
    Refreshing,
}
