/*
 * Resumes incoming-offer handling once ICE servers are in hand, as the step that IceRetrieveAction
 * queues. It asks the owner whether the startup should be abandoned, tagged
 * incoming_offer_ice_callback. Only if not does it pass the servers, peer info, current group id
 * and generation on.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.call

import com.renbenix.obtenix.client.common.rtc.call.CallPeerContextInfo
import com.renbenix.obtenix.client.common.rtc.notification.entity.webrtcsubmsgtype.WebrtcIISubMsgBase
import com.renbenix.obtenix.kmp.common.api.bean.IceServer
import kotlin.jvm.internal.Ref

internal class IceCallbackAction(
    private val owner: CallSignalingListenerDefault,
    private val groupId: Ref.ObjectRef<String>,
    private val peerId: Long,
    private val startupGeneration: Long,
    private val iceServers: List<IceServer>,
    private val callPeerContextInfo: CallPeerContextInfo,
    private val msg: WebrtcIISubMsgBase,
) {
    suspend operator fun invoke() {
        val shouldAbort = owner.shouldAbortIncomingOfferIceCallback(
            "incoming_offer_ice_callback",
            groupId.element,
            peerId,
            startupGeneration,
        )
        if (!shouldAbort) {
            // No fallback-order argument is given here, unlike the callee TURN merge path.
            owner.continueCallInAfterPingServers(
                iceServers,
                callPeerContextInfo.peerInfo,
                groupId.element,
                msg,
                startupGeneration,
            )
        }
    }
}
