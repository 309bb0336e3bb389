/*
 * Models the outcomes of a device network status refresh, with three payload-free objects and two
 * data classes that carry snapshot data.
 */
package com.renbenix.obtenix.phone.devicenetworkstatus

sealed class DeviceNetworkStatusRefreshResult {

    object Unsupported : DeviceNetworkStatusRefreshResult()

    object InFlight : DeviceNetworkStatusRefreshResult()

    object Cooldown : DeviceNetworkStatusRefreshResult()

    data class Success(
        val snapshot: DeviceNetworkStatusSnapshot,
        val recentSnapshots: List<DeviceNetworkRecentSnapshot>,
    ) : DeviceNetworkStatusRefreshResult()

    /**
     * Unlike Success, Failed allows a null snapshot yet still holds a recent snapshot list, so a
     * failure can carry status data alongside its failure kind.
     */
    data class Failed(
        val failureKind: DeviceNetworkRefreshFailureKind,
        val snapshot: DeviceNetworkStatusSnapshot?,
        val recentSnapshots: List<DeviceNetworkRecentSnapshot>,
    ) : DeviceNetworkStatusRefreshResult()
}
