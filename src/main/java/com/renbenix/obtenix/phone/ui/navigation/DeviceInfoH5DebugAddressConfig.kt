/*
 * Deprecated device-info alias of LocalH5DebugAddressConfig. Its origin-normalizing and log-host
 * helpers delegate to it, and it adds the device-info routes and a probe URL.
 */
package com.renbenix.obtenix.phone.ui.navigation

@Deprecated("Use LocalH5DebugAddressConfig for all app-owned H5 debug routing.")
object DeviceInfoH5DebugAddressConfig {

    const val DEFAULT_ORIGIN = LocalH5DebugAddressConfig.DEFAULT_ORIGIN
    const val DEVICE_INFO_HASH_ROUTE = "#/app/deviceinfoforfriend"
    const val DEVICE_INFO_ROUTE_FOR_LOG = "/app/deviceinfoforfriend"

    fun normalizeOrigin(input: String?): String? {
        return LocalH5DebugAddressConfig.normalizeOrigin(input)
    }

    fun probeUrl(origin: String): String {
        return "$origin/index.html"
    }

    fun hostForLog(origin: String?): String {
        return LocalH5DebugAddressConfig.hostForLog(origin)
    }
}
