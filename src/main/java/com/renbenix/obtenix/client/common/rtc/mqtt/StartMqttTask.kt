/*
 * Runs the lock-guarded, network-checked MQTT connect routine from a suspend context.
 */
package com.renbenix.obtenix.client.common.rtc.mqtt

/**
 * 启动 MQTT 连接
 */
internal suspend fun startMqttTask() {
        MqttUtil.startMqttConnectUnlessNetworkNotOkWrapper()
}
