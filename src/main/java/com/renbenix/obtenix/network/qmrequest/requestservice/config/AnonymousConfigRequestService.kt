/*
 * Fetches the app's anonymous configuration with a Qm2Https GET to one fixed path. It returns the
 * raw nullable Response rather than a typed WebResult.
 */
package com.renbenix.obtenix.network.qmrequest.requestservice.config

import com.renbenix.obtenix.kmp.client.common.network.requestcontext.UrlBean
import com.renbenix.obtenix.network.http.Response
import com.renbenix.obtenix.network.qmrequest.requestservice.BaseRequestService
import com.renbenix.obtenix.network.qmrequest.util.Qm2HttpsRequestUtil

/**
 * 匿名类 配置相关（只创建请求上下文，不负责数据处理和回调逻辑）
 */
class AnonymousConfigRequestService : BaseRequestService() {

    suspend fun requestGetAppAnonymousConfig(): Response? {
        // One path variable feeds both the context and the GET, which keeps the two in step.
        val path = "/web/app/anonymous/appanonymousconfig/get"
        val requestContext = UrlBean.buildDefaultSuspendRequestContext(path)

        return Qm2HttpsRequestUtil.doGetWithQm2Https(path, requestContext)
    }
}
