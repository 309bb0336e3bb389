/*
 * Sends a caller-prepared init_info string to the app server's /app/init endpoint and parses the
 * reply into an InitSessionResult. Both methods build the same POST, timed around the HTTP call,
 * and turn the response plus timing diagnostics into a WebResult. Each packages that work as an
 * unexecuted suspend lambda and returns whatever
 * XjbSpecialRetCodeSuspendUtil.specialRetCodeProcessRequestWrapper yields for it and the request
 * context. The only difference between the two is how the request context is built.
 */
package com.renbenix.obtenix.network.qmrequest.requestservice.auth

import com.renbenix.obtenix.config.ServerAddressStorage
import com.renbenix.obtenix.kmp.client.common.network.model.WebResult
import com.renbenix.obtenix.kmp.client.common.network.qmrequest.callback.XjbSpecialRetCodeSuspendUtil
import com.renbenix.obtenix.kmp.client.common.network.requestcontext.UrlBean
import com.renbenix.obtenix.kmp.common.api.c2s.InitSessionResult
import com.renbenix.obtenix.network.http.Response
import com.renbenix.obtenix.network.qmrequest.callback.impl.XjbAppEncryptedResultSuspendUtil
import com.renbenix.obtenix.network.qmrequest.requestclient.RequestClientFactory
import com.renbenix.obtenix.network.qmrequest.requestservice.BaseRequestService

class CustomAppEncryptedSessionRequestService : BaseRequestService() {
    /**
     * 初始化自定义加密会话，init_info 为调用方准备好的参数
     */
    suspend fun requestInitCustomEncryptedSession(paramValue: String): WebResult<InitSessionResult>? {
        // The full URL is rebuilt on every call from ServerAddressStorage, so a changed server
        // address takes effect on the next request.
        val url = ServerAddressStorage.getAppServerUrl() + "/app/init"
        val context = UrlBean.buildDefaultSuspendRequestContext(url)
        val params = mutableMapOf<String, String>()
        params["init_info"] = paramValue
        val fullProcedure = suspend {
            // Timing brackets only doPost. For a post that took 120 ms, buildDiagnostics receives
            // 120, excluding parsing time.
            val startTime = System.currentTimeMillis()
            // The client result is cast to Response. Any other runtime type makes the cast throw
            // ClassCastException inside the procedure.
            val responseFromClient2 = RequestClientFactory.getHttpRequestClient().doPost(url, params, context) as Response
            val diagnostics = XjbAppEncryptedResultSuspendUtil.buildDiagnostics(url, context, System.currentTimeMillis() - startTime)
            // also returns the parsed result unchanged after passing it and the diagnostics to the
            // conditional logger.
            XjbAppEncryptedResultSuspendUtil.parseResponse(responseFromClient2, InitSessionResult::class.java, diagnostics).also { result -> XjbAppEncryptedResultSuspendUtil.logDiagnosticsIfNeeded(result, diagnostics) }
        }
        return XjbSpecialRetCodeSuspendUtil.specialRetCodeProcessRequestWrapper(context, fullProcedure)
    }

    suspend fun requestWarmRebindCustomEncryptedSession(paramValue: String): WebResult<InitSessionResult>? {
        val url = ServerAddressStorage.getAppServerUrl() + "/app/init"
        // Uses the auth-header-flag context builder instead of the default one, which is the sole
        // behavioural difference from requestInitCustomEncryptedSession.
        val context = UrlBean.buildSuspendRequestContextWithAuthHeaderFlag(url)
        val params = mutableMapOf<String, String>()
        params["init_info"] = paramValue
        val fullProcedure = suspend {
            val startTime = System.currentTimeMillis()
            val responseFromClient2 = RequestClientFactory.getHttpRequestClient().doPost(url, params, context) as Response
            val diagnostics = XjbAppEncryptedResultSuspendUtil.buildDiagnostics(url, context, System.currentTimeMillis() - startTime)
            XjbAppEncryptedResultSuspendUtil.parseResponse(responseFromClient2, InitSessionResult::class.java, diagnostics).also { result -> XjbAppEncryptedResultSuspendUtil.logDiagnosticsIfNeeded(result, diagnostics) }
        }
        return XjbSpecialRetCodeSuspendUtil.specialRetCodeProcessRequestWrapper(context, fullProcedure)
    }
}
