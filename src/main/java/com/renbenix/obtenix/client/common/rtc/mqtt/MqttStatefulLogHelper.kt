/*
 * Builds one-line, comma-separated log records for MQTT notify messages that describe a payload
 * without logging its text. Send and receive records share build, which parses the payload as a
 * JSON object when possible and takes a subtype only for notify types 1039 and 1040. It hashes the
 * state field and the whole payload through CallTraceLogHelper and records the payload's UTF-8
 * byte length. Health-anomaly records carry only the ids and the given health string. Absent or
 * unusable values appear as "missing".
 */
package com.renbenix.obtenix.client.common.rtc.mqtt

import com.renbenix.obtenix.client.common.rtc.diagnostic.CallTraceLogHelper
import com.renbenix.obtenix.kmp.common.json.QmJson
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

object MqttStatefulLogHelper {

    private const val PREFIX = "mqtt_stateful"

    fun buildSend(
        notifyType: Int,
        senderId: Long?,
        receiverId: Long?,
        payload: String,
        ): String = build(
        direction = "send_attempt",
        notifyType = notifyType,
        senderId = senderId,
        receiverId = receiverId,
        payload = payload,
    )

    fun buildReceive(
        notifyType: Int,
        senderId: Long?,
        receiverId: Long?,
        payload: String,
        ): String = build(
        direction = "receive",
        notifyType = notifyType,
        senderId = senderId,
        receiverId = receiverId,
        payload = payload,
    )

    fun buildHealthAnomaly(
        notifyType: Int,
        senderId: Long?,
        receiverId: Long?,
        mqttHealth: String,
    ): String {
        val from = logId(senderId)
        val to = logId(receiverId)
        return "$PREFIX, direction:send_health_anomaly, notifyType:$notifyType, from:$from, to:$to, $mqttHealth"
    }

    private fun build(
        direction: String,
        notifyType: Int,
        senderId: Long?,
        receiverId: Long?,
        payload: String,
        ): String {
        // A payload that is not JSON, or not an object, yields null instead of throwing, so every
        // field lookup below falls through to "missing".
        val payloadObject = runCatching {
            QmJson.format.parseToJsonElement(payload) as? JsonObject
        }.getOrNull()
        // For any other notify type the subtype is "missing", even if the payload has such fields.
        val subtype = when (notifyType) {
            1039 -> toSafeLogToken(payloadObject.stringValue("requestType"))
            1040 -> toSafeLogToken(payloadObject.stringValue("replyType"))
            else -> "missing"
        }
        val stateHash = payloadObject.stringValue("state")
            ?.takeIf { it.isNotBlank() }
            ?.let(CallTraceLogHelper::hashValue)
            ?: "missing"
        val from = logId(senderId)
        val to = logId(receiverId)

        return "$PREFIX, direction:$direction, notifyType:$notifyType, subtype:$subtype, from:$from, to:$to, " +
            "payloadLength:${payload.toByteArray(Charsets.UTF_8).size}, payloadHash:${CallTraceLogHelper.hashValue(payload)}, " +
            "stateHash:$stateHash"
    }

    private fun toSafeLogToken(token: String?): String {
        val value = token?.trim().orEmpty()
        // After trimming, only 1 to 64 letters, digits, underscores, dots or dashes pass;
        // "ring_v2" is kept, while "a b" or a 65-character token becomes "missing".
        return if (value.matches(Regex("[A-Za-z0-9_.-]{1,64}"))) value else "missing"
    }

    private fun JsonObject?.stringValue(field: String): String? {
        // Nested objects, arrays and JSON null all give null here.
        return (this?.get(field) as? JsonPrimitive)?.contentOrNull
    }

    private fun logId(id: Long?): String {
        return id?.toString() ?: "missing"
    }
}
