/*
 * Fetches the service-unavailable detail with a GET to a fixed path and returns the payload
 * wrapped in a nullable WebResult. One context is built for that path and passed to the shared
 * request helper.
 */
package com.renbenix.obtenix.network.qmrequest.requestservice.serviceunavailable

import com.renbenix.obtenix.kmp.client.common.network.model.WebResult
import com.renbenix.obtenix.kmp.client.common.network.requestcontext.UrlBean
import com.renbenix.obtenix.network.qmrequest.requestservice.BaseRequestService
import com.renbenix.obtenix.network.qmrequest.util.Qm2HttpsRequestUtil

class ServiceUnavailableDetailRequestService : BaseRequestService() {
    suspend fun requestDetailGetSuspend(): WebResult<ServiceUnavailableDetailPayload>? {
        val api = "/web/app/legacyplustwowayhttps/app/serviceunavailable/detailget"
        // The context is built for the same path as the request and carries a UrlBean made with
        // "disabled". The SIM service passes only the path.
        val bizContext = UrlBean.buildDefaultSuspendRequestContext(
            urlIn = api,
            requestContext = UrlBean("disabled"),
        )
        // The payload class tells the helper which type to produce inside the WebResult.
        return Qm2HttpsRequestUtil.doGetWithQm2Https(
            urlIn = api,
            tClass = ServiceUnavailableDetailPayload::class.java,
            requestContext = bizContext,
        )
    }
}
