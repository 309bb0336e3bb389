package com.renbenix.obtenix.network.qmrequest.callback.impl

import com.renbenix.obtenix.kmp.client.common.network.model.WebResult
import com.renbenix.obtenix.network.qmsdk.handler.UrlBean

/**
 * 当ret_code（状态码）有需要项目级特别处理的情况，可以注册通过一个拦截器进行拦截处理。
 * 示例时可通过重新重试等万重新处理。
 *
 */
interface ISpecialRetCodeInterceptor {
    /**
     * 对返回的结果数据进行拦截
     * @param resultIn 返回的结果数据
     * @param requestMethod 请求方法，可用于重新重试请求，示例如：service.xxx(req) 或 若有重新获取token后再重试等动作
     * @return 该返回拦截的结果，若为空，则按未拦截处理，直接使用传入的 resultIn
     */
    suspend fun <T> intercept(
        resultIn: WebResult<T>,
        requestContext: UrlBean?,
        requestMethod: suspend () -> WebResult<T>,
    ): InterceptResult<T>?
}
