/*
 * Issues app-encrypted login, logout and session-probe requests and returns their WebResults.
 * Login posts the LoginInfo under the "logininfo" field, while logout and the probe are encrypted
 * GETs. Login and logout pass a bare path, but the probe builds a full URL with basic app-info
 * parameters and turns retries off. A private enum lets one probe routine either route its result
 * through the special-return-code wrapper or invoke the request directly and return the
 * unprocessed result.
 */
package com.renbenix.obtenix.network.qmrequest.requestservice.auth

import com.renbenix.common.c2s.LoginResult
import com.renbenix.obtenix.api.WebApiHelper
import com.renbenix.obtenix.kmp.client.common.network.model.WebResult
import com.renbenix.obtenix.kmp.client.common.network.qmrequest.callback.XjbSpecialRetCodeSuspendUtil
import com.renbenix.obtenix.kmp.client.common.network.requestcontext.UrlBean
import com.renbenix.obtenix.kmp.common.api.c2s.LoginInfo
import com.renbenix.obtenix.network.qmrequest.XjbAppEncryptRequestUtil
import com.renbenix.obtenix.network.qmrequest.requestservice.BaseRequestService

class LoginSessionRequestService : BaseRequestService() {
    /**
     * Selects how requestLoginSessionTestProcedure treats the probe result.
     * STANDARD_LOGIN_RECOVERY goes through the special-return-code wrapper, and
     * RAW_FOR_WARM_RECOVERY calls the procedure directly.
     */
    private enum class TestConnectResponseHandling {
        STANDARD_LOGIN_RECOVERY,
        RAW_FOR_WARM_RECOVERY,
    }

    /**
     * 客户端密文发送完成登录信息
     */
    suspend fun requestAppLoginSuspend(paramInfo: LoginInfo): WebResult<LoginResult>? {
        // Relative path only. Unlike the probe, no host or app-info parameters are added here
        // before handing it to the encrypt utility.
        val url = "/app/login"
        val context = UrlBean.buildDefaultSuspendRequestContext(url)
        // The LoginInfo object is sent as the "logininfo" form field, with LoginResult as the
        // expected response type.
        val fullProcedure = suspend { XjbAppEncryptRequestUtil.doPostWithAppEncrypt(url, LoginResult::class.java, context, "logininfo", paramInfo) }
        return XjbSpecialRetCodeSuspendUtil.specialRetCodeProcessRequestWrapper(context, fullProcedure)
    }

    /**
     * 客户端密文发送完成登出信息
     */
    suspend fun requestAppLogoutSuspend(): WebResult<Any>? {
        val url = "/app/logout"
        val context = UrlBean.buildDefaultSuspendRequestContext(url)
        val handler = suspend { XjbAppEncryptRequestUtil.doGetWithAppEncrypt(url, Any::class.java, context) }
        return XjbSpecialRetCodeSuspendUtil.specialRetCodeProcessRequestWrapper(context, handler)
    }

    /**
     * 会话探测，结果经 XjbSpecialRetCodeSuspendUtil.specialRetCodeProcessRequestWrapper 统一处理特殊返回码
     */
    suspend fun requestLoginSessionTestOnly(): WebResult<Any>? =
        requestLoginSessionTestProcedure(TestConnectResponseHandling.STANDARD_LOGIN_RECOVERY)

    /**
     * 会话探测，直接返回原始结果，不走特殊返回码处理
     */
    suspend fun requestWarmSessionTestConnectRawSuspend(): WebResult<Any>? =
        requestLoginSessionTestProcedure(TestConnectResponseHandling.RAW_FOR_WARM_RECOVERY)

    /**
     * Shared by both public probe methods, so URL building and the disabled-retry setting stay
     * identical between them.
     */
    private suspend fun requestLoginSessionTestProcedure(
        responseHandling: TestConnectResponseHandling,
    ): WebResult<Any>? {
        // The probe URL already carries the host and app basic-info query parameters, unlike the
        // bare paths used by login and logout.
        val url = WebApiHelper.buildWebApiUrlWithHostUrlAndApiAppBasicInfoParams("/app/testconnect")
        val context = UrlBean.buildDefaultSuspendRequestContext(url)
        // Disabling retries makes a failed probe report immediately instead of repeating the
        // request.
        context.retryType = "disabled"
        val fullProcedure = suspend { XjbAppEncryptRequestUtil.doGetWithAppEncrypt(url, Any::class.java, context) }
        // The when is exhaustive over the two enum values, so adding a constant forces this branch
        // to be extended.
        return when (responseHandling) {
            TestConnectResponseHandling.STANDARD_LOGIN_RECOVERY ->
                XjbSpecialRetCodeSuspendUtil.specialRetCodeProcessRequestWrapper(context, fullProcedure)
            // Here the lambda is invoked directly, so its result bypasses
            // specialRetCodeProcessRequestWrapper entirely.
            TestConnectResponseHandling.RAW_FOR_WARM_RECOVERY ->
                fullProcedure()
        }
    }
}
