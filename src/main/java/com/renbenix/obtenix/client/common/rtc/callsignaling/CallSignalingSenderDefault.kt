/*
 * Builds WebRTC signaling messages for the offer, answer and ICE candidate and hands them to the
 * notification layer as WebRtcIIExpNotification objects with notify_type 2001. Each active send
 * method passes its body to executeCallTaskInFlow under a label. That body stops early if the
 * session is hung up, casts the peer and extraData to their concrete types, and builds a JSON
 * payload with the type, the WebRTC data and the session groupId. CallSignalingContextManager then
 * adds extra parameters, and the message is sent: offers and answers go through
 * RtcNotificationManager, while candidates are queued with IceCandidateSignalDeliveryManager.
 * Offer and answer clear the session's isSending flag at the end, and the refused, hangup,
 * canceled and busy callbacks have empty bodies.
 */
package com.renbenix.obtenix.client.common.rtc.callsignaling

import com.renbenix.common.bean.FriendInfo
import com.renbenix.common.bean.UserInfo
import com.renbenix.obtenix.client.common.rtc.diagnostic.CallTraceLogHelper
import com.renbenix.obtenix.client.common.rtc.mqtt.MqttUtil
import com.renbenix.obtenix.client.common.rtc.mqtt.bean.MqttPeerInfo
import com.renbenix.obtenix.client.common.rtc.notification.RtcNotificationManager
import com.renbenix.obtenix.client.common.rtc.notification.WebRtcIIExpNotification
import com.renbenix.obtenix.kmp.client.common.rtc.notification.INotificationPeerInfo
import com.renbenix.obtenix.kmp.client.common.rtc.notification.Notification
import com.renbenix.obtenix.kmp.common.api.bean.IceServer
import com.renbenix.obtenix.kmp.common.rtc.IPeerInfo
import com.renbenix.obtenix.kmp.common.rtc.bean.Attendant
import com.renbenix.obtenix.platform.rtc.call.ICallSignalingSender
import com.obtenix.qmsdk.SdkContext
import org.json.JSONException
import org.json.JSONObject
import org.webrtc.IceCandidate
import org.webrtc.SessionDescription

