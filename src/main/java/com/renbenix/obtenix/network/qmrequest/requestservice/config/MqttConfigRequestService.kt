/*
 * Retrieves MQTT server settings with a Qm2Https GET to a fixed path and parses the result into
 * MqttServerRetrieveResult.
 */
package com.renbenix.obtenix.network.qmrequest.requestservice.config

import com.renbenix.obtenix.kmp.client.common.network.model.WebResult
import com.renbenix.obtenix.kmp.client.common.network.qmrequest.callback.XjbSpecialRetCodeSuspendUtil
import com.renbenix.obtenix.kmp.client.common.network.requestcontext.UrlBean
import com.renbenix.obtenix.kmp.common.api.bean.MqttServerRetrieveResult
import com.renbenix.obtenix.network.qmrequest.requestservice.BaseRequestService
import com.renbenix.obtenix.network.qmrequest.util.Qm2HttpsRequestUtil

/**
 * Mqtt配置相关
 *
 */
class MqttConfigRequestService : BaseRequestService() {

    /**
     * 使用qm2https协议请求MQTT配置
     */
    suspend fun requestMqttConfigRetrieveSuspend(): WebResult<MqttServerRetrieveResult>? {
        // This path uses the same legacyplustwowayhttps prefix as the bottom menu and auth
        // preparation requests.
        val path = "/web/app/legacyplustwowayhttps/app/user/retrievemqttserver"
        val requestContext = UrlBean.buildDefaultSuspendRequestContext(path)
        
        // The request context is passed to the wrapper and also used inside the lambda, so both
        // work on the same context object. Callers get the wrapper's result, which may be null.
        return XjbSpecialRetCodeSuspendUtil.specialRetCodeProcessRequestWrapper(requestContext) {
            Qm2HttpsRequestUtil.doGetWithQm2Https(path, MqttServerRetrieveResult::class.java, requestContext)
        }
    }
}
