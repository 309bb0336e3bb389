/*
 * Suspending yes/no check of whether the network allows an MQTT connection; call it from a
 * coroutine.
 */
package com.renbenix.obtenix.client.common.rtc.mqtt

interface IMqttNetworkConnectivityChecker {
    suspend fun isNetworkOkToConnectMqtt(): Boolean
}
