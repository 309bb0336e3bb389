/*
 * Implements ITokenActionRequest for one-key fusion auth by turning the SDK's token actions into
 * server requests. getAuthToken asks the server to prepare a token. It saves the returned state
 * under a key built from the current template id, then parses the embedded SDK result. verifyToken
 * routes by template id, either to a reset-password verify that takes that saved state or to
 * unified phone login. For a reset-password verify to carry the state, preparation must first run
 * for the same template. Preparation outcomes are logged with a request id, reason code and
 * elapsed time, while SDK payloads are logged only as presence and length.
 */
package com.renbenix.obtenix.phone.fusionauth

import android.content.Context

import com.renbenix.obtenix.client.phone.fusionauth.QmOneKeyFusionAuthManager
import com.renbenix.obtenix.client.phone.fusionauth.aliyunsdk.FusionAuthConfig
import com.renbenix.obtenix.client.phone.fusionauth.aliyunsdk.PackageUtil
import com.renbenix.obtenix.client.phone.fusionauth.aliyunsdk.net.GetAuthTokenResult
import com.renbenix.obtenix.client.phone.fusionauth.aliyunsdk.net.ResultUtils
import com.renbenix.obtenix.client.phone.fusionauth.aliyunsdk.net.VerifyTokenResult
import com.renbenix.obtenix.client.phone.fusionauth.aliyunsdk.utils.ITokenActionRequest
import com.renbenix.obtenix.client.phone.fusionauth.aliyunsdk.utils.PhoneUtils
import com.renbenix.obtenix.kmp.common.api.c2s.AuthPreparationParam
import com.renbenix.obtenix.kmp.common.api.c2s.AuthPreparationResult
import com.renbenix.obtenix.kmp.common.api.c2s.AuthVerifyParam
import com.renbenix.obtenix.kmp.common.api.c2s.AuthVerifyResult
import com.renbenix.obtenix.kmp.common.api.c2s.ExtraForUnifiedLogin
import com.renbenix.obtenix.kmp.common.api.c2s.ExtraForUnifiedLoginResult
import com.renbenix.obtenix.kmp.common.api.c2s.UnifiedLoginResult
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.network.qmrequest.RequestStateManager
import com.renbenix.obtenix.network.qmrequest.callback.impl.XjbWebResultSuspendUtil
import com.renbenix.obtenix.network.qmrequest.requestservice.auth.UnifiedAuthRequestService
import com.renbenix.obtenix.phone.security.XjbPhoneLoginManager
import com.renbenix.obtenix.platform.crypto.appcustomencrypt.AceEncryptHelper

import java.net.SocketTimeoutException
import java.util.UUID
import java.util.concurrent.CancellationException

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

object AliyunSdkHttpRequestWrapper : ITokenActionRequest {

    /**
     * One service instance is shared by every call on this singleton.
     */
    private val requestService = UnifiedAuthRequestService()

