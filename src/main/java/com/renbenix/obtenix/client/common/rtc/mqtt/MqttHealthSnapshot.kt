/*
 * Holds one reading of MQTT connection health, made of a summary state, the reasons for it and the
 * raw signals behind it. toLogFields flattens all of it into one comma-separated line for logging.
 */
package com.renbenix.obtenix.client.common.rtc.mqtt

data class MqttHealthSnapshot(
    val state: MqttHealthState,
    val reasons: List<String>,
    val qmConnected: Boolean,
    val mqttLibConnected: Boolean,
    val connectionStatus: String,
    val mqttStarted: Boolean,
    val lastRevPacketAgoMs: Long,
    val syncWaitInFlightCount: Int,
    val lastPublishTimeoutAgoMs: Long,
    val publishTimeoutWindowCount: Int,
    val callbackOwnerOverwritten: Boolean,
    val lastConnectionLostAgoMs: Long,
    val networkType: String,
) {
    fun toLogFields(): String {
        // An empty reasons list prints as "none", so the field is never blank. Several reasons are
        // joined with "|" so they stay apart from the ", " between fields.
        val reasonText = if (reasons.isEmpty()) "none" else reasons.joinToString("|")
        // Fields follow a fixed order, with networkType right after the reasons, for example
        // "mqttHealth:SUSPECT, mqttReasons:none, networkType:...".
        return buildString {
            append("mqttHealth:").append(state)
            append(", mqttReasons:").append(reasonText)
            append(", networkType:").append(networkType)
            append(", qmConnected:").append(qmConnected)
            append(", mqttLibConnected:").append(mqttLibConnected)
            append(", connectionStatus:").append(connectionStatus)
            append(", mqttStarted:").append(mqttStarted)
            append(", lastRevPacketAgoMs:").append(lastRevPacketAgoMs)
            append(", syncWaitInFlightCount:").append(syncWaitInFlightCount)
            append(", publishTimeoutWindowCount:").append(publishTimeoutWindowCount)
            append(", lastPublishTimeoutAgoMs:").append(lastPublishTimeoutAgoMs)
            append(", callbackOwnerOverwritten:").append(callbackOwnerOverwritten)
            append(", lastConnectionLostAgoMs:").append(lastConnectionLostAgoMs)
        }
    }
}
