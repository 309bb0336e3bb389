/*
 * Tracks whether a call peer can handle caller TURN probe selection and answers that question
 * before an offer is sent. The answer comes from a capability token in the peer's support string
 * or from recent signaling. Positive and negative observations are stored per peer id with a
 * timestamp in two concurrent maps, and recording one side removes the other. Entries older than
 * ten minutes count as expired and are dropped when read. The pre-offer decision checks a recent
 * unavailable mark first, then the support string, then a recent supported mark.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.call

import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.client.common.rtc.call.CallPeerContextInfoManager
import com.renbenix.obtenix.client.common.rtc.notification.entity.webrtcsubmsgtype.WebrtcFeatureType
import com.renbenix.obtenix.log.Logger
import java.util.concurrent.ConcurrentHashMap

object CallTurnProbePeerSupport {
    private const val SUPPORT_STR_CAPABILITY = "callerTurnProbeSelect"
    /**
     * 10 * 60 * 1000 = 600000 ms, so a remembered observation stays in force for ten minutes.
     */
    private const val PRE_OFFER_SUPPORT_TTL_MS = 10 * 60 * 1000L

    /**
     * Maps a peer id to the epoch millis of its last observation. After rememberPreOfferSupport, a
     * peer appears in at most one of these two maps.
     */
    private val preOfferSupportByPeerId = ConcurrentHashMap<Long, Long>()
    private val preOfferUnavailableByPeerId = ConcurrentHashMap<Long, Long>()

    /**
     * Reads the feature flags of the stored offer or answer for this peer, and returns false when
     * the peer or its context is missing.
     */
    fun hasCallerTurnProbeFeature(peerInfo: FriendInfo?, source: CallTurnProbeFeatureSource): Boolean {
        val friendId = peerInfo?.friend_id ?: return false
        val peerContext = CallPeerContextInfoManager.getPeerContext(friendId) ?: return false
        val ftFlags = when (source) {
            CallTurnProbeFeatureSource.Offer -> peerContext.offer?.ftFlags
            CallTurnProbeFeatureSource.Answer -> peerContext.answer?.ftFlags
        }
        return WebrtcFeatureType.isFeatureIncluded(ftFlags, SUPPORT_STR_CAPABILITY)
    }

    fun isPeerSupportedBeforeOffer(peerInfo: FriendInfo?): Boolean {
        return decidePeerSupportedBeforeOffer(peerInfo).supported
    }

    /**
     * A recent unavailable mark outranks even a support string listing the capability. For
     * example, a peer with the token that was marked unsupported five minutes ago is reported
     * unsupported with reason recent_unavailable.
     */
    internal fun decidePeerSupportedBeforeOffer(peerInfo: FriendInfo?): PreOfferSupportDecision {
        if (peerInfo == null) {
            return PreOfferSupportDecision(
                supported = false,
                reason = "peer_missing",
                peerPresent = false,
                peerIdValid = false,
                supportStrPresent = false,
                supportStrCapabilitySupported = false,
                hasRecentSupport = false,
                hasRecentUnavailable = false,
                recentSupportExpired = false,
                recentUnavailableExpired = false
            )
        }

        val peerId = peerInfo.friend_id
        // Ids of zero or below never match stored state, because getRecentPreOfferState reports
        // them inactive.
        val peerIdValid = peerId > 0L
        val supportStrNonBlank = !peerInfo.supportStr.isNullOrBlank()
        val supportStrIncludesCapability = hasSupportStrCapability(peerInfo.supportStr)
        val unavailableState = getRecentPreOfferState(preOfferUnavailableByPeerId, peerId)
        if (unavailableState.active) {
            return PreOfferSupportDecision(
                supported = false,
                reason = "recent_unavailable",
                peerPresent = true,
                peerIdValid = peerIdValid,
                supportStrPresent = supportStrNonBlank,
                supportStrCapabilitySupported = supportStrIncludesCapability,
                hasRecentSupport = false,
                hasRecentUnavailable = true,
                recentSupportExpired = false,
                recentUnavailableExpired = unavailableState.expired
            )
        }

        // The support map is skipped when the support string already grants the capability. On
        // this path a stale support entry is neither reported expired nor removed.
        val recentSupportState = if (supportStrIncludesCapability) {
            RecentPreOfferState(active = false, expired = false)
        } else getRecentPreOfferState(preOfferSupportByPeerId, peerId)
        val supported = supportStrIncludesCapability || recentSupportState.active
        val reason = when {
            supportStrIncludesCapability -> "support_str_capability"
            recentSupportState.active -> "recent_support"
            // This reason is chosen only after both positive signals fail, so an invalid id whose
            // support string has the token still reports support_str_capability.
            !peerIdValid -> "peer_id_invalid"
            else -> "unsupported_no_signal"
        }
        return PreOfferSupportDecision(
            supported = supported,
            reason = reason,
            peerPresent = true,
            peerIdValid = peerIdValid,
            supportStrPresent = supportStrNonBlank,
            supportStrCapabilitySupported = supportStrIncludesCapability,
            hasRecentSupport = recentSupportState.active,
            hasRecentUnavailable = false,
            recentSupportExpired = recentSupportState.expired,
            recentUnavailableExpired = unavailableState.expired
        )
    }

    /**
     * Splits on commas and compares each trimmed token to the capability name, ignoring case. So "
     * CallerTurnProbeSelect ,x" matches, but the name inside a longer token does not.
     */
    fun hasSupportStrCapability(supportStr: String?): Boolean {
        return !supportStr.isNullOrBlank() && supportStr.split(",").any {
            it.trim().equals(SUPPORT_STR_CAPABILITY, ignoreCase = true) ||
                it.trim().equals(SUPPORT_STR_CAPABILITY, ignoreCase = true)
        }
    }

    /**
     * Ids of zero or below are ignored. Otherwise the new observation replaces any opposite one,
     * keeping the two maps exclusive for this peer.
     */
    fun rememberPreOfferSupport(peerId: Long, supported: Boolean, source: String) {
        if (peerId <= 0L) return
        val now = System.currentTimeMillis()
        if (supported) {
            preOfferSupportByPeerId[peerId] = now
            preOfferUnavailableByPeerId.remove(peerId)
        } else {
            preOfferSupportByPeerId.remove(peerId)
            preOfferUnavailableByPeerId[peerId] = now
        }
        Logger.info(
            "turn_probe_selector pre_offer_capability peerId=$peerId, supported=$supported, source=$source"
        )
    }

    /**
     * Offer or answer flags without the capability record the peer as unavailable, not merely
     * unknown, and this blocks support for ten minutes.
     */
    fun rememberSignalingFeatureSupport(peerId: Long, ftFlags: String?, source: String) {
        val supported = WebrtcFeatureType.isFeatureIncluded(
            ftFlags,
            SUPPORT_STR_CAPABILITY
        )
        rememberPreOfferSupport(peerId, supported, "signaling_$source")
    }

    /**
     * Forgets both observations, so the next decision rests on the support string alone.
     */
    fun clearPreOfferSupport(peerId: Long, source: String) {
        if (peerId <= 0L) return
        preOfferSupportByPeerId.remove(peerId)
        preOfferUnavailableByPeerId.remove(peerId)
        Logger.info("turn_probe_selector pre_offer_capability_cleared peerId=$peerId, source=$source")
    }

    internal fun clearAllPreOfferSupportForTest() {
        preOfferSupportByPeerId.clear()
        preOfferUnavailableByPeerId.clear()
    }

    private fun getRecentPreOfferState(
        stateByPeerId: ConcurrentHashMap<Long, Long>,
        peerId: Long
    ): RecentPreOfferState {
        if (peerId <= 0L) return RecentPreOfferState(active = false, expired = false)
        val rememberedAt = stateByPeerId[peerId] ?: return RecentPreOfferState(active = false, expired = false)
        val age = System.currentTimeMillis() - rememberedAt
        // A negative age, for example after the clock moves back, falls outside the range and is
        // treated as expired.
        if (age in 0..PRE_OFFER_SUPPORT_TTL_MS) return RecentPreOfferState(active = true, expired = false)
        // Stale entries are dropped once seen as expired
        stateByPeerId.remove(peerId, rememberedAt)
        return RecentPreOfferState(active = false, expired = true)
    }
}
