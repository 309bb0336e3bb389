/*
 * Fetches a token for a request, passing false as fetchToken's third argument. It stores the
 * result in resultRef for a thread that blocks on the latch. The template id is copied to the
 * manager first.
 */
package com.renbenix.obtenix.phone.ui.fragment

import com.renbenix.obtenix.client.phone.fusionauth.QmOneKeyFusionAuthManager
import com.renbenix.obtenix.client.phone.fusionauth.aliyunsdk.GlobalInfoManager
import com.renbenix.obtenix.client.phone.fusionauth.aliyunsdk.utils.FusionAuthTokenFetchResult
import com.renbenix.obtenix.client.phone.fusionauth.aliyunsdk.utils.TokenActionFactory

import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference

suspend fun FusionAuthLoginFragment.sdkTokenUpdateTask(
        resultRef: AtomicReference<FusionAuthTokenFetchResult>,
        requestId: String,
        latch: CountDownLatch
) {
    try {
        QmOneKeyFusionAuthManager.currentTemplateId = currentTemplateId
        // If fetchToken throws, resultRef keeps whatever it held before, so the waiter may read a
        // stale or null value after the latch opens.
        resultRef.set(
            TokenActionFactory.fetchToken(
                GlobalInfoManager.context,
                requestId,
                false
            )
        )
    } finally {
        // Releases the waiting caller even when fetching fails
        latch.countDown()
    }
}
