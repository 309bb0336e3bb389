/*
 * Formats single-line, comma-separated log entries for online-check notifications. Each entry
 * starts with mqtt_online_check and a direction tag, and a null sender or receiver id is written
 * as missing.
 */
package com.renbenix.obtenix.client.common.rtc.mqtt

internal object MqttOnlineCheckLogHelper {
    private const val PREFIX = "mqtt_online_check"

    fun buildSend(notifyType: Int, senderId: Long?, receiverId: Long?): String {
        return MqttOnlineCheckLogHelper.build("send_attempt", notifyType, senderId, receiverId)
    }

    fun buildReceive(notifyType: Int, senderId: Long?, receiverId: Long?): String {
        return MqttOnlineCheckLogHelper.build("receive", notifyType, senderId, receiverId)
    }

    fun buildHealthAnomaly(
        notifyType: Int,
        senderId: Long?,
        receiverId: Long?,
        mqttHealth: String,
    ): String {
        return "$PREFIX, direction:send_health_anomaly, notifyType:$notifyType, from:${logId(senderId)}, to:${logId(receiverId)}, $mqttHealth"
    }

    private fun build(direction: String, notifyType: Int, senderId: Long?, receiverId: Long?): String {
        // For example, direction send_attempt, notifyType 5, sender 10 and a null receiver give
        // mqtt_online_check, direction:send_attempt, notifyType:5, from:10, to:missing.
        return "$PREFIX, direction:$direction, notifyType:$notifyType, from:${logId(senderId)}, to:${logId(receiverId)}"
    }

    private fun logId(id: Long?): String {
        return id?.toString() ?: "missing"
    }
}
