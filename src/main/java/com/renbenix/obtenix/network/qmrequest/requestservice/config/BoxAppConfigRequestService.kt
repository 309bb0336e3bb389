/*
 * Fetches the box app update config with a plain GET from the HTTP request client instead of the
 * Qm2Https utility, and returns the raw nullable Response.
 */
package com.renbenix.obtenix.network.qmrequest.requestservice.config

import com.renbenix.obtenix.api.WebApiHelper
import com.renbenix.obtenix.kmp.client.common.network.requestcontext.UrlBean
import com.renbenix.obtenix.network.http.Response
import com.renbenix.obtenix.network.qmrequest.requestclient.RequestClientFactory
import com.renbenix.obtenix.network.qmrequest.requestservice.BaseRequestService

/**
 * 匿名类 配置相关（只创建请求上下文，不负责数据处理和回调逻辑）
 */
class BoxAppConfigRequestService : BaseRequestService() {


    suspend fun requestGetBoxAppUpdateConfig(): Response? {
        val path = "/web/app/anonymous/boxapp/updateconfig/get"
        // Builds the context by hand instead of calling buildDefaultSuspendRequestContext. It
        // stamps the current time in milliseconds and sets reqFeatures to "maxage0".
        val requestContext = UrlBean("disabled").apply {
            timeStamp = System.currentTimeMillis()
            reqFeatures = "maxage0"
        }
        // The full URL is built by WebApiHelper from the path, because this client takes a URL
        // rather than a path.
        val url = WebApiHelper.buildWebApiUrlWithHostUrlAndApiAppBasicInfoParams(path)
        return RequestClientFactory.getHttpRequestClient().doGet(url, requestContext)
    }
}
