/*
 * Groups reset steps around MQTT connections. resetBeforeNewConnect drops the chosen API proxy
 * URL, while forceResetMqttSession clears the send-method cache and the selected server.
 */
package com.renbenix.obtenix.client.common.rtc.mqtt

import com.renbenix.obtenix.log.Logger

/**
 * MQTT Session 管理（跨资源的生命周期管理）
 */
object MqttSessionManager {
    /**
     * 新连接前调用，清除已选的 API 代理地址
     */
    fun resetBeforeNewConnect() {
        MqttApiProxyContextManager.selectedApiProxyUrl = null
    }

    fun forceResetMqttSession() {
        Logger.info("forceResetMqttSession")
        MqttSendMethodSupportChecker.clearCache()
        MqttContextManager.clearSelectedMqttServer()
    }

    fun resetAfterNewConnected() {
        // 无需处理
    }
}
