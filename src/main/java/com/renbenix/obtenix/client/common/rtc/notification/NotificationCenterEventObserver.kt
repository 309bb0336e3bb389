/*
 * Decodes raw notification strings from a channel such as "mqtt" or "webrtcdatachannel" and
 * decides whether to consume each one here. The Boolean from dispatch means "handled": true stops
 * routing, false lets the caller pass the message on. Checks run in a fixed order: call-trace
 * logging for mqtt type 2001, the invalid-sender filter, mqtt duplicate blocking, routine receive
 * logging, then a final switch on notify_type. Events go out through the inherited trigger and
 * carry the normalized payload, not the raw string.
 */
package com.renbenix.obtenix.client.common.rtc.notification

import com.renbenix.obtenix.client.common.rtc.callsignaling.CallOfferDeliveryTracker
import com.renbenix.obtenix.client.common.rtc.diagnostic.CallTraceLogHelper
import com.renbenix.obtenix.client.common.rtc.messaging.mqtt.MqttMessageDuplicatesManager
import com.renbenix.obtenix.client.common.rtc.mqtt.MqttNotificationDiagnosticPolicy
import com.renbenix.obtenix.client.common.rtc.mqtt.MqttNotificationLogMode
import com.renbenix.obtenix.client.common.rtc.mqtt.MqttOnlineCheckLogHelper
import com.renbenix.obtenix.client.common.rtc.mqtt.MqttStatefulLogHelper
import com.renbenix.obtenix.client.common.rtc.mqtt.MqttUtil
import com.renbenix.obtenix.context.AppInfoContextHelper
import com.renbenix.obtenix.kmp.client.common.log.ILogger
import com.renbenix.obtenix.kmp.client.common.log.PlatformLoggerWrapper
import com.renbenix.obtenix.kmp.client.common.rtc.notification.Notification
import com.renbenix.obtenix.kmp.common.json.QmJson
import com.renbenix.obtenix.platform.event.BaseEventObserverWithTrigger
import com.renbenix.obtenix.qmsdk.messaging.INotificationDispatcher
import com.obtenix.qmsdk.SdkContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import org.json.JSONObject

/**
 * Singleton that is both the source of NotificationCenterEventType events and an
 * INotificationDispatcher.
 */
object NotificationCenterEventObserver : BaseEventObserverWithTrigger<NotificationCenterEventType>(), INotificationDispatcher {
    /**
     * Compared case-insensitively with the top-level requestType field when routing datachannel
     * type 1039.
     */
    private const val REQUEST_TYPE_SESSION_CONTROL = "sessioncontrol"
    private val logger: ILogger = PlatformLoggerWrapper.getLogger("NotificationCenterEventObserver")
    override fun dispatch(channelMsgData: String, channelType: String): Boolean {
        return isSupportProcessed(channelMsgData, channelType)
    }

