/*
 * Turns a preflight reply into a pre-offer TURN probe support record for the device in
 * CallTurnProbePeerSupport. A reported capability is stored as given. When the capability is
 * absent, support is recorded as false, with the reason appended to the source tag.
 */
package com.renbenix.obtenix.phone.webrtc.videoresolution

import com.renbenix.obtenix.client.bothdeviceandphone.rtc.call.CallTurnProbePeerSupport

internal object RemoteDeviceVideoResolutionTurnProbeSupport {
    private const val SOURCE_PREFLIGHT_QUERY = "video_resolution_preflight"

    fun applyFromReplyResult(
        deviceUserId: Long,
        replyResult: RemoteDeviceVideoResolutionPreflightReplyResult
    ) {
        // Both reply variants carry a nullable capability flag, and null means the device did not
        // report it.
        val supported = when (replyResult) {
            is RemoteDeviceVideoResolutionPreflightReplyResult.Success -> {
                replyResult.callerTurnProbeSelectSupported
            }
            is RemoteDeviceVideoResolutionPreflightReplyResult.Fallback -> {
                replyResult.callerTurnProbeSelectSupported
            }
        }
        if (supported != null) {
            CallTurnProbePeerSupport.rememberPreOfferSupport(
                peerId = deviceUserId,
                supported = supported,
                source = SOURCE_PREFLIGHT_QUERY
            )
            return
        }

        // A Success without the flag is tagged "missing_capability", so the source becomes
        // "video_resolution_preflight_missing_capability".
        val reason = when (replyResult) {
            is RemoteDeviceVideoResolutionPreflightReplyResult.Success -> "missing_capability"
            is RemoteDeviceVideoResolutionPreflightReplyResult.Fallback -> replyResult.reason
        }
        clearUnavailable(
            deviceUserId = deviceUserId,
            reason = reason
        )
    }

    fun clearUnavailable(
        deviceUserId: Long,
        reason: String
    ) {
        // Records support as false rather than removing an entry.
        CallTurnProbePeerSupport.rememberPreOfferSupport(
            peerId = deviceUserId,
            supported = false,
            source = "${SOURCE_PREFLIGHT_QUERY}_$reason"
        )
    }
}
