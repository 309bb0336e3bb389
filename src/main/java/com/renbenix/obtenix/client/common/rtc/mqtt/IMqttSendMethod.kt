/*
 * Holds string constants for the two send routes and the api proxy architectures.
 * MqttApiProxyContextManager matches the architecture values against a comma-separated config
 * field.
 */
package com.renbenix.obtenix.client.common.rtc.mqtt

/**
 * 用于描述了当前MQTT推送服务的发送路由方式（通过直接广播桥接，还是通过appserver代理）
 */
interface IMqttSendMethod {
    companion object {
        // old way: broker_bridge
        val SEND_METHOD_LEGACY_BROKER_BRIDGE = "broker_bridge"
        /**
         * In each pair, the method constant and the server-type constant hold the same string.
         */
        val SERVER_TYPE_LEGACY_BROKER_BRIDGE = "broker_bridge"

        // 通过server apiproxy发送
        val SEND_METHOD_API_REQUEST_PROXY = "api_proxy"
        val SERVER_TYPE_API_REQUEST_PROXY = "api_proxy"

        val API_PROXY_ARCH_STANDALONE = "standalone"  // 远程独立部署的服务器架构
        val API_PROXY_ARCH_APP_SERVER = "appserver"  // app服务器架构
        val API_PROXY_ARCH_PEER_SERVER = "peerserver"  // peer cluster服务器架构
    }
}