    /**
     * Any Throwable from normalizing, decoding or logging is caught and ends in false, so a
     * malformed payload is never consumed here.
     */
    private fun isSupportProcessed(notificationStr: String, channelType: String): Boolean {
        try {
            // Blank input is rejected before parsing and counts as not handled.
            if (notificationStr.isBlank()) return false
            // Decoding and field extraction read the normalized payload, while call-trace logs
            // keep the raw notificationStr.
            val mustHandleNotification = NotificationPayloadNormalizer.normalize(notificationStr)
            val notification = QmJson.format.decodeFromString<Notification>(mustHandleNotification.payload)
            val hasValidSenderUid = mustHandleNotification.senderUid.isValid
            // Null when "msg" is missing, blank or unparsable; "" when msg parses but has no
            // "type".
            val webrtcSignalType = extractWebrtcSignalType(mustHandleNotification.payload)
            // Trace logging runs before any filtering, so duplicates and messages later dropped
            // are still traced.
            if ("mqtt" == channelType && notification.notify_type == 2001) {
                val groupId = extractGroupId(mustHandleNotification.payload)
                logger.info(
                    CallTraceLogHelper.buildEvent(
                        event = "mqtt_notification_received",
                        groupId = groupId,
                        senderId = notification.senderUid,
                        notifyType = notification.notify_type,
                        payload = notificationStr,
                        sendMethod = "mqtt_receive",
                        mqttHealth = MqttUtil.buildMqttHealthDiagnosticInfo(),
                        result = "dispatch_entry"
                    )
                )
                // Alert signals also log the delivery time, resolved from deliveryId or
                // deliveryFallbackKey inside the inner msg JSON.
                if (webrtcSignalType.equals("alert", ignoreCase = true)) {
                    val deliveryId = extractWebrtcMsgField(mustHandleNotification.payload, "deliveryId")
                    val deliveryFallbackKey = extractWebrtcMsgField(mustHandleNotification.payload, "deliveryFallbackKey")
                    val deliveryElapsed = CallOfferDeliveryTracker.resolveElapsed(
                        deliveryId = deliveryId,
                        fallbackKey = deliveryFallbackKey
                    )
                    // Nullable extra values (signal type, unavailable reason, tracker metadata)
                    // become empty strings through orEmpty, so every extra field is a non-null
                    // string.
                    logger.info(
                        CallTraceLogHelper.buildEvent(
                            event = "call_alert_received",
                            groupId = groupId,
                            senderId = notification.senderUid,
                            notifyType = notification.notify_type,
                            payload = notificationStr,
                            sendMethod = "mqtt_receive_dispatch",
                            mqttHealth = MqttUtil.buildMqttHealthDiagnosticInfo(),
                            elapsedMs = deliveryElapsed.elapsedMs,
                            result = "dispatch_entry",
                            reason = "not_application_result",
                            extraFields = (mapOf(
                                "signalType" to webrtcSignalType,
                                "elapsedUnavailableReason" to deliveryElapsed.unavailableReason
                            ) + CallOfferDeliveryTracker.metadataFields(
                                deliveryId = deliveryId,
                                fallbackKey = deliveryFallbackKey
                            )).mapValues { it.value.orEmpty() }
                        )
                    )
                }
            }
            // Type 1014 and mqtt types 3, 4, 5 and 7 skip this filter. For the rest, the first
            // matching check below decides. For example, datachannel 1039 with requestType
            // "sessioncontrol" becomes a stateful request, and mqtt type 2 returns false. Anything
            // unmatched is dropped.
            if (notification.notify_type != 1014 &&
                hasValidSenderUid.not() &&
                isMqttServerFriendNotification(notification.notify_type, channelType).not()
            ) {
                // Logged before routing, so routed, fallback and dropped messages all get this
                // line.
                logger.info("r:${notification.notify_type}, ${mustHandleNotification.summary}")
                if (shouldRouteInvalidSenderUidSessionControl(notification.notify_type, channelType, mustHandleNotification.payload)) {
                    logger.info("notification invalid senderUid routed datachannel sessioncontrol, routed:true, ${mustHandleNotification.summary}")
                    // The normalized payload is published as a stateful request, and returning
                    // true keeps other dispatchers from seeing it.
                    trigger(
                        NotificationCenterEventType.C2C_NOTIFY_TYPE_STATEFUL_REQUEST,
                        mustHandleNotification.payload
                    )
                    return true
                }

                // Types 1012 and 3000 fall back only when isAppEndDeviceLike is true. Otherwise
                // they reach the drop at the end of this block.
                if (shouldFallbackInvalidSenderUidDeviceCheckOnline(notification.notify_type, channelType)) {
                    logger.info("notification invalid senderUid fallback to legacy device check online, routed:false, ${mustHandleNotification.summary}")
                    return false
                }

                if (shouldFallbackInvalidSenderUidDeviceUploadLog(notification.notify_type, channelType)) {
                    logger.info("notification invalid senderUid fallback to legacy device upload log, routed:false, ${mustHandleNotification.summary}")
                    return false
                }

                if (shouldFallbackInvalidSenderUidKickoff(notification.notify_type, channelType)) {
                    logger.info("notification invalid senderUid fallback to legacy kickoff, routed:false, ${mustHandleNotification.summary}")
                    return false
                }

                // Type 1024 falls back on any channel.
                if (notification.notify_type == 1024) {
                    logger.info("notification invalid senderUid fallback to legacy NotificationService, routed:false, ${mustHandleNotification.summary}")
                    return false
                }

                logger.info("notification dropped invalid senderUid, routed:false, ${mustHandleNotification.summary}")
                // The message is consumed with no event, so it is effectively discarded.
                return true
            }

            // Duplicate blocking applies only to mqtt and only to messages that passed the sender
            // filter.
            if ("mqtt" == channelType) {
                if (MqttMessageDuplicatesManager.isDuplicatesBlocked(notification)) {
                    logger.info("duplicates mqtt blocked:${notification.notify_type}")
                    return true
                }
                // Blocked duplicates return before this call, so only messages that pass the check
                // update the record.
                MqttMessageDuplicatesManager.updateLastNotificationForDuplicate(notification)

                // A disconnected client is only logged; the message is still processed.
                if (!MqttUtil.isConnected()) {
                    logger.info("mqtt disconnect,but rev package; continue anyway")
                }
            }

            logRoutineNotificationReceived(
                notification = notification,
                rawPayload = notificationStr,
                normalizedSummary = mustHandleNotification.summary,
                channelType = channelType
            )

            // Type 1014 is consumed silently, and 1005 is consumed and raises CALL_BUSY. Every
            // other type returns false, which leaves it to the next dispatcher.
            return when (notification.notify_type) {
                1014 -> true
                1005 -> {
                    val eventType = NotificationCenterEventType.C2C_NOTIFY_TYPE_CALL_BUSY
                    trigger(eventType, mustHandleNotification.payload)
                    true
                }

                else -> false
            }
        } catch (e: Throwable) {
            // Only a payload summary is logged, not the raw string.
            logger.error("notification dispatch failed, channelType:$channelType, ${NotificationPayloadNormalizer.buildPayloadSummary(notificationStr)}")
            logger.error(e.stackTraceToString())
        }
        // Reached only after an exception, since every path through the try block returns.
        return false
    }

