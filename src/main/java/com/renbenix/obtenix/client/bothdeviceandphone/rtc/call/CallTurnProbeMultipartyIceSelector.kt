/*
 * Chooses the ICE server list for bringing an invitee into a multiparty call by trying sources in
 * a fixed order. The session's strict caller-probe anchor servers come first, used only when the
 * invitee is judged probe-capable before an offer. Next come the session's raw or legacy servers,
 * then a request to refetch, and finally copies of the current list. Each branch's decision
 * carries reason and source strings naming that branch, and a candidate count equal to the
 * returned list's size, or zero when no list is returned.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.call

import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.CallSessionManager
import com.renbenix.obtenix.client.common.rtc.callping.CallTurnProbeSelector
import com.renbenix.obtenix.kmp.common.api.bean.IceServer

object CallTurnProbeMultipartyIceSelector {
  fun select(
    groupId: String,
    inviteeInfo: FriendInfo,
    currentIceServers: List<IceServer>
  ): CallTurnProbeMultipartyIceDecision {
    val inviteeSupportsProbe = CallTurnProbePeerSupport.isPeerSupportedBeforeOffer(inviteeInfo)
    val strictAnchorIceServers = CallSessionManager.getValidStrictCallerProbeIceServers(groupId)
    // Both conditions must hold. A probe-capable invitee with no valid anchor, or an anchor with
    // an unsupported invitee, falls through to the raw or legacy list.
    if (inviteeSupportsProbe && strictAnchorIceServers != null) {
      return CallTurnProbeMultipartyIceDecision(
        type = CallTurnProbeMultipartyIceDecisionType.StrictAnchor,
        iceServers = strictAnchorIceServers,
        fallbackReason = "multipart_anchor_inherit",
        fallbackSource = "session_strict_anchor",
        candidateCount = strictAnchorIceServers.size
      )
    }

    // This is reached whenever the anchor branch did not return, so the list is used whether or
    // not the invitee supports the probe.
    val rawOrLegacyIceServers = CallSessionManager.getValidRawOrLegacyIceServers(groupId)
    if (rawOrLegacyIceServers != null) {
      return CallTurnProbeMultipartyIceDecision(
        type = CallTurnProbeMultipartyIceDecisionType.SessionFallback,
        iceServers = rawOrLegacyIceServers,
        fallbackReason = "callee_unsupported_after_anchor",
        fallbackSource = "session_raw_or_legacy",
        candidateCount = rawOrLegacyIceServers.size
      )
    }

    val hasUniqueCallerProbe = CallTurnProbeSelector.findUniqueCallerProbeSelectedTurn(currentIceServers) != null
    // A refetch is asked for only when the invitee is unsupported and the current list has a
    // unique caller-probe-selected TURN entry. The decision then has null servers, which callers
    // must handle.
    if (!inviteeSupportsProbe && hasUniqueCallerProbe) {
      return CallTurnProbeMultipartyIceDecision(
        type = CallTurnProbeMultipartyIceDecisionType.RefetchLegacyRequired,
        iceServers = null,
        fallbackReason = "raw_missing_refetch_required",
        fallbackSource = "refetch_legacy",
        candidateCount = 0
      )
    }

    // Each entry is mapped through cloneAsCopy into a new mutable list, and the count is taken
    // from the input list.
    return CallTurnProbeMultipartyIceDecision(
      type = CallTurnProbeMultipartyIceDecisionType.CurrentSession,
      iceServers = currentIceServers.map { it.cloneAsCopy() }.toMutableList(),
      fallbackReason = "no_valid_anchor",
      fallbackSource = "current_session",
      candidateCount = currentIceServers.size
    )
  }
}
