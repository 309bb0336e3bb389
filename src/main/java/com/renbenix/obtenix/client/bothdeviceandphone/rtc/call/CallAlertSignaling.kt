/*
 * Builds, sends and interprets "alert" signaling messages that tell a peer whether the current
 * call will be answered automatically or manually. On the sending side, send first checks the
 * session group id and the caller-offer flags stored for the peer. It then normalizes the
 * countdown seconds through buildOutgoingPayload, wraps the JSON from buildOutgoingMessage in a
 * notification and hands it to RtcNotificationManager, logging a trace event on every path. On the
 * receiving side, applyIncoming can re-check the peer's stored offer capability and then delegates
 * to analyzeIncoming, which matches group ids and reads the answer flags. Incoming outcomes are
 * returned as an IncomingResult holding one of the REASON_ constants, not as exceptions.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.call

import com.renbenix.obtenix.client.bothdeviceandphone.rtc.CallSessionManager
import com.renbenix.obtenix.client.common.rtc.call.CallPeerContextInfoManager
import com.renbenix.obtenix.client.common.rtc.callsignaling.CallOfferDeliveryTracker
import com.renbenix.obtenix.client.common.rtc.diagnostic.CallTraceLogHelper
import com.renbenix.obtenix.client.common.rtc.mqtt.MqttUtil
import com.renbenix.obtenix.client.common.rtc.mqtt.bean.MqttPeerInfo
import com.renbenix.obtenix.client.common.rtc.notification.RtcNotificationManager
import com.renbenix.obtenix.client.common.rtc.notification.WebRtcIIExpNotification
import com.renbenix.obtenix.client.common.rtc.notification.entity.webrtcsubmsgtype.WebrtcFeatureType
import com.renbenix.obtenix.client.common.rtc.notification.entity.webrtcsubmsgtype.WebrtcIISubMsgBase
import com.renbenix.obtenix.datastorage.sharedpreference.AutoAnswerSecondsPolicy
import com.renbenix.obtenix.kmp.common.rtc.IPeerInfo
import com.renbenix.obtenix.log.Logger
import org.json.JSONException
import org.json.JSONObject

object CallAlertSignaling {
    /**
     * The answer behaviour an alert carries: send picks it from isAutoAnswer, and analyzeIncoming
     * derives it from the received flags.
     */
    enum class Mode {
        AUTO_ANSWER,
        MANUAL_ANSWER
    }

    /**
     * autoAnswerSeconds is non-null only in AUTO_ANSWER mode and only when the raw value passes
     * AutoAnswerSecondsPolicy.
     */
    data class OutgoingPayload(
        val mode: Mode,
        val ftFlags: String,
        val autoAnswerSeconds: Int?
    )

    /**
     * applied is true only with REASON_APPLIED_AUTO or REASON_APPLIED_MANUAL. mode can be
     * AUTO_ANSWER while applied is false when the seconds are invalid. groupId echoes the remote
     * value even on a mismatch, so it may be null.
     */
    data class IncomingResult(
        val applied: Boolean,
        val mode: Mode?,
        val reason: String,
        val groupId: String?,
        val autoAnswerSeconds: Int?
    )

    /**
     * Outcome codes stored in IncomingResult.reason; each early return in applyIncoming and
     * analyzeIncoming uses exactly one of them.
     */
    const val REASON_APPLIED_AUTO = "appliedAuto"
    const val REASON_APPLIED_MANUAL = "appliedManual"
    const val REASON_CALLER_CAPABILITY_MISSING = "callerCapabilityMissing"
    const val REASON_CONTEXT_MISSING = "contextMissing"
    const val REASON_GROUP_ID_MISMATCH = "groupIdMismatch"
    const val REASON_FLAGS_MISSING = "flagsMissing"
    const val REASON_SECONDS_INVALID = "secondsInvalid"

    const val AUTO_ANSWER_SECONDS_MIN: Int = 1
    const val AUTO_ANSWER_SECONDS_MAX: Int = 15

    /**
     * The same feature token gates both directions: send checks it on the offer stored for the
     * target peer, and applyIncoming checks it on the sender's stored offer.
     */
    fun isCallerAlertCapabilityIncluded(featureFlags: String?): Boolean =
        WebrtcFeatureType.isFeatureIncluded(
            featureFlags,
            "callalertautoanswercountdown"
        )

    /**
     * For example, (true, 10) gives AUTO_ANSWER with "autoanswer" and 10 if the policy accepts 10.
     * (true, null) gives AUTO_ANSWER with null seconds. (false, 10) gives MANUAL_ANSWER, and the
     * seconds are dropped.
     */
    fun buildOutgoingPayload(
        isAutoAnswer: Boolean,
        rawAutoAnswerSeconds: Int?
    ): OutgoingPayload {
        return if (isAutoAnswer) {
            OutgoingPayload(
                mode = Mode.AUTO_ANSWER,
                ftFlags = "autoanswer",
                autoAnswerSeconds = normalizeOutgoingAutoAnswerSeconds(rawAutoAnswerSeconds)
            )
        } else {
            OutgoingPayload(
                mode = Mode.MANUAL_ANSWER,
                ftFlags = "manualanswer",
                autoAnswerSeconds = null
            )
        }
    }

    /**
     * The body holds type, groupId and ftFlags, and holds autoAnswerSeconds only when the payload
     * has a value; the delivery metadata is appended by CallOfferDeliveryTracker.
     */
    @Throws(JSONException::class)
    fun buildOutgoingMessage(
        groupId: String,
        payload: OutgoingPayload,
        deliveryId: String?,
        fallbackKey: String?
    ): JSONObject {
        return JSONObject().apply {
            put("type", "alert")
            put("groupId", groupId)
            put("ftFlags", payload.ftFlags)
            // The key is left out rather than written as null; a receiver that sees the auto flag
            // without usable seconds reports REASON_SECONDS_INVALID.
            payload.autoAnswerSeconds?.let {
                put("autoAnswerSeconds", it)
            }
            CallOfferDeliveryTracker.putMetadata(
                this,
                deliveryId,
                fallbackKey
            )
        }
    }

    /**
     * Returns false without sending when the group id is blank or the peer lacks the alert
     * capability. Otherwise it returns whatever the notification manager reports, and it can throw
     * JSONException while building the body.
     */
    @Throws(JSONException::class)
    fun send(
        peerInfo: IPeerInfo,
        isAutoAnswer: Boolean,
        rawAutoAnswerSeconds: Int?,
        trigger: String,
        deliveryId: String? = null
    ): Boolean {
        // The group id is read once, so the fallback key, the JSON body and every log entry refer
        // to the same value.
        val currentGroupId = CallSessionManager.groupId
        // The fallback key and the diagnostics are built before the guards, so skipped sends log
        // the same delivery metadata as real ones.
        val fallbackDeliveryKey = CallOfferDeliveryTracker.buildFallbackKey(
            peerInfo.peerId,
            currentGroupId
        )
        val deliveryDiagnostics = CallOfferDeliveryTracker.metadataFields(
            deliveryId,
            fallbackDeliveryKey
        )
        // A blank id would be useless on the other side anyway, because analyzeIncoming treats a
        // null or blank remote groupId as a mismatch.
        if (currentGroupId.isBlank()) {
            Logger.warn(
                CallTraceLogHelper.buildEvent(
                    "call_alert_send_skipped",
                    currentGroupId,
                    peerInfo.peerId,
                    source = "call_alert_signaling",
                    mqttHealth = MqttUtil.buildMqttHealthDiagnosticInfo(),
                    result = "blocked",
                    reason = "empty_group_id",
                    metadata = mapOf("trigger" to trigger) + deliveryDiagnostics
                )
            )
            return false
        }

        // Capability comes from the offer flags stored for this peer; when no context is stored,
        // null flags are passed to the check.
        if (!hasCallerOfferCapability(peerInfo.peerId)) {
            Logger.info(
                CallTraceLogHelper.buildEvent(
                    "call_alert_send_skipped",
                    currentGroupId,
                    peerInfo.peerId,
                    source = "call_alert_signaling",
                    mqttHealth = MqttUtil.buildMqttHealthDiagnosticInfo(),
                    result = "blocked",
                    reason = "caller_capability_missing",
                    metadata = mapOf("trigger" to trigger) + deliveryDiagnostics
                )
            )
            return false
        }

        val payload = buildOutgoingPayload(
            isAutoAnswer = isAutoAnswer,
            rawAutoAnswerSeconds = rawAutoAnswerSeconds
        )
        // The JSON body is serialized into msg as a string, not attached as an object.
        val message = WebRtcIIExpNotification().apply {
            notify_type = 2001
            msg = buildOutgoingMessage(
                groupId = currentGroupId,
                payload = payload,
                deliveryId = deliveryId,
                fallbackKey = fallbackDeliveryKey
            ).toString()
        }

        val sendAccepted = RtcNotificationManager.sendNotification(MqttPeerInfo.from(peerInfo), message)
        // The result only tells whether the request was accepted for sending, not whether the peer received it
        Logger.info(
            CallTraceLogHelper.buildEvent(
                "call_alert_sent",
                currentGroupId,
                peerInfo.peerId,
                notifyType = message.notify_type,
                payload = message.msg,
                source = "rtc_notification_manager",
                mqttHealth = MqttUtil.buildMqttHealthDiagnosticInfo(),
                result = "requestAccepted:$sendAccepted",
                reason = "not_endpoint_ack",
                metadata = mapOf(
                    "mode" to payload.mode.name,
                    "seconds" to payload.autoAnswerSeconds?.toString(),
                    "trigger" to trigger
                ) + deliveryDiagnostics
            )
        )
        return sendAccepted
    }

    /**
     * Checks run in order: group id, then, if required, stored peer context and its offer flags,
     * then analyzeIncoming. For example, matching "g1" ids with no stored context yield
     * REASON_CONTEXT_MISSING; with requireCallerCapability false, the result equals that of
     * analyzeIncoming.
     */
    fun applyIncoming(
        peerInfo: IPeerInfo,
        msg: WebrtcIISubMsgBase,
        currentGroupId: String,
        requireCallerCapability: Boolean = true
    ): IncomingResult {
        val remoteGroupId = msg.groupId
        // The comparison is exact string equality, so an id that differs only by whitespace still
        // counts as a mismatch.
        if (remoteGroupId.isNullOrBlank() || currentGroupId != remoteGroupId) {
            return IncomingResult(
                applied = false,
                mode = null,
                reason = REASON_GROUP_ID_MISMATCH,
                groupId = remoteGroupId,
                autoAnswerSeconds = null
            )
        }

        if (requireCallerCapability) {
            // Unlike send, which folds a missing context into the capability check, this path
            // reports a missing context under its own reason.
            val peerContext = CallPeerContextInfoManager.getPeerContext(peerInfo.peerId)
                ?: return IncomingResult(
                    applied = false,
                    mode = null,
                    reason = REASON_CONTEXT_MISSING,
                    groupId = remoteGroupId,
                    autoAnswerSeconds = null
                )
            if (!isCallerAlertCapabilityIncluded(peerContext.offer?.ftFlags)) {
                return IncomingResult(
                    applied = false,
                    mode = null,
                    reason = REASON_CALLER_CAPABILITY_MISSING,
                    groupId = remoteGroupId,
                    autoAnswerSeconds = null
                )
            }
        }

        // analyzeIncoming repeats the group-id check so that it can also be called directly
        // without the capability gate.
        return analyzeIncoming(
            msg = msg,
            currentGroupId = currentGroupId
        )
    }

    fun analyzeIncoming(
        msg: WebrtcIISubMsgBase,
        currentGroupId: String
    ): IncomingResult {
        val remoteGroupId = msg.groupId
        if (remoteGroupId.isNullOrBlank() || currentGroupId != remoteGroupId) {
            return IncomingResult(
                applied = false,
                mode = null,
                reason = REASON_GROUP_ID_MISMATCH,
                groupId = remoteGroupId,
                autoAnswerSeconds = null
            )
        }

        val flags = msg.ftFlags
        val hasAutoAnswerFlag = WebrtcFeatureType.isFeatureIncluded(
            flags,
            "autoanswer"
        )
        val hasManualAnswerFlag = WebrtcFeatureType.isFeatureIncluded(
            flags,
            "manualanswer"
        )

        // The auto flag is tested first, so flags that contain both "autoanswer" and
        // "manualanswer" take the auto path.
        return when {
            hasAutoAnswerFlag -> {
                val seconds = normalizeIncomingAutoAnswerSeconds(msg.autoAnswerSeconds)
                // Keeping mode set while applied is false lets callers tell an auto request with a
                // bad countdown apart from a message with no answer flags.
                if (seconds == null) {
                    IncomingResult(
                        applied = false,
                        mode = Mode.AUTO_ANSWER,
                        reason = REASON_SECONDS_INVALID,
                        groupId = remoteGroupId,
                        autoAnswerSeconds = null
                    )
                } else {
                    IncomingResult(
                        applied = true,
                        mode = Mode.AUTO_ANSWER,
                        reason = REASON_APPLIED_AUTO,
                        groupId = remoteGroupId,
                        autoAnswerSeconds = seconds
                    )
                }
            }
            hasManualAnswerFlag -> IncomingResult(
                applied = true,
                mode = Mode.MANUAL_ANSWER,
                reason = REASON_APPLIED_MANUAL,
                groupId = remoteGroupId,
                autoAnswerSeconds = null
            )
            else -> IncomingResult(
                applied = false,
                mode = null,
                reason = REASON_FLAGS_MISSING,
                groupId = remoteGroupId,
                autoAnswerSeconds = null
            )
        }
    }

    /**
     * Null stays null, and a value the policy rejects also becomes null instead of being clamped.
     */
    fun normalizeOutgoingAutoAnswerSeconds(rawSeconds: Int?): Int? {
        return rawSeconds?.takeIf { AutoAnswerSecondsPolicy.isValid(it) }
    }

    /**
     * For example, " 10 " becomes 10 if the policy accepts it, while "", "abc" or "10s" become
     * null after toIntOrNull.
     */
    fun normalizeIncomingAutoAnswerSeconds(rawSeconds: String?): Int? {
        return rawSeconds
            ?.trim()
            ?.toIntOrNull()
            ?.takeIf { AutoAnswerSecondsPolicy.isValid(it) }
    }

    /**
     * Reads the peer's stored context through a null-tolerant chain, so a missing context or a
     * missing offer both reach the capability check as null flags.
     */
    private fun hasCallerOfferCapability(peerId: Long): Boolean {
        return isCallerAlertCapabilityIncluded(CallPeerContextInfoManager.getPeerContext(peerId)?.offer?.ftFlags)
    }
}
