/*
 * Remembers the MQTT server chosen for connecting and picks the next one from MqttServerStorage in
 * a high-availability rotation. getSelectedMqttServerOrNext returns the remembered server or
 * selects one. selectNextHaMqttServer picks at random among servers that match the current send
 * method and have not yet been tried, recording each picked URI. Once every eligible server has
 * been tried, the tried set is emptied and null is returned, so the next call starts a new round.
 * The object also builds URIs from legacy host and port pairs, reads the user's topic and holds
 * the retriever that MqttConnectRetryManager calls.
 */
package com.renbenix.obtenix.client.common.rtc.mqtt

import com.renbenix.obtenix.kmp.client.common.log.ILogger
import com.renbenix.obtenix.log.CalledByLogMsgHelper
import com.renbenix.obtenix.log.Logger
import com.obtenix.qmsdk.SdkContext

object MqttContextManager {

    @JvmStatic
    @Deprecated("请使用kotlin的单例访问，这是老的java方法")
    fun getInstance(): MqttContextManager {
        return MqttContextManager
    }

    /**
     * This server is cleared only by clearSelectedMqttServer and is replaced by each successful
     * selection.
     */
    private var selectedMqttSever: MqttServerStorage.MqttServer? = null

    // ha(high availability) test
    private val haAlreadyTestServerUriSet = mutableSetOf<String>()

    /**
     * 清空选择的mqtt server uri
     */
    fun clearSelectedMqttServer() {
        // The next getSelectedMqttServerOrNext call will then pick a new server.
        selectedMqttSever = null
    }

    fun getSelectedMqttServerOrNext(): MqttServerStorage.MqttServer? {
        Logger.info("getSelectedMqttServerOrNext, " + CalledByLogMsgHelper().upperLevelCalledByLog)
        val mqttServer = selectedMqttSever
        return if (mqttServer == null) {
            selectNextHaMqttServer()
        } else {
            mqttServer
        }
    }

    @Synchronized
    fun selectNextHaMqttServer(): MqttServerStorage.MqttServer? {
        Logger.info("selectNextHaMqttServer:" + MqttServerStorage.mqttServerUriList?.size + ", " + CalledByLogMsgHelper().upperLevelCalledByLog)
        // If no server list is stored, nothing is selected and the tried set is left as it is.
        val mqttServerList = MqttServerStorage.mqttServerUriList ?: return null

        try {
            val isSelfToUseApiProxySendDisabled = MqttSendMethodSupportChecker.isSelfToUseApiProxySendDisabled()
            Logger.info("self to use api-proxy disabled:$isSelfToUseApiProxySendDisabled")

            // The send mode decides the pool: legacy bridge support when api-proxy sending is
            // disabled, api-proxy support otherwise.
            val mqttServerListAfterFilter = if (isSelfToUseApiProxySendDisabled) {
                mqttServerList.filter {
                    it.isLegacyBrokerBridgeSupport && !haAlreadyTestServerUriSet.contains(it.uri)
                }
            } else {
                mqttServerList.filter {
                    it.isApiProxySupport && !haAlreadyTestServerUriSet.contains(it.uri)
                }
            }

            // Example: with three eligible servers, three calls return each one once in random
            // order, the fourth returns null and resets, and the fifth starts over.
            // selectedMqttSever keeps its old value here.
            if (mqttServerListAfterFilter.isEmpty()) {
                Logger.info("all mqtt servers ha tested, no more")
                Logger.info("all mqtt servers ha select auto-reset")
                resetHaSelectStatus()
                return null
            }
            val mqttServer = mqttServerListAfterFilter.random()
            haAlreadyTestServerUriSet.add(mqttServer.uri.orEmpty())
            selectedMqttSever = mqttServer
            Logger.info("mqtt ha selected:" + mqttServer.uri)
            return mqttServer
        } catch (e: Exception) {
            Logger.error(e.stackTraceToString())
        }

        return null
    }

    /**
     * @param skipLogPrint 是否跳过日志打印
     */
    fun convertLegacyIpPortToFullUri(host: String, port: Int, skipLogPrint: Boolean): String {
        val bugServer = "old.broker.example"
        val newHost: String
        // In any host containing the old broker name, that part is swapped for the new name; the
        // port is kept.
        if (host.contains(bugServer)) {
            if (!skipLogPrint) {
                logger.info("found mqtt BUG SERVER IP, to replace")
            }

            newHost = host.replace(bugServer, "new.broker.example")
        } else {
            newHost = host
        }

        return if (port == 18833) {
            "tcp://$newHost:$port"
        } else {
            "ssl://$newHost:$port"
        }
    }

    fun getMqttTopic(): String {
        // Returns an empty string, not null, when the app instance, the current user or its topic
        // is missing.
        if (SdkContext.getAppInst() == null) {
            return ""
        }
        val userMe = SdkContext.getAppInst().userMe ?: return ""
        return userMe.topic_tome ?: return ""
    }

    @Synchronized
    fun resetHaSelectStatus() {
        Logger.info("resetHaSelectStatus")
        haAlreadyTestServerUriSet.clear()
    }

    /**
     * When this is null, MqttConnectRetryManager skips server retrieval but still resets its
     * count.
     */
    var mqttServerRetriever: IMqttServerRetriever? = null

    private val logger: ILogger
        get() = SdkContext.getLogger()

}
