/*
 * Decides whether a call peer supports the p2pBadRelayFallback capability, returning a flag with a
 * reason. Checks run in order: flags of the peer's stored offer or answer, then the
 * comma-separated support list of a FriendInfo peer, then its app version; the first that passes
 * wins. Unsupported results tell whether a version was present.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.call

import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.client.common.rtc.call.CallPeerContextInfoManager
import com.renbenix.obtenix.client.common.rtc.notification.entity.webrtcsubmsgtype.WebrtcFeatureType
import com.renbenix.obtenix.kmp.client.common.userinfo.UserDisplayConditionChecker
import com.renbenix.obtenix.kmp.common.rtc.IPeerInfo

internal object P2pBadRelayFallbackPeerSupport {

    private const val CAPABILITY = "p2pBadRelayFallback"

    fun decide(peerInfo: IPeerInfo?): P2pBadRelayFallbackSupportDecision {
        val info = peerInfo ?: return P2pBadRelayFallbackSupportDecision(
            supported = false,
            reason = "peer_not_found",
        )

        val peerContext = CallPeerContextInfoManager.getPeerContext(info.peerId)
        // Either the offer's or the answer's flags suffice, whichever side of the negotiation
        // carried them.
        val hasExplicitCapability =
            WebrtcFeatureType.isFeatureIncluded(peerContext?.offer?.ftFlags, CAPABILITY) ||
                WebrtcFeatureType.isFeatureIncluded(peerContext?.answer?.ftFlags, CAPABILITY)
        if (hasExplicitCapability) {
            return P2pBadRelayFallbackSupportDecision(
                supported = true,
                reason = "peer_capability_supported",
            )
        }

        // A peer that is not FriendInfo yields null, which the support-string check rejects.
        val friend = info as? FriendInfo
        if (hasSupportStrCapability(friend?.supportStr)) {
            return P2pBadRelayFallbackSupportDecision(
                supported = true,
                reason = "peer_capability_supported",
            )
        }

        val androidVersion = friend?.appVersion
        val supportedByFallback =
            UserDisplayConditionChecker().isP2pBadRelayFallbackSupported(androidVersion)
        if (supportedByFallback) {
            return P2pBadRelayFallbackSupportDecision(
                supported = true,
                reason = "peer_version_fallback",
            )
        }

        // A null or blank version means no version was known; otherwise the version failed the
        // check.
        return P2pBadRelayFallbackSupportDecision(
            supported = false,
            reason = if (androidVersion.isNullOrBlank()) {
                "peer_capability_unsupported"
            } else {
                "peer_android_version_unsupported"
            },
        )
    }

    fun hasSupportStrCapability(supportStr: String?): Boolean {
        if (supportStr.isNullOrBlank()) return false
        // Example: " foo , P2PBADRELAYFALLBACK" matches, since items are trimmed and compared
        // ignoring case; a longer item containing the name does not.
        return supportStr
            .split(",")
            .any {
                it.trim().equals(CAPABILITY, ignoreCase = true) ||
                    it.trim().equals(CAPABILITY, ignoreCase = true)
            }
    }
}
