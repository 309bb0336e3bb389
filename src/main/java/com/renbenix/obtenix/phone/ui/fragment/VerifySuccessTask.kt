/*
 * Verifies a token after a successful step and passes the result, with the node name, to
 * updateBusiness. A null or blank token skips verifyToken and passes null instead.
 */
package com.renbenix.obtenix.phone.ui.fragment

import com.renbenix.obtenix.client.phone.fusionauth.aliyunsdk.GlobalInfoManager
import com.renbenix.obtenix.client.phone.fusionauth.aliyunsdk.utils.TokenActionFactory
import com.renbenix.obtenix.log.Logger

suspend fun FusionAuthLoginFragment.verifySuccessTask(
        token: String?,
        nodeName: String
) {
    if (token.isNullOrBlank()) {
        Logger.error(
            "fusion_auth_verify_skip reason=token_blank node=$nodeName"
        )
        updateBusiness(null, nodeName)
        return
    }

    val verifyResult = TokenActionFactory.verifyToken(
        GlobalInfoManager.context,
        token
    )
    updateBusiness(verifyResult, nodeName)
}
