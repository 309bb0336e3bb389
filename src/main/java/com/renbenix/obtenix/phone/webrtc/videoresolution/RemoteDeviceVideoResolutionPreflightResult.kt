/*
 * Outcome of a preflight for one device user: a chosen resolution, a fallback with a reason, or
 * Skipped, which carries no deviceUserId.
 */
package com.renbenix.obtenix.phone.webrtc.videoresolution

sealed class RemoteDeviceVideoResolutionPreflightResult {
    data class Success(
        val deviceUserId: Long,
        val videoResolution: String,
    ) : RemoteDeviceVideoResolutionPreflightResult()

    data class Fallback(
        val deviceUserId: Long,
        val reason: String,
    ) : RemoteDeviceVideoResolutionPreflightResult()

    data class Skipped(val reason: String) : RemoteDeviceVideoResolutionPreflightResult()
}
