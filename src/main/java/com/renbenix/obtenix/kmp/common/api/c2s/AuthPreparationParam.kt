package com.renbenix.obtenix.kmp.common.api.c2s

import kotlinx.serialization.Serializable

/**
 * Parameters of /app/authpreparation: which kind of auth token is asked for (type, e.g.
 * "aliyunsdk"), the app that asks (platform, package name and signature or bundle id), the scheme
 * code, how long the token lives, and the ACE RSA sign.
 */
@Serializable
class AuthPreparationParam : BaseTwoWayHttpsAndAppEncryptParam(), IUserRegisterPreparationParamForAliyunSdk {
    var type: String? = null
    override var durationSeconds: String? = null
    override var platform: String? = null
    override var bundleId: String? = null
    override var pkgName: String? = null
    override var pkgSign: String? = null
    override var schemeCode: String? = null
    var aceRsaSign: String? = null
}
