/*
 * Mutable snapshot of connection state, filled field by field by
 * QmInternetConnectivityObserver.connectivityInfo; toString prints all four values on one line
 * with the signal strings quoted.
 */
package com.renbenix.obtenix.network.connectivity

class QmInternetConnectivityInfo {
    var isWifiConnected: Boolean = false
    var isMobileConnected: Boolean = false
    var wifiSignalStrength: String? = null
    var mobileSignalStrength: String? = null

    override fun toString(): String {
        return "wifi=" + isWifiConnected + ", mobile=" + isMobileConnected + ", wifiSignal='" + wifiSignalStrength + "', mobileSignal='" + mobileSignalStrength + '\''
    }
}
