/*
 * Supplies the MQTT connection parameters: URI, user name, password and topic. Each getter first
 * reads the first entry of MqttServerStorage's server list and otherwise falls back to fields of
 * the current user on the app instance. A missing URI gives null and the other values give empty
 * strings, and every value is read fresh on each access.
 */
package com.obtenix.qmsdk.mqtt

import com.renbenix.obtenix.legacy.ILegacyAppInst
import com.renbenix.obtenix.platform.log.ILogger
import com.obtenix.qmsdk.SdkContext

internal object MqttContextManager {

    private val sLog: ILogger
        get() = SdkContext.getLogger()

    private val appInst: ILegacyAppInst?
        get() = SdkContext.getAppInst()


    val mqttServerUri: String?
        get() = getMqttServerUri(false)
    /**
     *  获取mqtt服务器地址，优先从mqttServerInfo中获取地址参数
     *
     * 根据老逻辑，mqttServerInfo无法获取到时，仍然尝试从userInfo中获取地址参数作为补偿（mqtt_rsa_server_ip/mqtt_rsa_port参数）
     *
     */
    fun getMqttServerUri(skipLogPrint: Boolean): String? {
        val storage = MqttServerStorage.getInstance()
        val mqttServerInfoList = storage.mqttServerUriList

        // Only the first stored entry is used; a null or empty list switches to the legacy user
        // fields.
        if (mqttServerInfoList != null && mqttServerInfoList.size > 0) {
            return mqttServerInfoList[0].uri
        }


        // 在上面的方法拿不到host的时候，这里从userinfo中获取到地址作为补偿
        val userInfo = appInst?.userMe
        val mqttServerIp = userInfo?.mqtt_rsa_server_ip
        // A missing app instance, user or port gives 0, so with a blank ip the lookup ends in
        // null.
        val mqttServerPort = appInst?.userMe?.mqtt_rsa_port ?: 0

        if (mqttServerIp.isNullOrBlank() || mqttServerPort == 0) {
            sLog.error("mqtt server url info not exist")
            return null
        }

        val serverUri = convertLegacyIpPortToFullUri(mqttServerIp, mqttServerPort, skipLogPrint)

        return serverUri
    }

    fun convertLegacyIpPortToFullUri(host: String, port: Int, skipLogPrint: Boolean): String {
        var host = host
        var prefix = "ssl://"
        if (host.contains("app.vendor.example")) {
            if (!skipLogPrint) {
                sLog.info("found mqtt BUG SERVER IP, to replace")
            }
            host = host.replace("app.vendor.example", "msg.vendor.example")
        }

        if (port == 18833) {
            prefix = "tcp://"
        }

        return "$prefix$host:$port"
    }

    val mqttServerUser: String
        get() {
            val mqttServerInfoList = MqttServerStorage.getInstance().mqttServerUriList
            if (mqttServerInfoList != null && mqttServerInfoList.size > 0) {
                // When the list has an entry, a null username gives "" and the user info is not
                // consulted.
                return mqttServerInfoList[0].username ?: ""
            }

            val userInfo = appInst?.userMe ?: return ""
            return userInfo.mqttUser ?: ""
        }

    val mqttServerPassword: String
        get() {
            val mqttServerInfoList = MqttServerStorage.getInstance().mqttServerUriList
            if (mqttServerInfoList != null && mqttServerInfoList.size > 0) {
                return mqttServerInfoList[0].password ?: ""
            }

            val userInfo = appInst?.userMe ?: return ""
            return userInfo.mqttPassword ?: ""
        }

    /**
     * The topic comes only from user info, never from the stored server list.
     */
    val mqttTopic: String
        get() {
            val userInfo = appInst?.userMe ?: return ""
            return userInfo.topic_tome ?: ""
        }

    @JvmStatic
    @Deprecated(message = "请使用kotlin的单例访问，这是老的java方法")
    fun getInstance(): MqttContextManager = this
}
