/*
 * Continues an incoming call once the callee TURN ICE merge has produced its server list, unless
 * this startup attempt should be abandoned. A check on the owner listener, tagged
 * incoming_offer_callee_turn_merge, gates the hand-off to continueCallInAfterPingServers. That
 * call receives the merged servers and a fallback-order flag derived from the caller probe trust
 * reason.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.call

import com.renbenix.obtenix.client.common.rtc.call.CallPeerContextInfo
import com.renbenix.obtenix.client.common.rtc.callping.CalleeTurnIceMergeResult
import com.renbenix.obtenix.client.common.rtc.notification.entity.webrtcsubmsgtype.WebrtcIISubMsgBase
import kotlin.jvm.internal.Ref

/**
 * groupId.element is read when the action runs, not when it is built. So a group id stored into
 * the shared Ref in between is the one used.
 */
internal class CalleeTurnMergeAction(
    private val owner: CallSignalingListenerDefault,
    private val groupId: Ref.ObjectRef<String>,
    private val callPeerContextInfo: CallPeerContextInfo,
    private val startupGeneration: Long,
    private val mergeResult: CalleeTurnIceMergeResult,
    private val msg: WebrtcIISubMsgBase,
    private val callerProbeTrustReason: String,
) {
    suspend operator fun invoke() {
        if (!owner.shouldAbortIncomingOfferIceCallback(
                "incoming_offer_callee_turn_merge",
                groupId.element,
                callPeerContextInfo.peerInfo.peerId,
                startupGeneration,
            )
        ) {
            owner.continueCallInAfterPingServers(
                mergeResult.iceServers,
                callPeerContextInfo.peerInfo,
                groupId.element,
                msg,
                startupGeneration,
                CalleeTurnMergePolicy.shouldPreserveLegacyFallbackOrder(
                    callerProbeTrustReason,
                ),
            )
        }
    }
}
