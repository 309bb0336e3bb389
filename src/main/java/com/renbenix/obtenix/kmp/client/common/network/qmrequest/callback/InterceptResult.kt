/*
 * Pairs an interception flag with the result callers should return.
 */
package com.renbenix.obtenix.kmp.client.common.network.qmrequest.callback

import com.renbenix.obtenix.kmp.client.common.network.model.WebResult

data class InterceptResult<T>(val isIntercept: Boolean, val result: WebResult<T>?)
