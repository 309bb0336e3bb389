package com.renbenix.obtenix.phone.devicenetworkstatus

/**
 * One label/value line of the network status sheet, such as "Signal" and "-55 dBm".
 */
data class DeviceNetworkInfoRow(
    val label: String,
    val value: String,
)
