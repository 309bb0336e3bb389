/*
 * Verifies a masked token for a halfway check and hands the outcome to updateBusinessHalfWay,
 * together with the SDK's HalfWayVerifyResult and the node name.
 */
package com.renbenix.obtenix.phone.ui.fragment

import com.alicom.fusion.auth.HalfWayVerifyResult
import com.renbenix.obtenix.client.phone.fusionauth.aliyunsdk.GlobalInfoManager
import com.renbenix.obtenix.client.phone.fusionauth.aliyunsdk.utils.TokenActionFactory
import com.renbenix.obtenix.log.Logger

suspend fun FusionAuthLoginFragment.halfWayVerifyTask(
        maskToken: String?,
        nodeName: String,
        halfWayVerifyResult: HalfWayVerifyResult
) {
    if (maskToken.isNullOrBlank()) {
        Logger.error(
            "fusion_auth_halfway_verify_skip reason=token_blank node=$nodeName"
        )
        // The business is still updated on the skip path, with null in place of a verify result,
        // so the halfway step gets an answer for this node.
        updateBusinessHalfWay(
            null,
            halfWayVerifyResult,
            nodeName
        )
        return
    }
    val verifyResult = TokenActionFactory.verifyToken(
        GlobalInfoManager.context,
        maskToken
    )
    updateBusinessHalfWay(verifyResult, halfWayVerifyResult, nodeName)
}