class CallSignalingSenderDefault: ICallSignalingSender {
    /**
     * Forms the start of every task label, so a call-out to peer 42 is labelled
     * "CallSignaling:sendCallOut;42".
     */
    private val LOG_PREFIX = "CallSignaling:"
    override fun sendCallOut(peerInfo: IPeerInfo, extraData: Any?) {
        SdkContext.getXjbCallManager().executeCallTaskInFlow("$LOG_PREFIX"+"sendCallOut;${peerInfo.peerId}") {
            // The check sits inside the block given to executeCallTaskInFlow, so it reads the
            // session state when that block runs.
            if(isHungup()){
                SdkContext.getLogger().error("already hungup")
                return@executeCallTaskInFlow
            }

            // Callers must pass a FriendInfo and a SessionDescription; any other type, or a null
            // extraData, makes these casts throw and no offer is sent.
            val friendInfo = peerInfo as FriendInfo
            val localDescription = extraData as SessionDescription

            // notify call listeners
            try {
                // Each listener gets its own try block, so an exception from the agency listener
                // still lets the emergent listener run and the offer go out; both receive
                // friend_id as a string.
                val agencyCallListener = SdkContext.getCallSessionManager().agencyCallListener
                agencyCallListener?.perCall(friendInfo.friend_id.toString())
            } catch (e: Exception) {
                SdkContext.getLogger().error("ex:" + e.message)
                e.printStackTrace()
            }
            try {
                val emergencycallListener = SdkContext.getCallSessionManager().emergentCallListener
                emergencycallListener?.perCall(friendInfo.friend_id.toString())
            } catch (e: Exception) {
                SdkContext.getLogger().error("ex:" + e.message)
                e.printStackTrace()
            }

            // send local description
            val dataJsonObject = JSONObject()
            // Gives a payload such as {"sdp":"...","type":"offer","groupId":...}; jsonPut turns
            // any JSONException into a RuntimeException.
            jsonPut(dataJsonObject, "sdp", localDescription.description)
            jsonPut(dataJsonObject, "type", "offer")
            jsonPut(dataJsonObject, "groupId", SdkContext.getCallSessionManager().groupId)

            val offer = WebRtcIIExpNotification()
            offer.notify_type = 2001
            // msg is a string snapshot taken before getExtraOfferParamsToSend, so later changes to
            // dataJsonObject reach msg only if that step sets msg again; the first trace logs
            // dataJsonObject and the second logs msg, so the two can differ.
            offer.msg = dataJsonObject.toString()
            offer.name = userMe.user_name
            offer.topic = userMe.topic_tome

            // attendants
            val map: Map<Long, List<Attendant>?> = SdkContext.getCallSessionManager().attendantsMap
            // attendants are set only when the map holds a non-empty list for this friend_id; a
            // null or empty list leaves the field as the notification created it.
            if (map[friendInfo.friend_id] != null && (map[friendInfo.friend_id]?.size ?: 0) > 0) {
                offer.attendants = map[friendInfo.friend_id]
            }

            // carry iceServers
            val iceServers: List<IceServer>? = SdkContext.getCallSessionManager().iceServers
            // iceServers are attached only when the session holds at least one; null or empty
            // leaves the field unset.
            if (null != iceServers && iceServers.isNotEmpty()) {
                offer.iceServers = iceServers
            }

            // This runs after all base fields are filled, so the extras step can read or overwrite
            // them before tracking, logging and sending read groupId and deliveryId back from the
            // JSON.
            CallSignalingContextManager.getExtraOfferParamsToSend(friendInfo, offer, dataJsonObject, localDescription)

            // optString returns an empty string when a key is missing, so a payload without
            // deliveryId still produces a fallback key from the own user id and groupId.
            val fallbackCallId = CallOfferDeliveryTracker.buildFallbackKey(
                userMe.id,
                dataJsonObject.optString("groupId")
            )
            // The offer is recorded before sendNotification is called, so the tracker has it even
            // if the send request is not accepted.
            CallOfferDeliveryTracker.recordOfferSent(
                groupId = dataJsonObject.optString("groupId"),
                deliveryId = CallOfferDeliveryTracker.normalize(dataJsonObject.optString("deliveryId")),
                fallbackKey = fallbackCallId
            )
            val offerMetadata = CallOfferDeliveryTracker.metadataFields(
                deliveryId = CallOfferDeliveryTracker.normalize(dataJsonObject.optString("deliveryId")),
                fallbackKey = fallbackCallId
            )

            SdkContext.getLogger().info(
                CallTraceLogHelper.buildEvent(
                    event = "offer_payload_built",
                    groupId = dataJsonObject.optString("groupId"),
                    peerId = friendInfo.friend_id,
                    senderId = userMe.id,
                    notifyType = offer.notify_type,
                    payload = dataJsonObject.toString(),
                    sendMethod = "rtc_notification_manager",
                    mqttHealth = MqttUtil.buildMqttHealthDiagnosticInfo(),
                    extraFields = offerMetadata.mapValues { it.value.orEmpty() }
                )
            )

            // 发送消息
            val mqttPeerInfo: MqttPeerInfo = MqttPeerInfo.from(friendInfo)
            // The returned flag is only written into the trace below; no branch uses it, so
            // addPeerInfo and the isSending reset run whether or not the request was accepted.
            val requestAccepted: Boolean =
                RtcNotificationManager.sendNotification(mqttPeerInfo as INotificationPeerInfo, offer as Notification)
            SdkContext.getLogger().info(
                CallTraceLogHelper.buildEvent(
                    event = "offer_send_notification_requested",
                    groupId = dataJsonObject.optString("groupId"),
                    peerId = friendInfo.friend_id,
                    senderId = userMe.id,
                    notifyType = offer.notify_type,
                    payload = offer.msg,
                    sendMethod = "rtc_notification_manager",
                    mqttHealth = MqttUtil.buildMqttHealthDiagnosticInfo(),
                    reason = "requestAccepted:$requestAccepted",
                    result = "not_endpoint_ack",
                    extraFields = offerMetadata.mapValues { it.value.orEmpty() }
                )
            )
            // The peer is registered and isSending cleared only on this path; an early return for
            // hang-up or a thrown cast skips both.
            SdkContext.getXjbCallManager().addPeerInfo(peerInfo)
            SdkContext.getCallSessionManager().isSending = false
        }
    }

    override fun sendAccepted(peerInfo: IPeerInfo, extraData: Any?) {
        SdkContext.getXjbCallManager().executeCallTaskInFlow("$LOG_PREFIX"+"sendAccepted;${peerInfo.peerId}") {
            if(isHungup()){
                SdkContext.getLogger().error("already hungup")
                return@executeCallTaskInFlow
            }

            val friendInfo = peerInfo as FriendInfo
            val sessionDescription = extraData as SessionDescription

            // send local description
            val dataJsonObject = JSONObject()
            // Unlike the offer, the answer carries no name, topic or attendants, and it is not
            // recorded with CallOfferDeliveryTracker.
            jsonPut(dataJsonObject, "type", "answer")
            jsonPut(dataJsonObject, "sdp", sessionDescription.description)
            jsonPut(dataJsonObject, "groupId", SdkContext.getCallSessionManager().groupId)
            val answer = WebRtcIIExpNotification()
            answer.notify_type = 2001
            answer.msg = dataJsonObject.toString()

            // carry iceServers
            val iceServers: List<IceServer>? = SdkContext.getCallSessionManager().iceServers
            if (null != iceServers && iceServers.isNotEmpty()) {
                answer.iceServers = iceServers
            }

            CallSignalingContextManager.getExtraAnswerParamsToSend(friendInfo, answer, dataJsonObject, sessionDescription)

            // 发送消息
            val mqttPeerInfo: MqttPeerInfo = MqttPeerInfo.from(friendInfo)
            // The result of sendNotification is ignored here; the trace is written at debug level.
            RtcNotificationManager.sendNotification(mqttPeerInfo as INotificationPeerInfo, answer as Notification)
            SdkContext.getLogger().debug(
                CallTraceLogHelper.buildEvent(
                    event = "answer_send_notification_requested",
                    groupId = dataJsonObject.optString("groupId"),
                    peerId = friendInfo.friend_id,
                    notifyType = answer.notify_type,
                    payload = answer.msg,
                    sendMethod = "rtc_notification_manager",
                    mqttHealth = MqttUtil.buildMqttHealthDiagnosticInfo(),
                    result = "not_endpoint_ack"
                )
            )
            SdkContext.getCallSessionManager().isSending = false
        }
    }

