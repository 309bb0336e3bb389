/*
 * Queries SIM traffic data with a GET request. cardNo falls back to cardIccid when it is missing,
 * and every parameter is turned into a string. The request is issued inside
 * XjbSpecialRetCodeSuspendUtil's wrapper, and the same bizContext is shared by that wrapper and
 * the inner call.
 */
package com.renbenix.obtenix.network.qmrequest.requestservice.sim

import com.renbenix.obtenix.api.WebApi
import com.renbenix.obtenix.kmp.client.common.network.model.WebResult
import com.renbenix.obtenix.kmp.client.common.network.qmrequest.callback.XjbSpecialRetCodeSuspendUtil
import com.renbenix.obtenix.kmp.client.common.network.requestcontext.UrlBean
import com.renbenix.obtenix.network.model.TrafficResultModel
import com.renbenix.obtenix.network.qmrequest.util.Qm2HttpsRequestUtil

class SimRequestService {

    // 查询流量请求
    suspend fun requestTrafficSuspend(
        cardNo: String?,
        cardIccid: String?
    ): WebResult<TrafficResultModel>? {

        val api = WebApi.APP_SIM_CARD_SIM_INFO_QUERY
        // No UrlBean is passed here, so the builder's default for requestContext is used for this
        // path.
        val bizContext = UrlBean.buildDefaultSuspendRequestContext(urlIn = api)
        // Whitespace-only cardNo also falls back: cardNo=" ", cardIccid="A1" sends cardNo="A1". If
        // both are null, both values are sent empty.
        val reqP = mapOf(
            // cardNo为空时用cardIccid填
            "cardNo" to (cardNo?.takeIf { it.isNotBlank() } ?: cardIccid),
            "cardIccid" to cardIccid,
        ).mapValues { it.value.orEmpty() }

        // The request is passed as a lambda, and the wrapper's result is returned unchanged.
        return XjbSpecialRetCodeSuspendUtil.specialRetCodeProcessRequestWrapper(
            bizContext
        ) {
            // reqP goes in as the fourth argument, with nulls already replaced by empty strings.
            Qm2HttpsRequestUtil.doGetWithQm2Https(
                api,
                TrafficResultModel::class.java,
                bizContext,
                reqP
            )
        }
    }
}
