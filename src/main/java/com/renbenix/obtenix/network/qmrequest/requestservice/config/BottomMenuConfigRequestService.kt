/*
 * Fetches the app's bottom menu list with a Qm2Https GET to a fixed path and parses the body into
 * BottomMenuListGetResult.
 */
package com.renbenix.obtenix.network.qmrequest.requestservice.config

import com.renbenix.obtenix.kmp.client.common.network.model.WebResult
import com.renbenix.obtenix.kmp.client.common.network.qmrequest.callback.XjbSpecialRetCodeSuspendUtil
import com.renbenix.obtenix.kmp.client.common.network.requestcontext.UrlBean
import com.renbenix.obtenix.kmp.server.webapi.config.bean.BottomMenuListGetResult
import com.renbenix.obtenix.network.qmrequest.requestservice.BaseRequestService
import com.renbenix.obtenix.network.qmrequest.util.Qm2HttpsRequestUtil

class BottomMenuConfigRequestService: BaseRequestService() {
    suspend fun requestBottomMenuConfigGetSuspend(): WebResult<BottomMenuListGetResult>? {
        val path = "/web/app/legacyplustwowayhttps/app/bottommenu/getappbottommenus"
        val requestContext = UrlBean.buildDefaultSuspendRequestContext(path)

        // The GET runs as a lambda inside XjbSpecialRetCodeSuspendUtil's wrapper. The wrapper is
        // given the same request context the lambda uses, and the caller receives whatever the
        // wrapper returns, which may be null.
        return XjbSpecialRetCodeSuspendUtil.specialRetCodeProcessRequestWrapper(requestContext) {
            Qm2HttpsRequestUtil.doGetWithQm2Https(path, BottomMenuListGetResult::class.java, requestContext)
        }
    }
}
