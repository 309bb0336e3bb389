/*
 * Chooses api proxy URLs for reaching a peer from the stored MQTT config, and exposes a volatile
 * selectedApiProxyUrl. getApiProxyUrlList checks the comma-separated apiProxyArch for standalone,
 * then peerserver, then appserver, and returns the first usable result. Standalone needs a
 * non-empty configured list, and peerserver needs a non-blank URL derived from the peer's server;
 * if either fails, the next option is tried. With no match, it falls back to the proxy URL derived
 * from the client's own MQTT server.
 */
package com.renbenix.obtenix.client.common.rtc.mqtt

import com.renbenix.obtenix.config.ServerAddressStorage
import com.renbenix.obtenix.kmp.client.common.rtc.mqtt.util.MqttApiProxyHelper
import com.renbenix.obtenix.kmp.client.common.rtc.notification.INotificationPeerInfo
import com.renbenix.obtenix.kmp.common.string.CommaSeparatorStringHelper
import com.renbenix.obtenix.log.Logger

/**
用于维护mqtt api proxy相关信息
 */
object MqttApiProxyContextManager {
    /**
     * Volatile, so a write on one thread is visible to readers on other threads; nothing in this
     * object assigns it.
     */
    @Volatile
    var selectedApiProxyUrl: String? = null

    fun getApiProxyUrlList(peerInfo: INotificationPeerInfo, selfServer: MqttServerStorage.MqttServer): List<String> {
        val mqttConfigResult = MqttServerStorage.mqttConfigResult
        if (mqttConfigResult == null) {
            Logger.error("mqttConfigResult is null")
            // A missing config gives an empty list, not the self-server fallback.
            return listOf()
        }

        val strHelper = CommaSeparatorStringHelper()
        if (strHelper.isStrContainsValue(
                mqttConfigResult.apiProxyArch,
                IMqttSendMethod.Companion.API_PROXY_ARCH_STANDALONE
            )
        ) {
            val apiProxyUrlList = mqttConfigResult.apiProxyUrlList
            if (!apiProxyUrlList.isNullOrEmpty()) { //如果上面为独立apiproxy，但它的getapiproxyurllist是null，那就让全流程走默认peerserver apiproxy当做下一步fallback
                return apiProxyUrlList
            }
        }

        if (strHelper.isStrContainsValue(
                mqttConfigResult.apiProxyArch,
                IMqttSendMethod.Companion.API_PROXY_ARCH_PEER_SERVER
            )
        ) {
            val apiProxyUri = MqttApiProxyHelper.convertPeerServerToApiProxyServerUrl(peerInfo.peerServer)
            if (apiProxyUri.isNotBlank()) {
                return listOf(apiProxyUri)
            }
        }

        if (strHelper.isStrContainsValue(
                mqttConfigResult.apiProxyArch,
                IMqttSendMethod.Companion.API_PROXY_ARCH_APP_SERVER
            )
        ) {
            // Unlike the peerserver branch, this URL is returned even if the conversion yields a
            // blank string.
            return listOf(MqttApiProxyHelper.convertPeerServerToApiProxyServerUrl(ServerAddressStorage.getQm2HttpsServerUrl()))
        }

        // 默认使用自身mqtt服务器对应的apiproxy地址
        return listOf(MqttApiProxyHelper.convertPeerServerToApiProxyServerUrl(selfServer.uri))
    }
}