    /**
     * 获取认证Token
     */
    override suspend fun getAuthToken(context: Context): GetAuthTokenResult? {
        // The random id ties the start log line to its matching result line.
        val requestId = UUID.randomUUID().toString()
        val startedAt = System.currentTimeMillis()
        // The template id is read once, so the state key and the logs use the same value even if
        // the manager's current template changes while the request is in flight.
        val schemeCode = QmOneKeyFusionAuthManager.currentTemplateId
        val packageName = PhoneUtils.getPackageName(context)
        // 构建获取认证token的请求参数
        val request = buildAuthTokenRequestParam(platform = "Android", pkgName = packageName, pkgSign = PackageUtil.getSign(context))
        // The package name is logged only as a hex hash.
        Logger.info(
            "fusion_auth_preparation_request_start requestId=$requestId templateId=$schemeCode packageNameHash=${safeHash(packageName)}",
        )
        try {
            // 请求服务器侧获取认证token
            val response = requestService.requestAuthPreparationSuspend(request)
            val retCode = response?.retCode?.toString()
            if (XjbWebResultSuspendUtil.isResponseRetOK(response)) {
                // 暂存state
                val state = response?.data?.state
                // Without a template id there is no key, so the state is not saved and a later
                // reset-password verify has nothing under its key.
                if (schemeCode != null) {
                    val key = RequestStateManager.buildAliyunSdkPreparationKey(schemeCode)
                    RequestStateManager.saveAuthState(key, state)
                }
                val sdkResult = response?.data?.dataJsonStr
                val tokenResult = ResultUtils.getAuthTokenResult(sdkResult)
                // Checks run in order. A blank payload gives "empty_data" before any parse check,
                // and only "ok" counts as success.
                val reason = when {
                    sdkResult.isNullOrBlank() -> "empty_data"
                    tokenResult == null -> "parse_null"
                    tokenResult.model.isNullOrBlank() -> "model_blank"
                    else -> "ok"
                }
                val success = reason == "ok"
                logPreparationResult(
                    requestId = requestId,
                    templateId = schemeCode,
                    success = success,
                    reason = reason,
                    retCode = retCode,
                    elapsedMs = elapsedSince(startedAt),
                    tokenPresent = !tokenResult?.model.isNullOrBlank(),
                )
                Logger.info(sdkResultSummary("aliyun sdk preparation result", sdkResult))
                // tokenResult is returned even when reason is not "ok", so callers can receive a
                // result whose model is blank.
                return tokenResult
            }
            // A non-OK response is logged here and falls through to return null.
            logPreparationResult(
                requestId = requestId,
                templateId = schemeCode,
                success = false,
                reason = classifyPreparationFailureReason(retCode),
                retCode = retCode,
                elapsedMs = elapsedSince(startedAt),
                tokenPresent = false,
            )
        } catch (throwable: CancellationException) {
            // Cancellation is rethrown so coroutine cancellation propagates instead of being
            // logged as a network error below.
            throw throwable
        } catch (throwable: Exception) {
            // Any other exception is logged and swallowed, and the caller gets null.
            logPreparationResult(
                requestId = requestId,
                templateId = schemeCode,
                success = false,
                reason = classifyPreparationException(throwable),
                retCode = null,
                elapsedMs = elapsedSince(startedAt),
                tokenPresent = false,
            )
        }
        return null
    }

    /**
     * 校验认证token，由APP侧调用阿里云授权认证SDK得到此token。
     * 由服务器侧进行一次校验。
     */
    override suspend fun verifyToken(context: Context, token: String?): VerifyTokenResult? {
        val schemeCode = QmOneKeyFusionAuthManager.currentTemplateId
        // A reset-password template uses the verify endpoint; every other template, including
        // null, goes through unified login.
        if (FusionAuthConfig.isResetPasswordScene(schemeCode)) {
            return handleResetPasswordVerify(context, token)
        }
        return handleLoginVerify(context, token)
    }

    /**
     * 重置密码场景下调用认证校验接口，由服务器侧进行一次校验。
     */
    private suspend fun handleResetPasswordVerify(context: Context, token: String?): VerifyTokenResult? {
        val request = AuthVerifyParam()
        request.type = "aliyunsdk"
        // A null token is sent as an empty string.
        request.secret = token ?: ""
        request.action = "resetpwd"
        request.aceRsaSign = AceEncryptHelper.buildSignOfAceRsaRenbenixDefault()
        // 取出并清除获取token时暂存的state，随本次请求携带
        val schemeCode = QmOneKeyFusionAuthManager.currentTemplateId
        if (schemeCode != null) {
            val key = RequestStateManager.buildAliyunSdkPreparationKey(schemeCode)
            // Uses the same template-derived key that getAuthToken used when saving.
            request.state = RequestStateManager.getAndClearAuthState(key)
        }

        val response = requestService.requestAuthVerifySuspend(request)
        var sdkResult: String? = null
        if (XjbWebResultSuspendUtil.isResponseRetOK(response)) {
            // 保存服务器返回的state
            val state = response?.data?.state
            // The new state goes under a fixed key, independent of the template.
            RequestStateManager.saveAuthState("qmAuthVerify", state)
            sdkResult = response?.data?.extra?.sdkResult
        } else {
            // On failure sdkResult stays null and is still handed to the parser below.
            Logger.error("authVerify fail:" + response?.retCode)
        }

        Logger.info(sdkResultSummary("aliyun sdk authVerify", sdkResult))
        return ResultUtils.getVerifyTokenResult(sdkResult)
    }

