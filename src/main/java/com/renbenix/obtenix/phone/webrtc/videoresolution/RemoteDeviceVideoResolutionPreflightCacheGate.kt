/*
 * Reads a confirmed resolution without letting failures escape. A non-positive id returns null at
 * once. Otherwise the reader is queried, which is the preference cache unless a caller supplies
 * another. Its value is checked again, and any exception is logged and turned into null.
 */
package com.renbenix.obtenix.phone.webrtc.videoresolution

import com.renbenix.obtenix.log.Logger

object RemoteDeviceVideoResolutionPreflightCacheGate {
    fun getConfirmedVideoResolution(
        deviceUserId: Long,
        confirmedVideoResolutionReader: ConfirmedVideoResolutionReader = RemoteDeviceVideoResolutionCache
    ): String? {
        if (deviceUserId <= 0L) {
            return null
        }
        return try {
            val confirmedVideoResolution = confirmedVideoResolutionReader
                .getConfirmedVideoResolution(deviceUserId)
            if (PhoneToDeviceVideoResolutionPolicy.isValidVideoResolution(confirmedVideoResolution)) confirmedVideoResolution else null
        } catch (e: Exception) {
            Logger.error(
                "phone-to-device video resolution preflight cache read failed, deviceUserId:$deviceUserId, ex:${e.message}"
            )
            null
        }
    }
}
