/*
 * Fetches the operator list with one encrypted GET to /app/user/getoperatorlist, run inside
 * XjbSpecialRetCodeSuspendUtil.specialRetCodeProcessRequestWrapper and parsed as
 * OperatorListGetResult. Whatever the wrapper yields, including null, is returned unchanged.
 */
package com.renbenix.obtenix.network.qmrequest.requestservice.operator

import com.renbenix.obtenix.api.bean.OperatorListGetResult
import com.renbenix.obtenix.kmp.client.common.network.model.WebResult
import com.renbenix.obtenix.kmp.client.common.network.qmrequest.callback.XjbSpecialRetCodeSuspendUtil
import com.renbenix.obtenix.kmp.client.common.network.requestcontext.UrlBean
import com.renbenix.obtenix.network.qmrequest.XjbAppEncryptRequestUtil
import com.renbenix.obtenix.network.qmrequest.requestservice.BaseRequestService

class OperatorRequestService : BaseRequestService() {
    suspend fun requestOperatorList(): WebResult<OperatorListGetResult>? {
        val urlPath = "/app/user/getoperatorlist"
        // The one context built from urlPath goes both to the wrapper and to the GET inside the
        // lambda, so both calls work on the same request state.
        val context = UrlBean.buildDefaultSuspendRequestContext(urlPath)
        return XjbSpecialRetCodeSuspendUtil.specialRetCodeProcessRequestWrapper(context) {
            return@specialRetCodeProcessRequestWrapper XjbAppEncryptRequestUtil.doGetWithAppEncrypt(
                urlPath,
                OperatorListGetResult::class.java,
                context
            )
        }
    }
}
