package com.renbenix.obtenix.platform.crypto.appcustomencrypt

import com.renbenix.obtenix.kmp.common.crypto.appcustomencrypt.AceRsaSignDefaultRenbenix
import com.renbenix.util.JsonUtils

object AceEncryptHelper {

    /**
     * The request signature: the default sign (current time, identity "renbenix") as JSON,
     * RSA-encrypted by AppCustomEncryptManager; null when encryption fails.
     */
    fun buildSignOfAceRsaRenbenixDefault(): String? {
        return AppCustomEncryptManager.aceRsaEncrypt(JsonUtils.objectToJson(AceRsaSignDefaultRenbenix()))
    }
}
