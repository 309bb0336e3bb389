/*
 * Contract for a hook that inspects a finished request's result and may replace it, using
 * requestMethod to issue the call again.
 */
package com.renbenix.obtenix.kmp.client.common.network.qmrequest.callback

import com.renbenix.obtenix.kmp.client.common.network.model.WebResult
import com.renbenix.obtenix.kmp.client.common.network.requestcontext.UrlBean

/** 特殊提示码拦截器，返回null时按未拦截处理 */
interface ISpecialRetCodeInterceptor {
    suspend fun <T> intercept(
            resultIn: WebResult<T>,
            requestContext: UrlBean?,
            requestMethod: suspend () -> WebResult<T>?
    ): InterceptResult<T>?
}
