/*
 * Sends an MQTT payload to a peer by one of two routes: it is either published directly over the
 * MQTT client or posted to an HTTP API proxy that pushes it with the selected MQTT server's
 * credentials. MqttSendMethodSupportChecker picks the route, and each choice can be logged as a
 * diagnostic event tagged with the groupId taken from the payload. The proxy route gives the
 * top-level sendMqttMessageByApiProxy a request lambda and callbacks. That function tries the last
 * successful proxy URL first, then each listed URL with a pause after each failure, and stores the
 * URL that worked in MqttApiProxyContextManager for the next send.
 */
package com.renbenix.obtenix.client.common.rtc.mqtt

import com.renbenix.obtenix.client.common.rtc.diagnostic.CallTraceLogHelper
import com.renbenix.obtenix.kmp.client.common.rtc.notification.INotificationPeerInfo
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.network.qmrequest.callback.impl.XjbWebResultSuspendUtil
import com.renbenix.obtenix.network.qmrequest.requestservice.msg.RtcPushMsgRequestService
import kotlinx.coroutines.delay
import org.json.JSONObject
import java.util.concurrent.CancellationException

/**
 * MQTT 消息发送方式选择器。
 *
 * 当前保持现有 MQTT / API 代理发送通道不变，只负责选择 MQTT 发送方式。
 */
object MqttSendMethodManager {

    suspend fun sendMqttMessageWrapper(
        peerInfo: INotificationPeerInfo,
        payload: String,
        isSyncWait: Boolean,
        logDetailedDiagnostic: Boolean = true,
    ): Boolean {
        // When this check is true the payload is published directly over MQTT, and the API proxy
        // path below is skipped entirely.
        if (MqttSendMethodSupportChecker.isSelfToUseApiProxySendDisabledWithCache()) {
            // A null token becomes an empty string.
            val peerToken = peerInfo.peerToken.orEmpty()
            if (logDetailedDiagnostic) {
                Logger.info(
                    CallTraceLogHelper.buildEvent(
                        event = "mqtt_send_method_selected",
                        groupId = extractGroupId(payload),
                        peerId = peerInfo.peerId,
                        payload = payload,
                        sendMethod = "mqtt_direct",
                        mqttHealth = MqttUtil.buildMqttHealthDiagnosticInfo(),
                        result = if (isSyncWait) "direct_sync_wait" else "direct_async",
                    )
                )
            }
            return if (isSyncWait) {
                MqttUtil.publishSyncWait(peerToken, payload)
            } else {
                MqttUtil.publishAsync(peerToken, payload)
            }
        }

        if (logDetailedDiagnostic) {
            Logger.info(
                CallTraceLogHelper.buildEvent(
                    event = "mqtt_send_method_selected",
                    groupId = extractGroupId(payload),
                    peerId = peerInfo.peerId,
                    payload = payload,
                    sendMethod = "api_proxy",
                    mqttHealth = MqttUtil.buildMqttHealthDiagnosticInfo(),
                    result = "api_proxy_existing_path",
                )
            )
        }
        return sendMqttMessageByApiProxy(peerInfo, payload)
    }

    private suspend fun sendMqttMessageByApiProxy(
        peerInfo: INotificationPeerInfo,
        fullMsg: String,
    ): Boolean {
        // Without a selected or next MQTT server there are no credentials for the proxy push, so
        // the send fails before any request is made.
        val selectedMqttServer = MqttContextManager.getSelectedMqttServerOrNext()
        if (selectedMqttServer == null) {
            Logger.error("selectedMqttServer is null")
            return false
        }

        // One request service instance is shared by every URL attempt in this send.
        val rtcPushMsgRequestService = RtcPushMsgRequestService()
        // 调用本文件中的顶层函数, 依次尝试各个 API 代理地址
        return sendMqttMessageByApiProxy(
            selectedApiProxyUrl = MqttApiProxyContextManager.selectedApiProxyUrl,
            apiProxyUrlList = MqttApiProxyContextManager.getApiProxyUrlList(peerInfo, selectedMqttServer),
            request = { apiProxyUrl ->
                val mqttAccount = selectedMqttServer.username.orEmpty()
                val mqttPassword = selectedMqttServer.password.orEmpty()
                val response = rtcPushMsgRequestService.requestMqttPush(
                    peerInfo = peerInfo,
                    payload = fullMsg,
                    mqttUser = mqttAccount,
                    mqttPassword = mqttPassword,
                    apiUrl = apiProxyUrl,
                )
                XjbWebResultSuspendUtil.isResponseRetOK(
                    XjbWebResultSuspendUtil.parseResponse(response)
                )
            },
            retryDelay = {
                delay(1000)
            },
            onUrlSelected = { apiProxyUrl ->
                MqttApiProxyContextManager.selectedApiProxyUrl = apiProxyUrl
            },
            onFailure = { apiProxyUrl, t ->
                if (t == null) {
                    Logger.error("sendMqttMessageByApiProxy fail, $apiProxyUrl")
                } else {
                    Logger.error(t.stackTraceToString())
                }
            },
        )
    }

    /**
     * Expects JSON whose "msg" field holds a JSON string. For example,
     * {"msg":"{\"groupId\":\"g1\"}"} yields "g1", and an inner object without groupId yields ""
     * from optString. A non-JSON payload or a blank msg yields null, because runCatching turns
     * parse errors into null.
     */
    private fun extractGroupId(payload: String): String? {
        return runCatching {
            val root = JSONObject(payload)
            val innerPayload = root.optString("msg")
            if (innerPayload.isBlank()) null else JSONObject(innerPayload).optString("groupId")
        }.getOrNull()
    }
}

/**
 * MqttSendMethod前后发送消息顺序的核心
 */
suspend fun sendMqttMessageByApiProxy(
    selectedApiProxyUrl: String?,
    apiProxyUrlList: List<String>,
    request: suspend (urlString: String) -> Boolean,
    retryDelay: suspend () -> Unit,
    onUrlSelected: (urlString: String) -> Unit,
    onFailure: (urlString: String, ex: Throwable?) -> Unit,
): Boolean {
    // 始终优先使用上次成功的url
    if (!selectedApiProxyUrl.isNullOrBlank()) {
        // A failure on the remembered URL is silent: there is no onFailure call and no retryDelay
        // before the list is tried.
        try {
            if (request(selectedApiProxyUrl)) {
                return true
            }
        } catch (ex: Exception) {
            // Cancellation is rethrown so a cancelled coroutine stops instead of moving on; every
            // other exception is swallowed.
            if (ex is CancellationException) {
                throw ex
            }
        }
    }
    // The remembered URL may also appear in this list and so be tried a second time.
    apiProxyUrlList.forEach { urlString ->
        try {
            if (request(urlString)) {
                // Only a success from the list calls onUrlSelected. A success on the remembered
                // URL returns early and leaves the stored URL unchanged.
                onUrlSelected(urlString)
                return true
            } else {
                onFailure(urlString, null)
            }
        } catch (ex: Exception) {
            if (ex is CancellationException) {
                throw ex
            }
            onFailure(urlString, ex)
        }
        // Runs after every failed URL, including the last. For example, three failing URLs give
        // three requests, three onFailure calls and three one-second waits from the caller before
        // false is returned.
        retryDelay()
    }
    // Also reached straight away when the list is empty and the remembered URL is missing or has
    // failed.
    return false
}