    /**
     * Refusals send nothing from this class.
     */
    override fun sendRefused(peerInfo: IPeerInfo, extraData: Any?) {
    }

    override fun sendConnectionInfo(peerInfo: IPeerInfo, extraData: Any?) {
        SdkContext.getXjbCallManager().executeCallTaskInFlow("$LOG_PREFIX"+"sendConnectionInfo;${peerInfo.peerId}") {
            if(isHungup()){
                SdkContext.getLogger().error("already hungup")
                return@executeCallTaskInFlow
            }

            val friendInfo = peerInfo as FriendInfo
            // extraData must be an IceCandidate; anything else, including null, makes the cast
            // throw.
            val data = extraData as IceCandidate

            val dataJsonObject = JSONObject()
            jsonPut(dataJsonObject, "type", "candidate")
            // sdpMLineIndex is written under both "label" and "sdpMLineIndex", and sdpMid under
            // both "id" and "sdpMid", so both key sets reach the peer.
            jsonPut(dataJsonObject, "label", data.sdpMLineIndex)
            jsonPut(dataJsonObject, "id", data.sdpMid)
            jsonPut(dataJsonObject, "sdpMLineIndex", data.sdpMLineIndex)
            jsonPut(dataJsonObject, "sdpMid", data.sdpMid)
            jsonPut(dataJsonObject, "candidate", data.sdp)
            jsonPut(dataJsonObject, "groupId", SdkContext.getCallSessionManager().groupId)

            val candidateSend = WebRtcIIExpNotification()
            candidateSend.notify_type = 2001
            candidateSend.msg = dataJsonObject.toString()

            CallSignalingContextManager.getExtraCandidateParamsToSend(friendInfo, candidateSend, dataJsonObject, data)

            // 发送消息（送入候选投递队列）
            val mqttPeerInfo: MqttPeerInfo = MqttPeerInfo.from(friendInfo)
            // Candidates are enqueued, not sent at once, with groupId read back after the extras
            // step; this path does not reset isSending.
            IceCandidateSignalDeliveryManager.enqueue(
                mqttPeerInfo as INotificationPeerInfo,
                candidateSend,
                dataJsonObject.optString("groupId"),
                data
            )
            SdkContext.getLogger().debug(
                CallTraceLogHelper.buildEvent(
                    event = "candidate_delivery_enqueue_requested",
                    groupId = dataJsonObject.optString("groupId"),
                    peerId = friendInfo.friend_id,
                    notifyType = candidateSend.notify_type,
                    payload = candidateSend.msg,
                    sendMethod = "reliable_candidate_queue",
                    mqttHealth = MqttUtil.buildMqttHealthDiagnosticInfo(),
                    result = "await_local_send_result"
                )
            )
        }
    }

    /**
     * Hangup, cancel and busy have empty bodies, so this sender emits nothing for them.
     */
    override fun sendHangup(peerInfo: IPeerInfo, extraData: Any?) {
    }

    override fun sendCanceled(peerInfo: IPeerInfo, extraData: Any?) {
    }

    override fun onBusy(peerInfo: IPeerInfo, extraData: Any?) {
    }

    /**
     * Read fresh on every call, so each task sees the session's current hung-up state.
     */
    private fun isHungup(): Boolean{
        return SdkContext.getCallSessionManager().isHungUp
    }

    /**
     * A getter, not a stored field: each access re-reads userMe, so name, topic and sender id
     * reflect the value at that moment.
     */
    private val userMe: UserInfo get() = SdkContext.getAppInst().userMe

    /**
     * Any JSONException from put, such as one for a null key, is rethrown unchecked and ends the
     * running send block.
     */
    private fun jsonPut(jobject: JSONObject, key: String?, value: Any?) {
        try {
            jobject.put(key, value)
        } catch (e: JSONException) {
            throw RuntimeException(e)
        }
    }
}
