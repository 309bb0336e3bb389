/*
 * Runs a suspend request once, then passes any non-null result to the single shared interceptor,
 * which may swap the result or repeat the request through the same lambda. Whether interception
 * happened is then written onto the request context.
 */
package com.renbenix.obtenix.kmp.client.common.network.qmrequest.callback

import com.renbenix.obtenix.kmp.client.common.network.model.WebResult
import com.renbenix.obtenix.kmp.client.common.network.requestcontext.UrlBean

object XjbSpecialRetCodeSuspendUtil {

    /** 特殊提示码拦截器，为空时不做拦截 */
    var interceptor: ISpecialRetCodeInterceptor? = null

    /** Suspend包装器：执行请求后做特殊提示码处理 */
    suspend fun <T> specialRetCodeProcessRequestWrapper(
            requestContext: UrlBean? = null,
            requestMethod: suspend () -> WebResult<T>?
    ): WebResult<T>? {
        val result = requestMethod.invoke()
        return webResultSpecialRetCodeProcess(
                result,
                requestContext,
                requestMethod = requestMethod
        )
    }

    /** 交给拦截器处理特殊提示码，并在请求上下文中记录是否已拦截 */
    private suspend fun <T> webResultSpecialRetCodeProcess(
            resultIn: WebResult<T>?,
            requestContext: UrlBean?,
            requestMethod: suspend () -> WebResult<T>?
    ): WebResult<T>? {
        // A null result skips the interceptor and leaves isSpecialRetCodeProcessed unchanged.
        resultIn ?: return null

        // 拦截处理
        val result = interceptor?.intercept(resultIn, requestContext, requestMethod)
                ?: InterceptResult(false, resultIn)

        // Overwritten on every pass, so a later false clears an earlier true.
        requestContext?.isSpecialRetCodeProcessed = result.isIntercept

        return result.result
    }

}