    /**
     * groupId is read from the inner msg JSON, not from the top level.
     */
    private fun extractGroupId(payload: String): String? {
        return extractWebrtcMsgField(payload, "groupId")
    }

    private fun logRoutineNotificationReceived(
        notification: Notification,
        rawPayload: String,
        normalizedSummary: String,
        channelType: String
    ) {
        // The log format comes from MqttNotificationDiagnosticPolicy, based on notify type and
        // whether the channel is mqtt.
        when (
            MqttNotificationDiagnosticPolicy.receiveLogMode(
                notifyType = notification.notify_type,
                isMqttChannel = "mqtt" == channelType
            )
        ) {
            MqttNotificationLogMode.HEARTBEAT_COMPACT -> logger.info("h:ok")

            // receiverId is null when getUserMe returns null.
            MqttNotificationLogMode.ONLINE_CHECK_COMPACT -> {
                logger.info(
                    MqttOnlineCheckLogHelper.buildReceive(
                        notifyType = notification.notify_type,
                        senderId = notification.senderUid,
                        receiverId = SdkContext.getAppInst().getUserMe()?.id
                    )
                )
            }

            MqttNotificationLogMode.STATEFUL_COMPACT -> {
                logger.info(
                    MqttStatefulLogHelper.buildReceive(
                        notifyType = notification.notify_type,
                        senderId = notification.senderUid,
                        receiverId = SdkContext.getAppInst().getUserMe()?.id,
                        payload = rawPayload
                    )
                )
            }

            // Uses the same "r:" format as the invalid-sender log.
            MqttNotificationLogMode.DETAILED -> logger.info("r:${notification.notify_type}, $normalizedSummary")
        }
    }

    /**
     * Two-level parse, where top-level "msg" is itself a JSON string that is parsed again. For
     * {"msg":"{\"groupId\":\"g1\"}"} and field "groupId" it returns "g1". It returns null when msg
     * is blank or either parse fails, and "" when the field is absent.
     */
    private fun extractWebrtcMsgField(payload: String, field: String): String? {
        return runCatching {
            val messageText = JSONObject(payload).optString("msg")
            if (messageText.isBlank()) {
                null
            } else {
                JSONObject(messageText).optString(field)
            }
        }.getOrNull()
    }

    /**
     * Same two-level lookup as extractWebrtcMsgField, fixed to the "type" field.
     */
    private fun extractWebrtcSignalType(payload: String): String? {
        return runCatching {
            val messageText = JSONObject(payload).optString("msg")
            if (messageText.isBlank()) {
                null
            } else {
                JSONObject(messageText).optString("type")
            }
        }.getOrNull()
    }

    private fun shouldRouteInvalidSenderUidSessionControl(
        notifyType: Int,
        channelType: String,
        payload: String
    ): Boolean {
        // Channel and type are checked before the payload is parsed.
        if ("webrtcdatachannel" != channelType) return false
        if (notifyType != 1039) return false

        return extractRequestType(payload).equals(REQUEST_TYPE_SESSION_CONTROL, ignoreCase = true)
    }

    private fun shouldFallbackInvalidSenderUidDeviceCheckOnline(
        notifyType: Int,
        channelType: String
    ): Boolean {
        return AppInfoContextHelper.isAppEndDeviceLike() &&
            "mqtt" == channelType &&
            notifyType == 1012
    }

    private fun shouldFallbackInvalidSenderUidDeviceUploadLog(
        notifyType: Int,
        channelType: String
    ): Boolean {
        return AppInfoContextHelper.isAppEndDeviceLike() &&
            "mqtt" == channelType &&
            notifyType == 3000
    }

    /**
     * Unlike the 1012 and 3000 fallbacks, kickoff ignores the app kind.
     */
    private fun shouldFallbackInvalidSenderUidKickoff(
        notifyType: Int,
        channelType: String
    ): Boolean {
        return "mqtt" == channelType &&
            notifyType == 2
    }

    /**
     * These types are exempt from the sender check only when they arrive over mqtt.
     */
    private fun isMqttServerFriendNotification(notifyType: Int, channelType: String): Boolean {
        if ("mqtt" != channelType) return false
        return notifyType == 3 ||
            notifyType == 4 ||
            notifyType == 5 ||
            notifyType == 7
    }

    /**
     * Reads top-level requestType with kotlinx. It returns null when the root is not an object,
     * the key is absent, the value is not a primitive, or the value is JSON null.
     */
    private fun extractRequestType(payload: String): String? {
        return runCatching {
            val root = QmJson.format.parseToJsonElement(payload) as? JsonObject
            (root?.get("requestType") as? JsonPrimitive)?.contentOrNull
        }.getOrNull()
    }

    /**
     * Kept for Java callers; it returns the same singleton.
     */
    @Deprecated("请使用kotlin的单例访问，这是老的java方法")
    @JvmStatic
    fun getInstance(): NotificationCenterEventObserver {
        return this
    }

}
