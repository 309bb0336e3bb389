package com.renbenix.obtenix.network.qmrequest.callback.impl

import com.renbenix.obtenix.kmp.client.common.network.model.WebResult

/**
 * 拦截器拦截结果
 * @param isIntercept 是否要拦截该请求，true表示不对resultIn的结果进行后续处理，认为本拦截器已完成所有处理，直接返回本拦截器的result
 *                    或者拦截器虽然不对请求的结果进行后续处理，由交由后续的拦截器进行处理，新的result也将传给后续的拦截器进行处理
 * @param result 新的新的结果
 */
data class InterceptResult<T>(val isIntercept: Boolean, val result: WebResult<T>?)
