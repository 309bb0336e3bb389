/*
 * Sends a Notification to a peer as an MQTT message, either fire-and-forget on a background
 * coroutine or by suspending until the send wrapper reports a result. Both entry points run the
 * same procedure: check the peer token, the notification and the current user, stamp a serial
 * number and the sender id, serialize the notification to JSON, and hand it to
 * MqttSendMethodManager. MqttNotificationDiagnosticPolicy chooses the logging around each send by
 * notify type, from a one-word heartbeat line to full trace events. Compact modes add a warning
 * only when the MQTT health snapshot is not healthy.
 */
package com.renbenix.obtenix.client.common.rtc.mqtt

import com.renbenix.util.JsonUtils
import com.renbenix.obtenix.client.common.rtc.diagnostic.CallTraceLogHelper
import com.renbenix.obtenix.client.common.rtc.notification.WebRtcIIExpNotification
import com.renbenix.obtenix.kmp.client.common.log.ILogger
import com.renbenix.obtenix.kmp.client.common.rtc.notification.INotificationPeerInfo
import com.renbenix.obtenix.kmp.client.common.rtc.notification.Notification
import com.renbenix.obtenix.platform.thread.ThreadPoolExecutorManager
import com.renbenix.obtenix.qmsdk.messaging.INotificationSender
import com.obtenix.qmsdk.SdkContext
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Singleton, so serialno is shared by every caller in the process.
 */
object MqttNotificationSender : INotificationSender {

    /**
     * Read from SdkContext on every access rather than cached in a field.
     */
    private val logger: ILogger
        get() = SdkContext.getLogger()
    
    /**
     * Next serial number to hand out. It only advances inside the synchronized block in
     * sendProcedure, so concurrent sends never receive the same value.
     */
    @Volatile
    private var serialno = 0L
    
    override fun sendAsync(
        peerInfo: INotificationPeerInfo,
        notification: Notification?,
    ): Boolean {
        // Logged before the coroutine is launched, so this event records the enqueue and not the
        // publish outcome.
        if (MqttNotificationDiagnosticPolicy.shouldLogDetails(notification?.notify_type)) {
            logger.debug(
                CallTraceLogHelper.buildEvent(
                    event = "mqtt_notification_send_async_enqueued",
                    groupId = extractGroupId(notification),
                    peerId = peerInfo.peerId,
                    senderId = notification?.senderUid,
                    notifyType = notification?.notify_type,
                    sendMethod = "async_coroutine",
                    result = "enqueued_not_publish_success",
                    mqttHealth = MqttUtil.buildMqttHealthDiagnosticInfo(),
                )
            )
        }
        // The coroutine's Boolean result is discarded, so a failure shows up only through
        // sendProcedure's logs.
        ThreadPoolExecutorManager.getDefaultScope().launch {
            sendProcedure(
                peerInfo = peerInfo,
                notification = notification,
                extraParam = false
            )
        }
        // True means the send was scheduled, even if validation later rejects it.
        return true
    }

    /**
     * Suspends the caller through validation, serialization and the wrapper's wait, and passes
     * isSyncWait = true to the wrapper.
     */
    override suspend fun sendSyncWait(
        peerInfo: INotificationPeerInfo,
        notification: Notification?
    ): Boolean {
        return sendProcedure(
            peerInfo = peerInfo,
            notification = notification,
            extraParam = true
        )
    }

    /**
     * extraParam is compared with true, so any other value, including null, gives a non-waiting
     * send.
     */
    private suspend fun sendProcedure(
        peerInfo: INotificationPeerInfo,
        notification: Notification?,
        extraParam: Any?
    ): Boolean {
        // Each guard returns false before a serial number is used, so rejected sends leave no gap
        // in the sequence.
        if (peerInfo.peerToken.isNullOrBlank()) {
            logger.error("send:peerToken empty")
            return false
        }

        if (notification == null) {
            logger.error("send:notification null")
            return false
        }

        if (SdkContext.getAppInst().userMe == null) {
            logger.error("user not exist")
            return false
        }

        // Post-increment: with serialno at 0, this send gets 0 and leaves 1. The serial number and
        // sender id are set before serialization, so the JSON is built from the stamped object.
        notification.serialno = synchronized(this) { serialno++ }
        notification.senderUid = SdkContext.getAppInst().userMe.id
        // The mode is computed once, so both log hooks and the wrapper's detailed flag agree for
        // this send.
        val logMode = MqttNotificationDiagnosticPolicy.logMode(notification.notify_type)
        logBeforePayloadBuilt(
            logMode = logMode,
            notification = notification,
            receiverId = peerInfo.peerId,
        )

        // A null serialization result becomes an empty payload, which is still passed on.
        val mqttMsg = JsonUtils.objectToJson(notification).orEmpty()
        logAfterPayloadBuilt(
            logMode = logMode,
            notification = notification,
            receiverId = peerInfo.peerId,
            mqttMsg = mqttMsg,
        )
        return MqttSendMethodManager.sendMqttMessageWrapper(
            peerInfo = peerInfo,
            payload = mqttMsg,
            isSyncWait = extraParam == true,
            logDetailedDiagnostic = logMode == MqttNotificationLogMode.DETAILED,
        )
    }

