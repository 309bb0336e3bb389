/*
 * Serializable request that extends BaseTwoWayHttpsAndAppEncryptParam and adds nullable type,
 * identity, secret, aceRsaSign, action and state fields.
 */
package com.renbenix.obtenix.kmp.common.api.c2s

import kotlinx.serialization.Serializable

@Serializable
class AuthVerifyParam : BaseTwoWayHttpsAndAppEncryptParam() {

    /**
     * String constants named for the action and type fields.
     */
    companion object {
        const val ACTION_RESET_PASSWORD = "resetpwd"
        const val TYPE_ALIYUN_SDK = "aliyunsdk"
    }

    var type: String? = null
    var identity: String? = null
    var secret: String? = null
    var aceRsaSign: String? = null
    var action: String? = null
    var state: String? = null

}
