/*
 * Holds the result of a unified login: session ids, the image server address, ICE servers, the
 * user record, the secret with its tokenType, a flag string and extra data. Every field is
 * nullable and defaults to null.
 */
package com.renbenix.obtenix.kmp.common.api.c2s

import com.renbenix.obtenix.kmp.common.api.bean.IceServer
import com.renbenix.obtenix.kmp.common.api.bean.UserRecord

class UnifiedLoginResult {

    var sessionid: String? = null
    var aceRsaSessionId: String? = null
    var image_server_ip: String? = null
    var iceServers: List<IceServer>? = null
    var user: UserRecord? = null
    var secret: String? = null

    /**
     * 上述secret是否需要进行额外的ACE验证，对应上述ACE验证流程
     * 1: 需要进行ACE验证
     * 其他: 直接使用上述Secret，不需要进行ACE验证 最终RC传递的是Base64(Secret)
     */
    var tokenType: String? = null

    var ftFlag: String? = null
    var extra : ExtraForUnifiedLoginResult?=null

    companion object {
        const val FEATURE_FLAG_NEW_REGISTER = "newregister"
    }
}
