/*
 * Holds a preflight reply: a video resolution, or a fallback reason. Both carry a nullable
 * callerTurnProbeSelectSupported, which Fallback defaults to null.
 */
package com.renbenix.obtenix.phone.webrtc.videoresolution

sealed class RemoteDeviceVideoResolutionPreflightReplyResult {
    data class Success(
        val videoResolution: String,
        val callerTurnProbeSelectSupported: Boolean?,
    ) : RemoteDeviceVideoResolutionPreflightReplyResult()

    data class Fallback(
        val reason: String,
        val callerTurnProbeSelectSupported: Boolean? = null,
    ) : RemoteDeviceVideoResolutionPreflightReplyResult()
}
