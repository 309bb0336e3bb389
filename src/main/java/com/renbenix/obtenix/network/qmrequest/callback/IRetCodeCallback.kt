/*
 * Callback contract for responses whose retCode is checked without parsing data: one success path,
 * one interface-error path, and a general hook receiving the result and throwable.
 */
package com.renbenix.obtenix.network.qmrequest.callback

import com.renbenix.obtenix.kmp.client.common.network.model.WebResult

interface IRetCodeCallback<T> {
    /**
     * retCode 正常，不对data进行解析
     */
    fun onRetCodeSuccess(data: T?)

    /**
     * 网络正常，服务正常但是，接口错误
     */
    fun onNotRetCodeSuccess(result: WebResult<T?>?, t: Throwable?)

    /**
     * 回调通用
     */
    fun onAlways(result: WebResult<T?>?, t: Throwable?)
}
