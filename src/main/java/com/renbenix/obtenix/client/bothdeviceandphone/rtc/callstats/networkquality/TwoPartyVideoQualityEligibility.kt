/*
 * Decides whether adaptive video quality may be applied to the current call.
 * captureRuntimeSnapshot reads call state from CallSessionManager, PeerConnectionClient,
 * CallPeerListManager and the global map into one snapshot. evaluate then runs ordered checks over
 * that snapshot plus a flag held by the caller. The first failing check returns a denied result
 * with a reason string. A multiparty finding also asks the caller to set its ever-multiparty flag,
 * which, once passed back in, denies every later evaluation.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.callstats.networkquality

import com.renbenix.obtenix.client.bothdeviceandphone.rtc.CallSessionManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.call.CallPeerListManager
import com.renbenix.obtenix.config.GlobalMapContainer
import com.obtenix.qmsdk.apprtc.PeerConnectionClient

/**
 * Two-party video eligibility evaluator: captures the runtime call state and decides whether
 * adaptive video quality may be applied.
 */
class TwoPartyVideoQualityEligibility {
    /**
     * The caller supplies connectedAtMs and nowMs, so call age is measured against the caller's
     * clock.
     */
    fun captureRuntimeSnapshot(connectedAtMs: Long, nowMs: Long): TwoPartyVideoQualityEligibilitySnapshot {
        // A service call is one where the agencyCall or isserivcecall entry equals the string "1";
        // any other value or a missing key does not count.
        val globalMap = GlobalMapContainer.getInstance().globalMap
        return TwoPartyVideoQualityEligibilitySnapshot(
            isCallConnected = CallSessionManager.isCallConnected,
            connectedAtMs = connectedAtMs,
            nowMs = nowMs,
            isHungUp = CallSessionManager.isHungUp,
            isMonitoringCall = CallSessionManager.isMonitoringCall(),
            isAudioCall = CallSessionManager.isAudioCall(),
            isScreenSharingCall = CallSessionManager.isScreenSharingCall(),
            isEmergencyCall = CallSessionManager.isCurrentCallEmergencyCall(),
            isServiceCall = globalMap["agencyCall"] == "1" || globalMap["isserivcecall"] == "1",
            isMultipartyCall = CallSessionManager.isMultipartyCall(),
            peerInfoCount = CallSessionManager.getPeerInfoCount(),
            isVideoCallEnabled = PeerConnectionClient.getInstance().isVideoCallEnabled(),
            isLocalCameraCaptureEnabled = PeerConnectionClient.getInstance().isLocalCameraCaptureEnabled(),
            hasMainPeer = CallPeerListManager.getFirstMainPeerInfo() != null
        )
    }

    fun evaluate(
        snapshot: TwoPartyVideoQualityEligibilitySnapshot,
        policy: TwoPartyVideoQualityAdaptivePolicy,
        everMultipartyInCurrentCall: Boolean
    ): TwoPartyVideoQualityEligibilityResult {
        // Checked first, so a call that was ever multiparty stays denied even after it drops back
        // to one peer.
        if (everMultipartyInCurrentCall) {
            return denied("ever_multiparty")
        }
        if (!snapshot.isCallConnected) {
            return denied("call_not_connected")
        }
        // A connectedAtMs of zero or less means no connect time is known. For example, connected
        // at 10000 and now 14999 gives an age of 4 s, which is denied when minAgeSec is 5.
        if (snapshot.connectedAtMs <= 0L || callAgeSec(snapshot) < policy.minAgeSec) {
            return denied("call_age_not_enough")
        }
        if (snapshot.isHungUp) return denied("hanging_up")
        if (snapshot.isMonitoringCall) return denied("monitor_call")
        if (snapshot.isAudioCall) return denied("audio_call")
        if (snapshot.isScreenSharingCall) return denied("screen_sharing_call")
        if (snapshot.isEmergencyCall) return denied("emergency_call")
        if (snapshot.isServiceCall) return denied("service_call")
        // Either signal counts as multiparty. Only this denial sets markEverMultiparty, which the
        // caller can feed back as everMultipartyInCurrentCall.
        if (snapshot.isMultipartyCall || snapshot.peerInfoCount > 1) {
            return TwoPartyVideoQualityEligibilityResult(
                allowed = false,
                reason = "multiparty_call",
                markEverMultiparty = true
            )
        }
        // This check is reached only with at most one peer, so it catches a count of zero or less.
        if (snapshot.peerInfoCount != 1) return denied("not_two_party")
        if (!snapshot.isVideoCallEnabled || !snapshot.isLocalCameraCaptureEnabled) {
            return denied("no_local_video_send")
        }
        if (!snapshot.hasMainPeer) return denied("peer_not_found")
        return TwoPartyVideoQualityEligibilityResult(allowed = true, reason = "eligible")
    }

    private fun callAgeSec(snapshot: TwoPartyVideoQualityEligibilitySnapshot): Long {
        // A clock that runs backward gives an age of 0 rather than a negative one, and integer
        // division truncates, so 1999 ms counts as 1 s.
        return ((snapshot.nowMs - snapshot.connectedAtMs).coerceAtLeast(0L)) / 1000L
    }

    private fun denied(reason: String): TwoPartyVideoQualityEligibilityResult {
        return TwoPartyVideoQualityEligibilityResult(allowed = false, reason = reason)
    }
}
