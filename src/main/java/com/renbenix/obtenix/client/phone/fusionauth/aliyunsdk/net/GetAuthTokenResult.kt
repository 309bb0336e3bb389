package com.renbenix.obtenix.client.phone.fusionauth.aliyunsdk.net

/**
 * The fusion auth token answer (JSON that the server passes on as dataJsonStr): model holds the
 * auth token, blank when none was issued.
 */
class GetAuthTokenResult {
    var code: String? = null
    var message: String? = null
    var requestId: String? = null
    var model: String? = null
}
