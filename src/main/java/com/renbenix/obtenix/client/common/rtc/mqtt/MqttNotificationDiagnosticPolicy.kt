/*
 * Maps notification type codes to a log verbosity. receiveLogMode then narrows the compact modes
 * to heartbeats for messages that did not come over MQTT.
 */
package com.renbenix.obtenix.client.common.rtc.mqtt

object MqttNotificationDiagnosticPolicy {
    fun logMode(notifyType: Int?): MqttNotificationLogMode {
        // Null and unlisted codes fall through to DETAILED, so only the five listed codes are
        // logged compactly.
        return when (notifyType) {
            1014 -> MqttNotificationLogMode.HEARTBEAT_COMPACT
            1012,
            1013 -> MqttNotificationLogMode.ONLINE_CHECK_COMPACT

            1039,
            1040 -> MqttNotificationLogMode.STATEFUL_COMPACT

            else -> MqttNotificationLogMode.DETAILED
        }
    }

    fun shouldLogDetails(notifyType: Int?): Boolean {
        return logMode(notifyType) == MqttNotificationLogMode.DETAILED
    }

    fun receiveLogMode(notifyType: Int?, isMqttChannel: Boolean): MqttNotificationLogMode {
        val mode = logMode(notifyType)
        if (isMqttChannel) return mode
        // For example, code 1039 logs as STATEFUL_COMPACT over MQTT but as DETAILED otherwise.
        return when (mode) {
            MqttNotificationLogMode.ONLINE_CHECK_COMPACT,
            MqttNotificationLogMode.STATEFUL_COMPACT -> MqttNotificationLogMode.DETAILED

            MqttNotificationLogMode.HEARTBEAT_COMPACT,
            MqttNotificationLogMode.DETAILED -> mode
        }
    }
}
