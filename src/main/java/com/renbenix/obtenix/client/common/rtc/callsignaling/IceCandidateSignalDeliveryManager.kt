/*
 * Queues outgoing ICE candidate notifications per peer and hands them to a retrying delivery queue
 * that consults the current call session before sending. enqueue builds a text key from peer,
 * group and candidate fields and passes a PendingCandidateSignal to a registry partitioned by peer
 * id. Each queue the registry creates sends through RtcNotificationManager's sender, checks the
 * session with isSessionActive and reports its events to logDeliveryEvent. An MQTT CONNECTED
 * callback, registered when this object is first initialized, asks every queue to retry at once.
 * clear and clearPeer discard pending signals for all peers or for one.
 */
package com.renbenix.obtenix.client.common.rtc.callsignaling

import com.renbenix.obtenix.client.common.rtc.diagnostic.CallTraceLogHelper
import com.renbenix.obtenix.client.common.rtc.mqtt.MqttConnectionEventType
import com.renbenix.obtenix.client.common.rtc.mqtt.MqttConnectionObserver
import com.renbenix.obtenix.client.common.rtc.mqtt.MqttUtil
import com.renbenix.obtenix.client.common.rtc.notification.RtcNotificationManager
import com.renbenix.obtenix.client.common.rtc.notification.WebRtcIIExpNotification
import com.renbenix.obtenix.kmp.client.common.rtc.notification.INotificationPeerInfo
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.platform.event.AbstractEventCallback
import com.renbenix.obtenix.platform.thread.ThreadPoolExecutorManager
import com.obtenix.qmsdk.SdkContext
import java.util.Locale
import org.webrtc.IceCandidate

object IceCandidateSignalDeliveryManager {

    /**
     * candidateKeyHash is computed once at enqueue so every log event for this signal reuses it
     * instead of the raw key.
     */
    private data class PendingCandidateSignal(
        val peerInfo: INotificationPeerInfo,
        val notification: WebRtcIIExpNotification,
        val groupId: String,
        val candidateKeyHash: String,
    )

    /**
     * Every queue made here shares the same send, session check and logging; the deliver lambda
     * ignores its second argument.
     */
    private fun createDeliveryQueue(): RetryingSignalDeliveryQueue<PendingCandidateSignal> {
        return RetryingSignalDeliveryQueue(
            scope = ThreadPoolExecutorManager.getDefaultScope(),
            deliver = { signal, _ -> deliver(signal) },
            isSessionActive = { groupId -> isSessionActive(groupId) },
            onEvent = { event -> logDeliveryEvent(event) },
        )
    }

    /**
     * Partitioned by peer id, so clearPeer can drop one peer's pending candidates while the group
     * id serves as the session id.
     */
    private val deliveryQueueRegistry = RetryingSignalDeliveryQueueRegistry<Long, PendingCandidateSignal>(
        queueFactory = { createDeliveryQueue() },
    )

    // Retries all pending candidate signals once MQTT reconnects
    private val mqttConnectedCallback = object : AbstractEventCallback() {
        override fun run() {
            deliveryQueueRegistry.retryAllNow("mqtt_connected")
        }
    }

    /**
     * Runs once, on first access to this object, so the reconnect retry hook exists only after
     * some member here has been used.
     */
    init {
        MqttConnectionObserver.addCallback(
            MqttConnectionEventType.CONNECTED,
            mqttConnectedCallback,
            this::class.java,
        )
    }

    private suspend fun deliver(signal: PendingCandidateSignal): Boolean {
        // The Boolean from sendSyncWait is the success or failure result the queue receives for
        // this attempt.
        return RtcNotificationManager.getSender().sendSyncWait(signal.peerInfo, signal.notification)
    }

    fun enqueue(
        peerInfo: INotificationPeerInfo,
        notification: WebRtcIIExpNotification,
        groupId: String,
        candidate: IceCandidate,
    ) {
        val peerId = peerInfo.peerId
        // This key is passed as deliveryKey, so a second enqueue of the same candidate for the
        // same peer and group produces an identical key.
        val deliveryKey = buildDeliveryKey(peerId, groupId, candidate)
        deliveryQueueRegistry.enqueue(
            partitionKey = peerId,
            sessionId = groupId,
            deliveryKey = deliveryKey,
            value = PendingCandidateSignal(
                peerInfo = peerInfo,
                notification = notification,
                groupId = groupId,
                candidateKeyHash = CallTraceLogHelper.hashValue(deliveryKey),
            ),
        )
    }

    fun clear(reason: String) {
        deliveryQueueRegistry.clear(reason)
    }

    fun clearPeer(peerId: Long, reason: String) {
        deliveryQueueRegistry.clearPartition(peerId, reason)
    }

    private fun isSessionActive(groupId: String): Boolean {
        // Active only while the call is not hung up and its group id still matches, so candidates
        // queued for an earlier group fail this check.
        val callSessionManager = SdkContext.getCallSessionManager()
        return !callSessionManager.isHungUp && callSessionManager.groupId == groupId
    }

    private fun logDeliveryEvent(event: RetryingSignalDeliveryEvent<PendingCandidateSignal>) {
        val signal = event.value
        // Without a value, the hash is recomputed from deliveryKey; if both are null the field is
        // logged empty.
        val candidateKeyHash = signal?.candidateKeyHash
            ?: event.deliveryKey?.let { CallTraceLogHelper.hashValue(it) }
        val eventName = "candidate_delivery_${event.type.name.lowercase(Locale.US)}"
        val logMessage = CallTraceLogHelper.buildEvent(
            event = eventName,
            groupId = signal?.groupId ?: event.sessionId,
            peerId = signal?.peerInfo?.peerId,
            notifyType = signal?.notification?.notify_type,
            payload = signal?.notification?.msg,
            sendMethod = "reliable_candidate_queue",
            mqttHealth = MqttUtil.buildMqttHealthDiagnosticInfo(),
            result = event.type.name.lowercase(Locale.US),
            reason = event.reason,
            extraFields = mapOf(
                "attempt" to event.attempt?.toString(),
                "pendingCount" to event.pendingCount.toString(),
                "candidateKeyHash" to candidateKeyHash,
            ).mapValues { it.value.orEmpty() },
        )
        // Failed attempts and the three drop types log as warnings; every other type, including
        // duplicates and CLEARED, logs as info.
        when (event.type) {
            RetryingSignalDeliveryEventType.ATTEMPT_FAILED,
            RetryingSignalDeliveryEventType.DROPPED_INACTIVE_SESSION,
            RetryingSignalDeliveryEventType.DROPPED_EXPIRED,
            RetryingSignalDeliveryEventType.DROPPED_OVERFLOW -> Logger.warn(logMessage)
            else -> Logger.info(logMessage)
        }
    }

    /**
     * Example: peer 42, group "g1", null sdpMid, index 0, sdp "candidate:1 x" gives
     * "42|g1||0|candidate:1 x"; a null sdpMid becomes an empty field.
     */
    private fun buildDeliveryKey(peerId: Long, groupId: String, candidate: IceCandidate): String {
        return listOf(
            peerId.toString(),
            groupId,
            candidate.sdpMid.orEmpty(),
            candidate.sdpMLineIndex.toString(),
            candidate.sdp,
        ).joinToString("|")
    }
}
