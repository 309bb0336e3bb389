/*
 * Result of target resolution: a Target that wraps the chosen peer, or Skipped with a reason code.
 */
package com.renbenix.obtenix.phone.webrtc.videoresolution

sealed class RemoteDeviceVideoResolutionPreflightTargetResult {
    data class Target(val target: RemoteDeviceVideoResolutionPreflightTarget) :
        RemoteDeviceVideoResolutionPreflightTargetResult()

    data class Skipped(val reason: String) : RemoteDeviceVideoResolutionPreflightTargetResult()
}
