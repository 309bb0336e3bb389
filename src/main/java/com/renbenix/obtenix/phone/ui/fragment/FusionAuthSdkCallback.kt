/*
 * Bridges Alicom Fusion SDK callbacks to FusionAuthLoginFragment and a shared
 * CompletableDeferred<Boolean>. Token updates block the SDK's calling thread for up to 8 seconds
 * while a coroutine fetches a token. A usable token is stored in GlobalInfoManager; any other
 * outcome goes to the fragment's handleFusionAuthTokenUnavailable with the same deferred.
 * Token-auth success completes the deferred with true. Verification results are moved onto the
 * default coroutine scope and handed to fragment tasks.
 */
package com.renbenix.obtenix.phone.ui.fragment

import com.alicom.fusion.auth.AlicomFusionAuthCallBack
import com.alicom.fusion.auth.HalfWayVerifyResult
import com.alicom.fusion.auth.error.AlicomFusionEvent
import com.alicom.fusion.auth.token.AlicomFusionAuthToken
import com.renbenix.obtenix.client.phone.fusionauth.aliyunsdk.GlobalInfoManager
import com.renbenix.obtenix.client.phone.fusionauth.aliyunsdk.utils.FusionAuthTokenFetchResult
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.platform.thread.ThreadPoolExecutorManager
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch
import java.util.UUID
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

/**
 * Alicom Fusion SDK 认证回调。
 */
