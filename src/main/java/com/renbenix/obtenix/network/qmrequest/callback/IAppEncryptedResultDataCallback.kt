package com.renbenix.obtenix.network.qmrequest.callback

import com.renbenix.obtenix.kmp.client.common.network.model.WebResult

/**
 * Success passes the decrypted business data as T, which may be null.
 */
interface IAppEncryptedResultDataCallback<T> {
    /**
     * 服务端数据加密且返回数据正确时
     *
     * @param dataStr 解密后的业务数据
     */
    fun onDataDecodeSuccess(dataStr: T?)

    /**
     * 网络正常，header正常，但是服务端加密数据解密异常时
     *
     * @param result 服务器返回的结果
     * @param t      错误信息
     */
    fun onNotDataDecodeSuccess(result: WebResult<String?>?, t: Throwable?)
}
