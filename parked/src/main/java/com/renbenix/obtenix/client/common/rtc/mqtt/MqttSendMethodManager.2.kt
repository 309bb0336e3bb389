package com.renbenix.obtenix.client.common.rtc.mqtt

import java.util.concurrent.CancellationException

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
        // A failed retry of the previously selected url falls through to the full list without
        // calling onFailure or retryDelay.
        if (request(selectedApiProxyUrl)) {
            return true
        }
    }
    apiProxyUrlList.forEach { urlString ->
        try {
            if (request(urlString)) {
                onUrlSelected(urlString)
                return true
            } else {
                onFailure(urlString, null)
            }
        } catch (ex: Exception) {
            // Coroutine cancellation is rethrown instead of being reported as a url failure, which
            // also stops the loop.
            if (ex is CancellationException) {
                throw ex
            }
            onFailure(urlString, ex)
        }
        // Runs after every failed url, including the last one, before returning false.
        retryDelay()
    }
    return false
}
