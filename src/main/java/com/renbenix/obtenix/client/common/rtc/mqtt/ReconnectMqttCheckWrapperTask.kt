/*
 * Hands the start lock's last start time to the retry manager, which then runs the guarded connect
 * routine.
 */
package com.renbenix.obtenix.client.common.rtc.mqtt

/**
 * 连接任务包装使用频次、网络等校验
 */
internal suspend fun reconnectMqttCheckWrapperTask() {
        MqttConnectRetryManager.reconnectMqttInternalAndFrequencyCheckWrapper(MqttUtil.startMqttLock.taskStartTime) {
                MqttUtil.startMqttConnectUnlessNetworkNotOkWrapper()
        }
}
