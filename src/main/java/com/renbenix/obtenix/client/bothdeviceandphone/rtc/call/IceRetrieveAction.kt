/*
 * Fetches ICE servers for an incoming offer and, on success, queues IceCallbackAction through
 * XjbCallManager's call task flow under the name iceHandler. The request parameters are built from
 * the first main peer, the current user and the session's call way. When the retriever returns
 * null, the startup session is aborted with reason ice_server_null and nothing is queued.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.call

import com.renbenix.obtenix.client.bothdeviceandphone.rtc.CallSessionManager
import com.renbenix.obtenix.client.common.rtc.call.CallPeerContextInfo
import com.renbenix.obtenix.client.common.rtc.notification.entity.webrtcsubmsgtype.WebrtcIISubMsgBase
import com.renbenix.obtenix.client.common.rtc.webrtc.iceserver.IceServerRetriever
import com.renbenix.obtenix.context.AppUserContext
import com.renbenix.obtenix.kmp.common.api.bean.IUserInfo
import com.renbenix.obtenix.log.Logger
import kotlin.jvm.internal.Ref

internal class IceRetrieveAction(
    private val startupGeneration: Long,
    private val groupId: Ref.ObjectRef<String>,
    private val peerId: Long,
    private val owner: CallSignalingListenerDefault,
    private val callPeerContextInfo: CallPeerContextInfo,
    private val msg: WebrtcIISubMsgBase,
) {
    suspend operator fun invoke() {
        val param = IceServerRetriever.buildAppIceServerGetParam(
            CallPeerListManager.getFirstMainPeerInfo(),
            AppUserContext.getUserMe() as IUserInfo,
            CallSessionManager.getCurrentCallWay(),
        )
        // An exception thrown by the retriever is not caught here and propagates to the caller,
        // unlike in LocalIceRetrieveAttemptAction.
        val iceServers = IceServerRetriever.retrieveIceServer(param)

        if (iceServers == null) {
            Logger.error("ice servers null")
            // Passes the same generation, group id and peer id that the callback would later
            // check, tagged as the incoming_offer path.
            RtcCallStartupRecoveryGuard.abortStartupSession(
                "ice_server_null",
                "incoming_offer",
                startupGeneration,
                groupId.element,
                peerId,
                false,
            )
            return
        }

        XjbCallManager.executeCallTaskInFlow("iceHandler") {
            IceCallbackAction(
                owner = owner,
                groupId = groupId,
                peerId = peerId,
                startupGeneration = startupGeneration,
                iceServers = iceServers,
                callPeerContextInfo = callPeerContextInfo,
                msg = msg,
            ).invoke()
        }
    }
}
