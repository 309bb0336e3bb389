/*
 * Fetches a fresh auth token for a request and, if the fetch works, hands it to the active fusion
 * auth business object on the main thread. The fragment's template id is copied to the manager
 * before the fetch. A failed fetch or a blank token is logged and passed to
 * handleFusionAuthTokenUnavailable along with the deferred. If there is no business, the deferred
 * completes with false. On success this function never completes the deferred.
 */
package com.renbenix.obtenix.phone.ui.fragment

import com.alicom.fusion.auth.token.AlicomFusionAuthToken
import com.renbenix.obtenix.client.phone.fusionauth.QmOneKeyFusionAuthManager
import com.renbenix.obtenix.client.phone.fusionauth.aliyunsdk.GlobalInfoManager
import com.renbenix.obtenix.client.phone.fusionauth.aliyunsdk.utils.TokenActionFactory
import com.renbenix.obtenix.log.Logger

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun FusionAuthLoginFragment.sdkTokenAuthFailureTask(
        requestId: String,
        deferred: CompletableDeferred<Boolean>
) {
    QmOneKeyFusionAuthManager.currentTemplateId = currentTemplateId
    val fetchResult = TokenActionFactory.fetchToken(
        GlobalInfoManager.context,
        requestId
    )
    val token = fetchResult.token
    if (!fetchResult.success || token.isNullOrBlank()) {
        logUpdateTokenSkip(
            requestId,
            "fetch_failed:${fetchResult.reason}"
        )
        handleFusionAuthTokenUnavailable(
            fetchResult.reason,
            requestId,
            deferred
        )
        return
    }
    // The SDK business object is only touched on the main thread
    withContext(Dispatchers.Main) {
        // Null here covers both cases named in the logged reason: there is no business, or the
        // fragment is destroyed.
        val business = activeFusionBusiness("updateToken", requestId)
        if (business == null) {
            logUpdateTokenSkip(
                requestId,
                "business_null_or_fragment_destroyed"
            )
            deferred.complete(false)
            return@withContext
        }
        business.updateToken(
            AlicomFusionAuthToken().apply {
                authToken = token
            }
        )
        Logger.info(
            "fusion_auth_update_token_result requestId=$requestId success=true reason=ok tokenPresent=true"
        )
    }
}
