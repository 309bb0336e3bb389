/*
 * Implements the WebRTC signaling client by passing SDP offers, answers and local ICE candidates
 * to the call manager's callSignalingSender. There is no room handshake: connectToRoom reports
 * success to the events at once, so the WebRTC side can go straight on to creating an offer or
 * answer. Offers are traced in detail, with the SDP text, the call group id and MQTT health info,
 * before they are sent. Answers and candidates are logged only by peer id. Candidate removals and
 * disconnects are logged and nothing is sent for them.
 */
package com.renbenix.obtenix.client.common.rtc.webrtc.signaling

import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.client.common.rtc.callsignaling.CallOfferDeliveryTracker
import com.renbenix.obtenix.client.common.rtc.diagnostic.CallTraceLogHelper
import com.renbenix.obtenix.client.common.rtc.mqtt.MqttUtil
import com.renbenix.obtenix.qmsdk.webrtc.signaling.ISignalingChannelClientForWebrtc
import com.renbenix.obtenix.qmsdk.webrtc.signaling.ISignalingChannelEventForWebrtc
import com.obtenix.qmsdk.SdkContext
import org.appspot.apprtc.AppRTCClient
import org.webrtc.IceCandidate
import org.webrtc.SessionDescription

/**
 * 与WebRTC通话信令交互的实现
 *
 */
class MqttAppRtcClient(
    private val events: ISignalingChannelEventForWebrtc
) : ISignalingChannelClientForWebrtc {
    /**
     * This prefix is used only on the plain log lines. The CallTraceLogHelper events carry their
     * own event and source names.
     */
    private val LOG_PREFIX = "webrtc signal event:"
    override fun getEvents(): ISignalingChannelEventForWebrtc {
        return events
    }

    override fun connectToRoom(connectionParameters: AppRTCClient.RoomConnectionParameters) {
        SdkContext.getLogger().info("${LOG_PREFIX}connectToRoom")
        // The call succeeds synchronously with null parameters, because nothing remote is joined
        // here.
        events.onConnectedToRoom(null)
    }

    override fun sendOfferSdp(desc: SessionDescription, f: FriendInfo) {
        // The group id is read from the current call session when the offer is sent. Together with
        // the current user's id it forms the fallback key in the first trace event's metadata.
        val groupId = SdkContext.getCallSessionManager().groupId
        val fallbackKey = CallOfferDeliveryTracker.buildFallbackKey(SdkContext.getAppInst().userMe.id, groupId)
        //打印sdp
        SdkContext.getLogger().info(
            CallTraceLogHelper.buildEvent(
                event = "offer_payload_built",
                groupId = groupId,
                peerId = f.friend_id,
                payload = desc.description,
                source = "call_signaling_sender_entry",
                mqttHealth = MqttUtil.buildMqttHealthDiagnosticInfo(),
                metadata = CallOfferDeliveryTracker.metadataFields(null, fallbackKey) + ("stage" to "sdp_ready")
            )
        )

        // This is a second, debug-level record of the same SDP under a different source and
        // without the delivery-tracking metadata.
        SdkContext.getLogger().debug(
            CallTraceLogHelper.buildEvent(
                event = "send_offer_sdp",
                groupId = groupId,
                peerId = f.friend_id,
                payload = desc.description,
                source = "call_signaling_sender",
                mqttHealth = MqttUtil.buildMqttHealthDiagnosticInfo()
            )
        )

        // The offer is sent only after both trace events have been built and logged.
        SdkContext.getXjbCallManager().callSignalingSender.sendCallOut(f, desc)
    }

    override fun sendAnswerSdp(desc: SessionDescription, f: FriendInfo) {
        SdkContext.getLogger().debug("${LOG_PREFIX}sendAnswerSdp;${f.friend_id}")
        // An answer goes out as an accepted message to the same friend.
        SdkContext.getXjbCallManager().callSignalingSender.sendAccepted(f, desc)
    }

    override fun sendLocalIceCandidate(candidate: IceCandidate, f: FriendInfo) {
        SdkContext.getLogger().debug("${LOG_PREFIX}sendLocalIceCandidate;${f.friend_id}")
        // Each local candidate is sent to the peer on its own as a connection-info message.
        SdkContext.getXjbCallManager().callSignalingSender.sendConnectionInfo(f, candidate)
    }

    override fun sendLocalIceCandidateRemovals(candidates: Array<IceCandidate>) {
        // Removed candidates are not forwarded, so the peer keeps the candidates it already
        // received.
        SdkContext.getLogger().info("${LOG_PREFIX}sendLocalIceCandidateRemovals")
    }

    override fun disconnectFromRoom() {
        // Nothing is released here; only the call is logged.
        SdkContext.getLogger().info("${LOG_PREFIX}disconnectFromRoom")
    }
}
