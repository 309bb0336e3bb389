package com.renbenix.obtenix.kmp.client.common.network.model

/**
 * 服务器接口返回的通用结果。
 * retCode 1 means success; any other value is an error code. data holds the payload and stays null
 * when the server sends none. Callers read it with Gson, so absent keys keep these defaults.
 */
open class WebResult<T> {
    var retCode: Int = 0

    var data: T? = null
}
