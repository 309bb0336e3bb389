/*
 * Requests ICE server information by posting an AppIceServerGetParam through
 * XjbAppEncryptRequestUtil. The call is wrapped in the special return-code handler, and the method
 * returns a nullable WebResult<IceServerInfo>.
 */
package com.renbenix.obtenix.network.qmrequest.requestservice.config

import com.renbenix.common.c2s.AppIceServerGetParam
import com.renbenix.common.c2s.IceServerInfo
import com.renbenix.obtenix.kmp.client.common.network.model.WebResult
import com.renbenix.obtenix.kmp.client.common.network.qmrequest.callback.XjbSpecialRetCodeSuspendUtil
import com.renbenix.obtenix.kmp.client.common.network.requestcontext.UrlBean
import com.renbenix.obtenix.network.qmrequest.XjbAppEncryptRequestUtil
import com.renbenix.obtenix.network.qmrequest.requestservice.BaseRequestService

/**
 * Ice服务器配置相关
 *
 */
class IceConfigRequestService  : BaseRequestService() {
    suspend fun requestIceServerLegacySuspend(paramInfo: AppIceServerGetParam): WebResult<IceServerInfo>? {
        val path = "/app/user/retrieveiceserver"
        val requestContext = UrlBean.buildDefaultSuspendRequestContext(path)
        
        return XjbSpecialRetCodeSuspendUtil.specialRetCodeProcessRequestWrapper(requestContext) {
            // The param bean is handed over whole, together with the string "encodeInfo", instead
            // of being turned into a map as the Qm2Https services do.
            XjbAppEncryptRequestUtil.doPostWithAppEncrypt(path, IceServerInfo::class.java, requestContext, "encodeInfo", paramInfo)
        }

    }
}
