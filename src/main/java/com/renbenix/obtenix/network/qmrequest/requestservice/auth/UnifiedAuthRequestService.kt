/*
 * Builds suspending POST requests for unified login and for the two-step auth preparation and
 * verify exchange. Each request goes through Qm2HttpsRequestUtil to a fixed path. Each method
 * builds a default request context for the same path it posts to. It then turns its input into a
 * parameter map and returns the nullable WebResult unchanged, with no special return-code wrapper
 * around the call.
 */
package com.renbenix.obtenix.network.qmrequest.requestservice.auth

import com.renbenix.obtenix.kmp.client.common.network.model.WebResult
import com.renbenix.obtenix.kmp.client.common.network.requestcontext.UrlBean
import com.renbenix.obtenix.kmp.common.api.c2s.AuthPreparationParam
import com.renbenix.obtenix.kmp.common.api.c2s.AuthPreparationResult
import com.renbenix.obtenix.kmp.common.api.c2s.AuthVerifyParam
import com.renbenix.obtenix.kmp.common.api.c2s.AuthVerifyResult
import com.renbenix.obtenix.kmp.common.api.c2s.UnifiedLoginResult
import com.renbenix.obtenix.network.qmrequest.requestservice.BaseRequestService
import com.renbenix.obtenix.network.qmrequest.util.Qm2HttpsRequestUtil
import com.renbenix.obtenix.network.util.BeanToMapUtil

/**
 * 统一认证相关（只创建请求上下文，不负责数据处理和回调逻辑）
 */
class UnifiedAuthRequestService : BaseRequestService() {

    /**
     * Sets tokenType to "aliyunsdk" and passes identity and secret on unchanged, so its result is
     * exactly that of requestUnifiedLoginSuspend.
     */
    suspend fun requestUnifiedLoginByAliyunSdkSuspend(identity: String, secret: String): WebResult<UnifiedLoginResult>? {
        return requestUnifiedLoginSuspend("aliyunsdk", identity, secret)
    }

    suspend fun requestUnifiedLoginSuspend(tokenType: String, identity: String, secret: String): WebResult<UnifiedLoginResult>?{
        // The same path literal is used for the context and for the POST below, so a change to the
        // endpoint must be made in both places.
        val requestContext = UrlBean.buildDefaultSuspendRequestContext("/web/api/qmauth/unified/authentication/login")
        // Each field goes in as a plain string entry under its own key, for example
        // tokenType=aliyunsdk for the SDK login.
        val paramMap = mutableMapOf<String, String>()
        paramMap["tokenType"] = tokenType
        paramMap["identity"] = identity
        paramMap["secret"] = secret
        return Qm2HttpsRequestUtil.doPostWithQm2Https("/web/api/qmauth/unified/authentication/login", UnifiedLoginResult::class.java, requestContext, paramMap)
    }

    suspend fun requestAuthPreparationSuspend(paramInfo: AuthPreparationParam): WebResult<AuthPreparationResult>? {
        val requestContext = UrlBean.buildDefaultSuspendRequestContext("/web/app/legacyplustwowayhttps/app/authpreparation")
        // Here the map comes from BeanToMapUtil instead of being built by hand, so the keys sent
        // are whatever that conversion produces from the bean.
        val param = BeanToMapUtil.beanToMap(paramInfo)
        return Qm2HttpsRequestUtil.doPostWithQm2Https(
            "/web/app/legacyplustwowayhttps/app/authpreparation",
            AuthPreparationResult::class.java,
            requestContext,
            param
        )
    }

    suspend fun requestAuthVerifySuspend(paramInfo: AuthVerifyParam): WebResult<AuthVerifyResult>? {
        val requestContext = UrlBean.buildDefaultSuspendRequestContext("/web/app/legacyplustwowayhttps/app/authverify")
        val param = BeanToMapUtil.beanToMap(paramInfo)

        return Qm2HttpsRequestUtil.doPostWithQm2Https(
            "/web/app/legacyplustwowayhttps/app/authverify",
            AuthVerifyResult::class.java,
            requestContext,
            param
        )
    }
}
