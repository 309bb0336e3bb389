package com.renbenix.obtenix.client.phone.fusionauth.aliyunsdk.net

/**
 * The fusion auth verify answer (JSON that the server passes on as sdkResult): success, and in
 * model the verify result ("PASS") with the verified phone number.
 */
class VerifyTokenResult {
    var success: Boolean = false
    var code: String? = null
    var message: String? = null
    var requestId: String? = null
    var model: VerifyTokenModel? = null
}