internal class FusionAuthSdkCallback(
    private val fragment: FusionAuthLoginFragment,
    private val deferred: CompletableDeferred<Boolean>
) : AlicomFusionAuthCallBack {

    /**
     * The SDK needs a token object back synchronously, so one is always returned, even when it
     * carries no token. The per-call requestId ties this call's logs and failure results together.
     */
    override fun onSDKTokenUpdate(): AlicomFusionAuthToken {
        val requestId = UUID.randomUUID().toString()
        Logger.info("fusion_auth_token_update_start requestId=$requestId templateId=${fragment.currentTemplateId} suppressAutoInternalAuthError=${fragment.suppressAutoInternalAuthError} userInitiated=${fragment.hasUserInitiatedAuthAction}")
        val authToken = AlicomFusionAuthToken()
        val latch = CountDownLatch(1)
        // The coroutine sets resultRef before countDown. A successful await therefore sees the
        // stored result, and null falls back to the "exception" failure.
        val resultRef = AtomicReference<FusionAuthTokenFetchResult?>()
        // 在后台协程中获取 token，当前线程最多等待 8 秒
        ThreadPoolExecutorManager.getDefaultScope().launch {
            val result = try {
                fragment.fetchFusionAuthToken(requestId)
            } catch (throwable: Throwable) {
                Logger.error("SDK token requestId=$requestId get exception: $throwable")
                // Converting every throwable into a failure guarantees the latch is counted down,
                // so the waiter never stalls until the timeout.
                FusionAuthTokenFetchResult.failure("exception", 0L, requestId = requestId)
            }
            resultRef.set(result)
            latch.countDown()
        }
        val result = try {
            // If the fetch finishes in 3 s, await returns true with its result. If it takes 10 s,
            // await gives up at 8 s with "callback_wait_timeout", and the late result is stored
            // but ignored.
            if (latch.await(8L, TimeUnit.SECONDS)) {
                resultRef.get() ?: FusionAuthTokenFetchResult.failure("exception", 8_000L, requestId = requestId)
            } else {
                FusionAuthTokenFetchResult.failure("callback_wait_timeout", 8_000L, requestId = requestId)
            }
        } catch (_: InterruptedException) {
            // The interrupt flag is restored so code further up the calling thread still sees the
            // interrupt.
            Thread.currentThread().interrupt()
            FusionAuthTokenFetchResult.failure("exception", 0L, requestId = requestId)
        }

        val token = result.token
        // A blank token counts as unavailable even when the result reports success.
        if (result.success && !token.isNullOrBlank()) {
            GlobalInfoManager.token = token
            authToken.authToken = token
        } else {
            // This runs synchronously on the SDK thread before the empty token object is returned.
            fragment.handleFusionAuthTokenUnavailable(result.reason, requestId, deferred)
        }
        Logger.info("fusion_auth_token_update_return requestId=$requestId tokenObjectReturned=true tokenPresent=${!authToken.authToken.isNullOrBlank()} reason=${result.reason}")
        return authToken
    }

    override fun onSDKTokenAuthSuccess() {
        Logger.info("AlicomFusionAuthCallBack---onSDKTokenAuthSuccess")
        fragment.verifySuccess = true
        // CompletableDeferred keeps only the first completion, so a later failure path cannot
        // overwrite this true.
        deferred.complete(true)
    }

    override fun onSDKTokenAuthFailure(token: AlicomFusionAuthToken?, event: AlicomFusionEvent?) {
        val requestId = UUID.randomUUID().toString()
        val errorCode = event?.errorCode
        val errorMsg = event?.errorMsg
        Logger.error("fusion_auth_token_auth_failure requestId=$requestId templateId=${fragment.currentTemplateId} errorCode=$errorCode errorMsg=$errorMsg failTokenPresent=${fragment.tokenPresentSafely(token)}")
        // Unlike the token-update path, failure handling runs in a coroutine so this callback
        // returns immediately.
        ThreadPoolExecutorManager.getDefaultScope().launch {
            fragment.handleFusionAuthTokenUnavailable("token_auth_failure", requestId, deferred)
        }
    }

    override fun onVerifySuccess(credential: String?, node: String?, event: AlicomFusionEvent?) {
        Logger.info("AlicomFusionAuthCallBack verify success credentialPresent:${!credential.isNullOrBlank()}, node:$node")
        ThreadPoolExecutorManager.getDefaultScope().launch {
            // The credential is stored globally before the fragment task starts, so the task and
            // later code can read it.
            GlobalInfoManager.credentail = credential
            fragment.verifySuccessTask(credential, node!!)
        }
    }

    override fun onHalfWayVerifySuccess(
        nodeName: String?,
        maskToken: String?,
        event: AlicomFusionEvent?,
        verifyResult: HalfWayVerifyResult?
    ) {
        Logger.info("AlicomFusionAuthCallBack halfway verify success credentialPresent:${!maskToken.isNullOrBlank()}, node:$nodeName")
        ThreadPoolExecutorManager.getDefaultScope().launch {
            // The halfway mask token goes into the same global field as a full credential.
            GlobalInfoManager.credentail = maskToken
            fragment.halfWayVerifyTask(maskToken, nodeName!!, verifyResult!!)
        }
    }

    override fun onVerifyFailed(event: AlicomFusionEvent?, credential: String?) {
        Logger.error("AlicomFusionAuthCallBack---onVerifyFailed ${event?.errorCode}   ${event?.errorMsg}     ${event?.carrierFailedResultData}")
        fragment.handleVerifyFailure(event, credential)
    }

    override fun onTemplateFinish(event: AlicomFusionEvent?) {
        Logger.info("AlicomFusionAuthCallBack---onTemplateFinish  ${event?.errorCode}  ${event?.errorMsg}")
        fragment.sum = 0
        // If activeFusionBusiness returns null, stopping the scene is skipped.
        fragment.activeFusionBusiness("stopSceneWithTemplateId")?.stopSceneWithTemplateId(fragment.currentTemplateId)
    }

    override fun onAuthEvent(event: AlicomFusionEvent?) {
        Logger.info("AlicomFusionAuthCallBack---onAuthEvent${event?.errorCode}    ${event?.carrierFailedResultData}")
    }

    override fun onGetPhoneNumberForVerification(nodeId: String, alicomFusionEvent: AlicomFusionEvent): String {
        Logger.info("AlicomFusionAuthCallBack---onGetPhoneNumberForVerification nodeId: $nodeId")
        // 模板 100003 不传手机号
        return if (fragment.currentTemplateId == "100003") {
            ""
        } else {
            // Every other template gets the fragment's validated phone number.
            fragment.getValidatedPhoneNumber()
        }
    }

    override fun onVerifyInterrupt(alicomFusionEvent: AlicomFusionEvent) {
        Logger.info("AlicomFusionAuthCallBack---onVerifyInterrupt$alicomFusionEvent")
    }
}
