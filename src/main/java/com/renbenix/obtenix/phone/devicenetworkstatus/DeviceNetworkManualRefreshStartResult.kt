/*
 * Lists the outcomes a request to start a manual network status refresh can report.
 */
package com.renbenix.obtenix.phone.devicenetworkstatus

internal enum class DeviceNetworkManualRefreshStartResult {
    STARTED,
    IN_FLIGHT,
    COOLDOWN,
    UNSUPPORTED,
}
