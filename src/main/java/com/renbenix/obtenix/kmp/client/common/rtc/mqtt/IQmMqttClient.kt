/*
 * Defines the contract for an MQTT client: create it, connect, subscribe, publish and close, with
 * outcomes reported through the nullable callback properties. The deprecated createClient builds a
 * URL and credentials and delegates to the five-argument version. The two-argument publish routes
 * its results into onPublishSuccess and onPublishFail.
 */
package com.renbenix.obtenix.kmp.client.common.rtc.mqtt

import kotlinx.datetime.Clock

interface IQmMqttClient {
    fun createClient(
        mqttServerUrl: String, mqttUser: String, mqttPassword: String, clientId: String, createClientTaskId: String
    )

    /**  @Deprecated: 2024.11.12: 请优先使用mqttServerUrl版本  */
    @Deprecated("2024.11.12: 请优先使用mqttServerUrl版本")
    fun createClient(useSsl: Boolean, serverIp: String, serverPort: Int, mqttClientId: String) {
        val mqttServerUrl = (if (useSsl) "ssl://" else "tcp://") + serverIp + ":" + serverPort
        val mqttUser = mqttClientId
        // The password is the current epoch milliseconds, so it differs on each call. The client
        // id and task id are passed on as empty strings.
        val mqttPassword =
            Clock.System.now().toEpochMilliseconds().toString()
        createClient(mqttServerUrl, mqttUser, mqttPassword, "", "")
    }

    fun isConnected(): Boolean
    fun connect(timeout: Int, keepalive: Int)

    fun subscribe(topic: String)

    fun unsubscribe(topic: String)

    fun publish(topic: String, msg: String):Boolean {
        // The callback properties are read when the outcome fires, not when publish is called. If
        // a callback is unset at that moment, the result is dropped without notice.
        return publish(topic, msg, onSuccess = {onPublishSuccess?.invoke(it)},
            onFail = { msg, exception ->onPublishFail?.invoke(msg, exception)})
    }

    fun publish(
        topic: String,
        msg: String,
        onSuccess: (message: String) -> Unit,
        onFail: (message: String, exception: Throwable?) -> Unit
    ): Boolean

    fun closeClient()

    ////////////////////////////////////////////////////////////////////
    var onLibMessageArrived: ((topic: String?, message: String?) -> Unit)?
    var onLibConnectionLost: ((message: String?, exception: Throwable?) -> Unit)?
    ////////////////////////////////////////////////////////////////////
    var onConnectSuccess:((message: String?) -> Unit)?
    var onConnectFail:((message: String?, exception: Throwable?) -> Unit)?
    var onSubscribeSuccess: ((message: String?) -> Unit)?
    var onSubscribeFail: ((message: String?, exception: Throwable?) -> Unit)?
    var onPublishSuccess: ((message: String) -> Unit)?
    var onPublishFail: ((message: String?, exception: Throwable?) -> Unit)?
}
