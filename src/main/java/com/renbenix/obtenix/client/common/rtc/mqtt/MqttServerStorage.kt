/*
 * Holds process-wide MQTT state as mutable globals: the server list and the latest config result.
 * MqttSendMethodSupportChecker reads its disabled and enabled send method lists.
 */
package com.renbenix.obtenix.client.common.rtc.mqtt

import com.renbenix.obtenix.kmp.common.api.bean.MqttServerRetrieveResult
import com.renbenix.obtenix.kmp.common.string.CommaSeparatorStringHelper

/**
 * MQTT 服务相关上下文的核心数据
 */
object MqttServerStorage {
    var mqttServerUriList: List<MqttServer>? = null
    var mqttConfigResult: MqttServerRetrieveResult? = null

    class MqttServer(
        val uri: String?,
        val username: String?,
        val password: String?,
        /**
         * 服务器指定的发送方法
         * @see IMqttSendMethod.SERVER_TYPE_LEGACY_BROKER_BRIDGE
         * @see IMqttSendMethod.SERVER_TYPE_API_REQUEST_PROXY
         */
        val types: String?,
    ) {
        /**
         * Computed once at construction; null or blank types default to legacy bridge support,
         * whereas proxy support below needs the proxy type listed explicitly.
         */
        val isLegacyBrokerBridgeSupport: Boolean =
            types.isNullOrBlank() || CommaSeparatorStringHelper().isStrContainsValue(types, IMqttSendMethod.SERVER_TYPE_LEGACY_BROKER_BRIDGE)
        val isApiProxySupport: Boolean =
            CommaSeparatorStringHelper().isStrContainsValue(types, IMqttSendMethod.SERVER_TYPE_API_REQUEST_PROXY)
    }
}
