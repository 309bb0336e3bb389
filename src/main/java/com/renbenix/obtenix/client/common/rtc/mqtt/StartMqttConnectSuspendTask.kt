/*
 * Moves to the next HA MQTT server, unless a connectivity checker exists and reports the network
 * unfit; with no checker at all, the switch always happens.
 */
package com.renbenix.obtenix.client.common.rtc.mqtt

/**
 * 连接前按网络状况切换 HA MQTT 服务器
 */
internal suspend fun startMqttConnectSuspendTask() {
        val checker = MqttNetworkConnectivityCheckManager.mqttNetworkConnectivityChecker
        // 网络检查工具为空，直接切换HaServer
        if (null == checker) {
                MqttContextManager.selectNextHaMqttServer()
        } else {
                // 网络可用，切换HaServer
                if (checker.isNetworkOkToConnectMqtt()) {
                        MqttContextManager.selectNextHaMqttServer()
                }
        }
}
