/*
 * The categories a failed device network status refresh is sorted into.
 */
package com.renbenix.obtenix.phone.devicenetworkstatus

enum class DeviceNetworkRefreshFailureKind {
    OFFLINE,
    TIMEOUT,
    NO_DATA,
    ERROR,
    UNSUPPORTED,
}
