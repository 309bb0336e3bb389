/*
 * Holds one shared, settable connectivity checker, which is null until something assigns it.
 */
package com.renbenix.obtenix.client.common.rtc.mqtt

object MqttNetworkConnectivityCheckManager {
    var mqttNetworkConnectivityChecker: IMqttNetworkConnectivityChecker? = null
}