    /**
     * Runs before serialization. Heartbeat and online-check modes log here, while stateful mode
     * waits until the payload exists.
     */
    private fun logBeforePayloadBuilt(
        logMode: MqttNotificationLogMode,
        notification: Notification,
        receiverId: Long?,
    ) {
        when (logMode) {
            MqttNotificationLogMode.HEARTBEAT_COMPACT -> logger.info("h:send")
            MqttNotificationLogMode.ONLINE_CHECK_COMPACT -> {
                logger.info(
                    MqttOnlineCheckLogHelper.buildSend(
                        notifyType = notification.notify_type,
                        senderId = notification.senderUid,
                        receiverId = receiverId,
                    )
                )
                logCompactHealthAnomaly(logMode, notification, receiverId)
            }
            MqttNotificationLogMode.STATEFUL_COMPACT -> Unit
            MqttNotificationLogMode.DETAILED -> {
                logger.info(
                    CallTraceLogHelper.buildEvent(
                        event = "mqtt_notification_prepare",
                        groupId = extractGroupId(notification),
                        peerId = receiverId,
                        senderId = notification.senderUid,
                        notifyType = notification.notify_type,
                        sendMethod = "mqtt_wrapper",
                        mqttHealth = MqttUtil.buildMqttHealthDiagnosticInfo(),
                    )
                )
            }
        }
    }

    /**
     * Runs after serialization. Only stateful-compact and detailed modes log here, and both
     * include the payload text.
     */
    private fun logAfterPayloadBuilt(
        logMode: MqttNotificationLogMode,
        notification: Notification,
        receiverId: Long?,
        mqttMsg: String,
    ) {
        when (logMode) {
            MqttNotificationLogMode.STATEFUL_COMPACT -> {
                logger.info(
                    MqttStatefulLogHelper.buildSend(
                        notifyType = notification.notify_type,
                        senderId = notification.senderUid,
                        receiverId = receiverId,
                        payload = mqttMsg,
                    )
                )
                logCompactHealthAnomaly(logMode, notification, receiverId)
            }
            MqttNotificationLogMode.DETAILED -> {
                logger.info(
                    CallTraceLogHelper.buildEvent(
                        event = "mqtt_notification_payload_built",
                        groupId = extractGroupId(notification),
                        peerId = receiverId,
                        senderId = notification.senderUid,
                        notifyType = notification.notify_type,
                        sendMethod = "mqtt_wrapper",
                        payload = mqttMsg,
                        mqttHealth = MqttUtil.buildMqttHealthDiagnosticInfo(),
                    )
                )
            }
            else -> Unit
        }
    }

    /**
     * Warns only in online-check or stateful-compact mode, and only when the snapshot state is not
     * HEALTHY. Any other mode returns without logging.
     */
    private fun logCompactHealthAnomaly(
        logMode: MqttNotificationLogMode,
        notification: Notification,
        receiverId: Long?,
    ) {
        val snapshot = MqttUtil.readMqttHealthSnapshot()
        if (snapshot.state == MqttHealthState.HEALTHY) {
            return
        }
        val message = when (logMode) {
            MqttNotificationLogMode.ONLINE_CHECK_COMPACT -> MqttOnlineCheckLogHelper.buildHealthAnomaly(
                notifyType = notification.notify_type,
                senderId = notification.senderUid,
                receiverId = receiverId,
                mqttHealth = snapshot.toLogFields(),
            )
            MqttNotificationLogMode.STATEFUL_COMPACT -> MqttStatefulLogHelper.buildHealthAnomaly(
                notifyType = notification.notify_type,
                senderId = notification.senderUid,
                receiverId = receiverId,
                mqttHealth = snapshot.toLogFields(),
            )
            else -> return
        }
        logger.warn(message)
    }

    /**
     * Only WebRtcIIExpNotification carries a group id, inside the JSON in its msg. Other types, a
     * null msg, or a msg that fails to parse all give null.
     */
    private fun extractGroupId(notification: Notification?): String? {
        val groupId = (notification as? WebRtcIIExpNotification)?.msg ?: return null
        return runCatching { JSONObject(groupId).optString("groupId") }.getOrNull()
    }

}
