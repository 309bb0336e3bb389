/*
 * Registers a user by posting RegistInfo to /app/register through the app-encrypted POST helper.
 * The request runs inside XjbSpecialRetCodeSuspendUtil's wrapper, which receives the same UrlBean
 * as the post.
 */
package com.renbenix.obtenix.network.qmrequest.requestservice

import com.renbenix.common.c2s.RegistInfo
import com.renbenix.obtenix.kmp.client.common.network.model.WebResult
import com.renbenix.obtenix.kmp.client.common.network.qmrequest.callback.XjbSpecialRetCodeSuspendUtil
import com.renbenix.obtenix.kmp.client.common.network.requestcontext.UrlBean
import com.renbenix.obtenix.network.qmrequest.XjbAppEncryptRequestUtil

class RegisterRequestService : BaseRequestService() {

    /**
     * 注册接口 suspend
     */
    suspend fun requestRegisterSuspend(paramInfo: RegistInfo): WebResult<RegistInfo>? {
        val url = "/app/register"
        // One context is built and passed to both the wrapper and the post. Both therefore see the
        // same request state for this url.
        val requestContext: UrlBean = UrlBean.buildDefaultSuspendRequestContext(url)
        return XjbSpecialRetCodeSuspendUtil.specialRetCodeProcessRequestWrapper(requestContext) {
            // The class argument is RegistInfo, matching the WebResult<RegistInfo> this method
            // returns.
            XjbAppEncryptRequestUtil.doPostWithAppEncrypt(
                url,
                RegistInfo::class.java,
                requestContext,
                "userinfo",
                paramInfo
            )
        }
    }
}
