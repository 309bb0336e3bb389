/*
 * Fetches the MQTT server list over HTTP and stores it in MqttServerStorage, acting as the
 * IMqttServerRetriever that RtcMqttInitializer installs. A volatile flag, checked under a lock,
 * keeps retrieveMqttServer from starting a second fetch while one is in flight. The request runs
 * in a coroutine on the default scope, clears the flag, turns each returned entry into a
 * MqttServer and reports success or error to MqttUtil. A separate path builds a one-entry list
 * from legacy login data, but only when configuration enables it and the stored list is empty, so
 * it never replaces a fetched list.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.mqtt

import com.renbenix.common.c2s.MqttServerRetrieveResultLegacy
import com.renbenix.obtenix.client.common.rtc.mqtt.IMqttServerRetriever
import com.renbenix.obtenix.client.common.rtc.mqtt.MqttContextManager
import com.renbenix.obtenix.client.common.rtc.mqtt.MqttServerStorage
import com.renbenix.obtenix.client.common.rtc.mqtt.MqttUtil
import com.renbenix.obtenix.kmp.client.common.config.AppConfig
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.network.qmrequest.callback.impl.XjbWebResultSuspendUtil
import com.renbenix.obtenix.network.qmrequest.requestservice.config.MqttConfigRequestService
import com.renbenix.obtenix.platform.thread.ThreadPoolExecutorManager
import kotlinx.coroutines.launch

object MqttServerRetriever : IMqttServerRetriever {

    // 獲取MQTT服務器結果
    @Volatile
    private var isRetrievingMqtt: Boolean = false

    @Synchronized
    override fun retrieveMqttServer() {
        Logger.info("retrieveMqttServer:$isRetrievingMqtt")
        if (isRetrievingMqtt) {
            // already in retrieving
            return
        }
        isRetrievingMqtt = true

        ThreadPoolExecutorManager.getDefaultScope().launch {
            val service = MqttConfigRequestService()
            val webResult = service.requestMqttConfigRetrieveSuspend()
            val success = XjbWebResultSuspendUtil.isResponseRetOK(webResult)
            // Cleared before the result is processed, so another retrieve may start while this one
            // is still storing its list.
            isRetrievingMqtt = false
            if (success) {
                try {
                    // The whole config result is stored even when its server list turns out null
                    // or empty.
                    MqttServerStorage.mqttConfigResult = webResult?.data
                    val dataList = webResult?.data?.mqttServerList
                        Logger.info("new mqtt result:${dataList?.size ?: "null"}")
                        // An entry whose construction throws is logged and skipped, so three
                        // entries with one failure give a two-entry list. Null or empty data still
                        // stores an empty list and counts as success.
                        val mqttServerList = mutableListOf<MqttServerStorage.MqttServer>()
                        if (!dataList.isNullOrEmpty()) {
                            for (server in dataList) {
                                try {
                                    val mqttServer = MqttServerStorage.MqttServer(
                                        server.uri, server.user, server.pwd, server.types
                                    )
                                    mqttServerList.add(mqttServer)
                                } catch (e: Exception) {
                                    Logger.error(e.stackTraceToString())
                                }
                            }
                        }
                    MqttServerStorage.mqttServerUriList = mqttServerList
                    MqttUtil.onMqttServerRetrieveSuccess()
                } catch (e: Exception) {
                    Logger.error("mqtt get ex:" + e.stackTraceToString())
                    MqttUtil.onMqttServerRetrieveError()
                }
            } else {
                Logger.error("mqtt get error!")
                MqttUtil.onMqttServerRetrieveError()
            }
        }
    }

    override fun isMqttServerRetrieving(): Boolean {
        return isRetrievingMqtt
    }

    //-------------------------------------------------------------------------------------

    private fun updateMqttServerStorageByLegacyData(legacyData: MqttServerRetrieveResultLegacy) {
        // Unpacks the legacy object into the public overload below.
        updateMqttServerStorageByLegacyData(
            legacyData.ip, legacyData.port, legacyData.user, legacyData.passwd
        )
    }

    // 用登录返回的旧版 mqtt 信息设置服务器列表（仅在已启用且当前列表为空时）
    fun updateMqttServerStorageByLegacyData(
        mqttIp: String?, mqttPort: Int, mqttUser: String?, mqttPwd: String?
    ) {
        // Compared as a string, so any value other than exactly "true" turns the legacy path off.
        if (AppConfig.mqttServerInfoFromLoginEnabled != "true") {
            Logger.info("login legacy mqtt info ignored, use qm2https api mqttlist only")
            return
        }

        val curMqttList: List<MqttServerStorage.MqttServer>? =
            MqttServerStorage.mqttServerUriList
        // A non-empty list, whether fetched or set earlier, is never overwritten by legacy data.
        if (curMqttList != null && curMqttList.isNotEmpty()) {
            Logger.info("mqttServerUriList already exist, ignore legacy data")
            return
        }

        // Needs a positive port and a non-blank IP. For example, port 0 or a blank IP leaves the
        // stored list unchanged.
        if (mqttPort > 0 && !mqttIp.isNullOrBlank()) {
            val list: MutableList<MqttServerStorage.MqttServer> = ArrayList()

            val serverUri =
                MqttContextManager.convertLegacyIpPortToFullUri(mqttIp, mqttPort, false)
            list.add(
                MqttServerStorage.MqttServer(serverUri, mqttUser, mqttPwd, null)
            )
            MqttServerStorage.mqttServerUriList = list
        }
    }

    @Deprecated("请使用kotlin的单例访问，这是老的java方法")
    @JvmStatic
    fun getInstance(): MqttServerRetriever {
        // Returns the singleton itself for Java callers.
        return this
    }

}
