/*
 * Defines the MQTT client contract used for peer messaging: setup, connection check, topic
 * subscription, and publishing with or without waiting.
 */
package com.renbenix.obtenix.qmsdk.rtc.mqtt

interface IQmMqttClient {
    fun init(mqttServerUrl: String, mqttClientId: String)
    fun init(useSsl: Boolean, serverIp: String, serverPort: Int, mqttClientId: String) {
        val ssl = if (useSsl) "ssl" else "tcp"
        val url = "$ssl://$serverIp:$serverPort"
        init(url, mqttClientId)
    }

    fun isConnected(): Boolean
    fun subscribe(topic: String): Boolean
    fun publishAsync(topic: String, msg: String): Boolean
    suspend fun publishSyncWait(topic: String, msg: String): Boolean
}
