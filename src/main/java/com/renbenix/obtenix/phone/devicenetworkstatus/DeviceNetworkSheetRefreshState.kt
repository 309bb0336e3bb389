package com.renbenix.obtenix.phone.devicenetworkstatus

/**
 * This is a private top-level enum, so only code within this file can use it.
 */
private enum class DeviceNetworkSheetRefreshState {
    Idle,
    Refreshing,
}
