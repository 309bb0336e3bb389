/*
 * Reports whether the current network state allows starting an MQTT connection.
 */
package com.obtenix.qmsdk.mqtt

internal interface IMqttNetworkConnectivityChecker {
    fun isNetworkOkToConnectMqtt(): Boolean
}
