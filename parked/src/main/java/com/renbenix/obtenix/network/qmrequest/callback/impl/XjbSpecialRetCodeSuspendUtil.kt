/*
 * Runs a suspend request once and passes its WebResult through an optional process-wide
 * interceptor before returning it. The interceptor gets the result, the UrlBean and the same
 * lambda, so it may re-run the request; the InterceptResult it returns supplies the final result,
 * and its isIntercept flag is written back onto the UrlBean.
 */
package com.renbenix.obtenix.network.qmrequest.callback.impl

import com.renbenix.obtenix.kmp.client.common.network.model.WebResult
import com.renbenix.obtenix.network.qmsdk.handler.UrlBean

/**
 * 针对返回ret_code，给予项目级特殊处理
 *
 */
object XjbSpecialRetCodeSuspendUtil {
    /**
     * 注册一个拦截器，在进行后续特别处理
     */
    var interceptor: ISpecialRetCodeInterceptor? = null

    /**
     * 对请求结果进行特殊处理的包装器
     */
    suspend fun <T> specialRetCodeProcessRequestWrapper(
        requestContext: UrlBean? = null,
        requestMethod: suspend () -> WebResult<T>,
    ): WebResult<T>? {
        val result = requestMethod()
        return webResultSpecialRetCodeProcess(result, requestContext, requestMethod)
    }

    /**
     * 对返回到的结果做特殊RetCode处理的入口
     * @param resultIn 返回的结果，通常由 specialRetCodeProcessRequestWrapper 传入
     * @param requestMethod 请求的方法
     */
    private suspend fun <T> webResultSpecialRetCodeProcess(
        resultIn: WebResult<T>?,
        requestContext: UrlBean?,
        requestMethod: suspend () -> WebResult<T>,
    ): WebResult<T>? {
        if (resultIn == null) return resultIn
        // This default keeps resultIn and means not intercepted; it stays in use when no
        // interceptor is registered or when the interceptor returns null.
        var result2: InterceptResult<T> = InterceptResult(false, resultIn)
        interceptor?.run {
            intercept(resultIn, requestContext, requestMethod)?.let {
                result2 = it
            }
        }
        requestContext?.setSpecialRetCodeProcessed(result2.isIntercept)
        // This can be null even for a non-null input when an interceptor returns an
        // InterceptResult whose result is null.
        return result2.result
    }
}
