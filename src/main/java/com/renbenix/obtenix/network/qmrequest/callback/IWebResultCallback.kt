package com.renbenix.obtenix.network.qmrequest.callback

import com.renbenix.obtenix.kmp.client.common.network.model.WebResult
import com.renbenix.obtenix.network.http.Response

/**
 * description: WebResult下，回调的处理逻辑。泛型为data的类型。
 *
 */
interface IWebResultCallback<T> {
    /**
     * errcode正常，errmsg正常下的data解析
     */
    fun onWebResultSuccess(webResult: WebResult<T?>)

    /**
     * 网络异常下的处理逻辑
     */
    fun onWebResultFailure(response: Response?, t: Throwable?)
}