    /**
     * 登录场景下调用统一登录接口，由服务器侧进行一次校验。
     */
    private suspend fun handleLoginVerify(context: Context, token: String?): VerifyTokenResult? {
        var sdkResult: String? = null

        val secret = token?:""
        val extra = buildLoginVerifyExtraRequestParam(platform = "Android")
        // Login runs through the phone login manager with type "aliyunsdk" and the token as
        // secret.
        val response = XjbPhoneLoginManager.doPhoneUnifiedLoginWithQmkeyAuth(
            "aliyunsdk",
            extra,
            secret,
        )
        if (XjbWebResultSuspendUtil.isResponseRetOK(response)) {
            sdkResult = response?.data?.extra?.sdkResult

        } else {
            Logger.error("requestUnifiedLoginByAliyunSdkSuspend fail:" + response?.retCode)
        }

        Logger.info(sdkResultSummary("aliyun sdk verify result", sdkResult))
        return ResultUtils.getVerifyTokenResult(sdkResult)
    }

    /**
     * 构建获取授权Token的请求参数，type的值为aliyunsdk。
     */
    private fun buildAuthTokenRequestParam(platform: String, pkgName: String?, pkgSign: String?): AuthPreparationParam {

        val request = AuthPreparationParam()

        // 授权Token所属类型(此处固定为aliyunsdk)
        request.type = "aliyunsdk"

        request.platform = platform
        // Only "Android" is passed from this file. The iOS branch puts the name into bundleId, and
        // any other value only logs, leaving the package fields unset.
        if (platform == "Android") {
            request.pkgName = pkgName
            request.pkgSign = pkgSign
        } else if (platform == "iOS") {
            request.bundleId = pkgName
        } else {
            Logger.error("unknown platform: " + platform)
        }

        // The request takes the scheme code from getSchemeCode(), not from the currentTemplateId
        // used for state keys.
        request.schemeCode = QmOneKeyFusionAuthManager.getSchemeCode()
        // Token lifetime is sent as a string of seconds: 3600 is one hour.
        request.durationSeconds = "3600"
        request.aceRsaSign = AceEncryptHelper.buildSignOfAceRsaRenbenixDefault()

        return request
    }

    private fun buildLoginVerifyExtraRequestParam(platform: String): ExtraForUnifiedLogin {
        // sdkParam为json字符串，包含platform和schemeCode
        val json = buildJsonObject {
            put("platform", platform)
            put("schemeCode", QmOneKeyFusionAuthManager.getSchemeCode())
        }
        val param = ExtraForUnifiedLogin()
        param.sdkParam = json.toString()
        return param
    }

    private fun sdkResultSummary(label: String, sdkResult: String?): String {
        // For example, "aliyun sdk verify result present:true, chars:42". The payload content
        // itself is never logged.
        return "$label present:${!sdkResult.isNullOrBlank()}, chars:${sdkResult?.length ?: 0}"
    }

    private fun logPreparationResult(
        requestId: String,
        templateId: String?,
        success: Boolean,
        reason: String,
        retCode: String?,
        elapsedMs: Long,
        tokenPresent: Boolean,
    ) {
        val message =
            "fusion_auth_preparation_result requestId=$requestId templateId=$templateId success=$success reason=$reason retCode=$retCode elapsedMs=$elapsedMs tokenPresent=$tokenPresent"
        // Failures are logged at error level so they stand out from successful preparations.
        if (success) {
            Logger.info(message)
        } else {
            Logger.error(message)
        }
    }

    private fun classifyPreparationFailureReason(retCode: String?): String {
        // A non-blank retCode means the server answered but not with OK. A null or blank code is
        // treated as no usable response.
        if (!retCode.isNullOrBlank()) {
            return "ret_not_ok"
        }
        return "network_error"
    }

    private fun classifyPreparationException(exception: Exception): String {
        return if (containsTimeout(exception)) "timeout" else "network_error"
    }

    private fun containsTimeout(throwable: Throwable?): Boolean {
        // Walks the cause chain. For example, an IOException caused by a SocketTimeoutException
        // counts as a timeout, as does any exception whose message contains "timeout" in any case.
        var current = throwable
        while (current != null) {
            if (current is SocketTimeoutException) {
                return true
            }
            val message = current.message.orEmpty()
            if (message.contains("timeout", ignoreCase = true)) {
                return true
            }
            current = current.cause
        }
        return false
    }

    private fun elapsedSince(startedAt: Long): Long {
        // Clamped to 0 in case the wall clock moved backward during the request.
        return (System.currentTimeMillis() - startedAt).coerceAtLeast(0L)
    }

    private fun safeHash(value: String?): String {
        // Int.toString(16) keeps the sign, so negative hashes start with "-". A null value logs as
        // "null".
        return value?.hashCode()?.toString(radix = 16) ?: "null"
    }
}
