/*
 * Takes one raw signaling message string, decodes it twice (first the outer notification, then
 * that notification's msg field as the sub-message), and routes it by sub-message type to
 * XjbCallManager.callSignalingListener. Before routing it logs an end-to-end receive trace for
 * every message that parses, plus a delivery-latency trace for alerts. If groupId conflicts with
 * the group held by CallSessionManager, the message is dropped unless it is an offer, candidate or
 * bye. A false result from a listener makes the dispatcher send a bye straight to the sender.
 * Every exception along the way is caught and logged, so dispatch never throws.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.call

import com.renbenix.util.JsonUtils
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.CallSessionManager
import com.renbenix.obtenix.client.common.rtc.callsignaling.CallOfferDeliveryTracker
import com.renbenix.obtenix.client.common.rtc.diagnostic.CallTraceLogHelper
import com.renbenix.obtenix.client.common.rtc.mqtt.MqttUtil
import com.renbenix.obtenix.client.common.rtc.notification.WebRtcIIExpNotification
import com.renbenix.obtenix.client.common.rtc.notification.entity.webrtcsubmsgtype.WebrtcIISubMsgBase
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.userrelation.ContactListManager

class CallSignalingNotificationDispatcher {

    fun dispatch(msg: String) {
        try {
            val webRtcIIExpNotification = JsonUtils.jsonToBean(
                msg,
                WebRtcIIExpNotification::class.java
            ) as WebRtcIIExpNotification
            // The inner payload is a JSON string held in the outer msg field, so it is decoded a
            // second time. type and groupId come from this inner object, while senderUid and
            // notify_type come from the outer one.
            val webrtcIISubMsgBase =
                JsonUtils.jsonToBean(
                    webRtcIIExpNotification.msg,
                    WebrtcIISubMsgBase::class.java
                ) as WebrtcIISubMsgBase
            val type = webrtcIISubMsgBase.type
            val webrtcIIMsgGroupid = webrtcIISubMsgBase.groupId
            val senderUid = webRtcIIExpNotification.senderUid

            val notifyType = webRtcIIExpNotification.notify_type
            val notifyMsg = webRtcIIExpNotification.msg

            val mqttHealthInfo = MqttUtil.buildMqttHealthDiagnosticInfo()
            // This is written before the conflict check and routing, so dropped and unknown-type
            // messages still leave a receive trace. existingTrace records the group id the session
            // held when the message arrived.
            val endToEndReceiveEvent = CallTraceLogHelper.buildEvent(
                event = "webrtc_signal_received",
                groupId = webrtcIIMsgGroupid,
                senderUid = senderUid,
                notifyType = notifyType,
                payload = notifyMsg,
                source = "mqtt_receive",
                mqttHealth = mqttHealthInfo,
                metadata = mapOf(
                    "signalType" to type,
                    "existingTrace" to CallTraceLogHelper.valueSummary(CallSessionManager.groupId)
                )
            )
            Logger.info(endToEndReceiveEvent)

            // This check ignores case, while the routing when below matches type strings exactly.
            val alertComplete = type.equals("alert", ignoreCase = true)
            if (alertComplete) {
                // The delivery is looked up by deliveryId, with deliveryFallbackKey as the
                // fallback. Both elapsedMs and unavailableReason from the result are logged, and
                // the tracker's own metadata fields are merged into the event map.
                val deliveryDiagnostic = CallOfferDeliveryTracker.resolveElapsed(
                    deliveryId = webrtcIISubMsgBase.deliveryId,
                    fallbackKey = webrtcIISubMsgBase.deliveryFallbackKey
                )
                val alertReceiveEvent = CallTraceLogHelper.buildEvent(
                    event = "call_alert_received",
                    groupId = webrtcIIMsgGroupid,
                    senderUid = senderUid,
                    notifyType = webRtcIIExpNotification.notify_type,
                    payload = webRtcIIExpNotification.msg,
                    source = "call_signaling_dispatcher",
                    mqttHealth = MqttUtil.buildMqttHealthDiagnosticInfo(),
                    elapsedMs = deliveryDiagnostic.elapsedMs,
                    metadata = mapOf(
                        "calleeStage" to "dispatch_entry",
                        "pjRole" to "not_application_result",
                        "signalType" to type,
                        "existingTrace" to CallTraceLogHelper.valueSummary(CallSessionManager.groupId),
                        "elapsedUnavailableReason" to deliveryDiagnostic.unavailableReason
                    ) + CallOfferDeliveryTracker.metadataFields(
                        deliveryId = webrtcIISubMsgBase.deliveryId,
                        fallbackKey = webrtcIISubMsgBase.deliveryFallbackKey
                    )
                )
                Logger.info(alertReceiveEvent)
            }

            // offer, candidate and bye are exempt from this check, so they reach their listeners
            // even when groupId conflicts with the active session. Any other type from a
            // conflicting group is only logged and dropped.
            if (CallSessionManager.isGroupIdConflictWithExistGroupId(webrtcIIMsgGroupid)
                && "offer" != type
                && "candidate" != type
                && "bye" != type
            ) {
                Logger.error("uid:" + senderUid + ", drop for diff groupId:" + webrtcIIMsgGroupid + ", already exist:" + CallSessionManager.groupId)
            } else {
                // Each branch yields its listener's result, and an unrecognised type yields null.
                val typeMatch = when (type) {
                    "answer" -> {
                        XjbCallManager.callSignalingListener.onAcceptedNotification(
                            webrtcIISubMsgBase,
                            webRtcIIExpNotification
                        )
                    }

                    "hangup" -> {
                        XjbCallManager.callSignalingListener.onHangupAllNotification(
                            webrtcIISubMsgBase, webRtcIIExpNotification
                        )
                    }

                    "bye" -> {
                        XjbCallManager.callSignalingListener.onByeNotification(
                            webrtcIISubMsgBase, webRtcIIExpNotification
                        )
                    }

                    "alert" -> {
                        XjbCallManager.callSignalingListener.onAlertNotification(
                            webrtcIISubMsgBase, webRtcIIExpNotification
                        )
                    }

                    "offer" -> {
                        XjbCallManager.callSignalingListener.onCallInNotification(
                            webrtcIISubMsgBase, webRtcIIExpNotification
                        )
                    }

                    "candidate" -> {
                        XjbCallManager.callSignalingListener.onConnectionInfoNotification(
                            webrtcIISubMsgBase, webRtcIIExpNotification
                        )
                    }

                    "videoResUpdate" -> {
                        XjbCallManager.callSignalingListener.onVideoResolutionUpdateNotification(
                            webrtcIISubMsgBase,
                            webRtcIIExpNotification
                        )
                    }

                    else -> null
                }

                // Any non-null result ends dispatch here. Only a null result reaches the
                // unknown-type log below.
                if (typeMatch != null) {
                    // 处理失败时直接向发送方发送 bye
                    if (typeMatch == false) {
                        Logger.error("uid:" + senderUid + ", bye or busy directly, process webrtc error:" + type)
                        // The bye needs the sender's FriendInfo from the contact list. If the
                        // sender is not found there, no bye is sent and only an error is logged.
                        val senderFriendInfo = ContactListManager.getFriendById(webRtcIIExpNotification.senderUid)
                        if (senderFriendInfo != null) {
                            XjbCallManager.byeSpecifiedPeer(senderFriendInfo, 8)
                        } else {
                            Logger.error("senderFriendInfo null:" + senderUid)
                        }
                    }
                    return
                }
                Logger.error("uid:" + senderUid + ", unknown type error:" + type)
            }
        } catch (e: Exception) {
            // This also catches failed casts, exceptions thrown by the listeners and exceptions
            // from the bye path, all logged with the same parsing message. Nothing is rethrown.
            Logger.error("call msg JSON parsing error: " + e.stackTraceToString())
        }
    }
}
