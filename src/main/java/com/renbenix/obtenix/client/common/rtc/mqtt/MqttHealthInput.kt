/*
 * Carries one moment's raw MQTT connection readings, counters and event timestamps (zero or less
 * meaning the event never happened) into MqttHealthMonitor.snapshot.
 */
package com.renbenix.obtenix.client.common.rtc.mqtt

data class MqttHealthInput(
    val nowMs: Long,
    val qmConnected: Boolean,
    val mqttLibConnected: Boolean,
    val connectionStatus: String,
    val mqttStarted: Boolean,
    val lastRevPacketTickMs: Long,
    val syncWaitInFlightCount: Int,
    val lastPublishTimeoutMs: Long,
    val publishTimeoutWindowCount: Int,
    val callbackOwnerOverwritten: Boolean,
    val lastConnectionLostMs: Long,
    val networkType: String
)
