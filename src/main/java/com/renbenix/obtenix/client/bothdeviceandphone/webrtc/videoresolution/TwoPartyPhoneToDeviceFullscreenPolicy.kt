/*
 * Decides whether a two-party video call between a phone and a device may use fullscreen video. It
 * returns a Result with a reason code and, when enabled, a resolution tier. evaluate runs its
 * checks in a fixed order and stops at the first failure, so the reason names the earliest failing
 * condition: call type, participant count, direction, remote version, capability flags, then the
 * device resolution code. PhoneToDeviceVideoSizePolicy.toFullscreenVideoSize takes this Result and
 * maps its tier to a size.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.webrtc.videoresolution

import com.renbenix.obtenix.client.common.rtc.notification.entity.webrtcsubmsgtype.WebrtcFeatureType
import com.renbenix.obtenix.kmp.client.common.userinfo.UserDisplayConditionChecker

object TwoPartyPhoneToDeviceFullscreenPolicy {

    const val REASON_ENABLED = "enabled"
    const val REASON_NOT_VIDEO = "notVideo"
    const val REASON_UNSUPPORTED_PARTICIPANT_COUNT = "unsupportedParticipantCount"
    const val REASON_UNSUPPORTED_DIRECTION = "unsupportedDirection"
    const val REASON_VERSION_UNSUPPORTED = "versionUnsupported"
    const val REASON_CAPABILITY_UNKNOWN = "capabilityUnknown"
    const val REASON_CAPABILITY_UNSUPPORTED = "capabilityUnsupported"
    const val REASON_RESOLUTION_FLUENCY = "resolutionFluency"
    const val REASON_RESOLUTION_UNKNOWN = "resolutionUnknown"

    enum class EndpointRole {
        PHONE,
        DEVICE,
        UNKNOWN,
    }

    enum class ResolutionTier {
        STANDARD,
        HIGH,
    }

    data class Result(
        val enabled: Boolean,
        val reason: String,
        val resolutionTier: ResolutionTier? = null,
    )

    @JvmStatic
    fun evaluate(
        isVideoCall: Boolean,
        participantCount: Int?,
        sourceRole: EndpointRole,
        targetRole: EndpointRole,
        remoteVersion: String?,
        remoteFeatureFlags: String?,
        deviceVideoResolution: String?,
    ): Result {
        if (!isVideoCall) {
            return disabled(REASON_NOT_VIDEO)
        }
        /**
         * A null count fails here, as does any count other than exactly 2.
         */
        if (participantCount != 2) {
            return disabled(REASON_UNSUPPORTED_PARTICIPANT_COUNT)
        }
        /**
         * Direction is symmetric, so phone to device and device to phone both pass; UNKNOWN on
         * either side fails.
         */
        if (!isPhoneDevicePair(sourceRole, targetRole)) {
            return disabled(REASON_UNSUPPORTED_DIRECTION)
        }
        /**
         * A new checker instance is created on each evaluation to test the remote version.
         */
        if (!UserDisplayConditionChecker().isTwoPartyPhoneToDeviceFullscreenVersionSupported(remoteVersion)) {
            return disabled(REASON_VERSION_UNSUPPORTED)
        }

        /**
         * Missing flags stop evaluation with capabilityUnknown, which is kept apart from flags
         * that are present but lack the feature.
         */
        val hasCapability = hasFullscreenCapability(remoteFeatureFlags)
            ?: return disabled(REASON_CAPABILITY_UNKNOWN)
        if (!hasCapability) {
            return disabled(REASON_CAPABILITY_UNSUPPORTED)
        }

        // Device resolution codes: "1" fluency, "2" standard, "4" and "6" high
        return when (deviceVideoResolution) {
            "1" -> disabled(REASON_RESOLUTION_FLUENCY)
            "2" -> Result(
                enabled = true,
                reason = REASON_ENABLED,
                resolutionTier = ResolutionTier.STANDARD,
            )
            "4",
            "6" -> Result(
                enabled = true,
                reason = REASON_ENABLED,
                resolutionTier = ResolutionTier.HIGH,
            )
            else -> disabled(REASON_RESOLUTION_UNKNOWN)
        }
    }

    /**
     * Disabled results get the default null tier, so only enabled results carry a tier.
     */
    private fun disabled(reason: String): Result = Result(enabled = false, reason = reason)

    private fun isPhoneDevicePair(sourceRole: EndpointRole, targetRole: EndpointRole): Boolean {
        return (sourceRole == EndpointRole.PHONE && targetRole == EndpointRole.DEVICE) ||
            (sourceRole == EndpointRole.DEVICE && targetRole == EndpointRole.PHONE)
    }

    /**
     * Returns null for missing flags so that evaluate can report them separately from a negative
     * match.
     */
    private fun hasFullscreenCapability(featureFlags: String?): Boolean? {
        if (featureFlags == null) {
            return null
        }
        return WebrtcFeatureType.isFeatureIncluded(featureFlags, "twoPartyPhoneToDeviceFullscreen")
    }
}
