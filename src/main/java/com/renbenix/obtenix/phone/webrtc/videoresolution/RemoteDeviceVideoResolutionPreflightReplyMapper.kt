/*
 * Maps a stateful reply notification to a preflight reply result. The result is Fallback with a
 * reason string unless the reply type is "ok", the payload parses, reports supported, carries no
 * error code and holds a resolution the policy accepts. Whenever a payload was parsed, its
 * turn-probe flag is carried along, and it is null otherwise.
 */
package com.renbenix.obtenix.phone.webrtc.videoresolution

import com.renbenix.util.JsonUtils
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.StatefulReplyCommonNotification
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.StatefulVideoResolutionInfo
import com.renbenix.obtenix.log.Logger

object RemoteDeviceVideoResolutionPreflightReplyMapper {

    fun map(notification: StatefulReplyCommonNotification): RemoteDeviceVideoResolutionPreflightReplyResult {
        val replyType = notification.replyType
        val replyData = notification.replyData
        // The device does not know this request type, so the reply maps to "unsupported" without
        // reading replyData.
        if (replyType == "requesttypenotsupported") {
            return RemoteDeviceVideoResolutionPreflightReplyResult.Fallback("unsupported")
        }

        // Reason precedence for a non-ok reply: errorCode, then "unsupported" if supported is
        // false, then replyType itself. E.g. replyType "denied" with payload supported=true and no
        // errorCode gives reason "denied".
        if (replyType != "ok") {
            val info = parseInfo(replyData)
            return RemoteDeviceVideoResolutionPreflightReplyResult.Fallback(
                reason = info?.errorCode ?: if (info?.supported == false) {
                    "unsupported"
                } else {
                    replyType ?: "reply_error"
                },
                callerTurnProbeSelectSupported = info?.callerTurnProbeSelectSupported,
            )
        }

        // An "ok" reply with blank or unparsable data becomes "parse_failed", with no turn-probe
        // flag.
        val info = parseInfo(replyData)
            ?: return RemoteDeviceVideoResolutionPreflightReplyResult.Fallback("parse_failed")
        if (!info.supported) {
            return RemoteDeviceVideoResolutionPreflightReplyResult.Fallback(
                reason = info.errorCode ?: "unsupported",
                callerTurnProbeSelectSupported = info.callerTurnProbeSelectSupported,
            )
        }
        if (info.errorCode != null) {
            return RemoteDeviceVideoResolutionPreflightReplyResult.Fallback(
                reason = info.errorCode ?: "reply_error",
                callerTurnProbeSelectSupported = info.callerTurnProbeSelectSupported,
            )
        }
        val videoResolution = info.videoResolution
        // Only a resolution accepted by PhoneToDeviceVideoResolutionPolicy reaches Success;
        // anything else becomes "invalid_resolution".
        if (!PhoneToDeviceVideoResolutionPolicy.isValidVideoResolution(videoResolution)) {
            return RemoteDeviceVideoResolutionPreflightReplyResult.Fallback(
                reason = "invalid_resolution",
                callerTurnProbeSelectSupported = info.callerTurnProbeSelectSupported,
            )
        }
        return RemoteDeviceVideoResolutionPreflightReplyResult.Success(
            videoResolution = videoResolution!!,
            callerTurnProbeSelectSupported = info.callerTurnProbeSelectSupported,
        )
    }

    /**
     * Blank data returns null without logging. A parse exception is logged and also returns null,
     * and a result of another type becomes null through the safe cast.
     */
    private fun parseInfo(replyData: String?): StatefulVideoResolutionInfo? {
        if (replyData.isNullOrBlank()) return null
        return try {
            JsonUtils.jsonToBean(replyData, StatefulVideoResolutionInfo::class.java)
                as? StatefulVideoResolutionInfo
        } catch (e: Exception) {
            Logger.error("phone-to-device video resolution preflight parse failed:${e.message}")
            null
        }
    }
}
