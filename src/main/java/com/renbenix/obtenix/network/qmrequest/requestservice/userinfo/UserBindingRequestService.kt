/*
 * Sends a request to unbind a user's phone as a POST to a fixed path through
 * XjbAppEncryptRequestUtil. The whole UserUnbindParam is passed under the bindinfo key instead of
 * being flattened into a map. The call runs inside the special-return-code wrapper, which shares
 * the request's context. The body is typed as Any, and the returned WebResult may be null.
 */
package com.renbenix.obtenix.network.qmrequest.requestservice.userinfo

import com.renbenix.obtenix.kmp.client.common.network.model.WebResult
import com.renbenix.obtenix.kmp.client.common.network.qmrequest.callback.XjbSpecialRetCodeSuspendUtil
import com.renbenix.obtenix.kmp.client.common.network.requestcontext.UrlBean
import com.renbenix.obtenix.kmp.common.api.bean.UserUnbindParam
import com.renbenix.obtenix.network.qmrequest.requestservice.BaseRequestService
import com.renbenix.obtenix.network.qmrequest.XjbAppEncryptRequestUtil

class UserBindingRequestService : BaseRequestService() {
    suspend fun requestUserUnbindSuspend(paramInfo: UserUnbindParam): WebResult<Any>? {
        val path = "/app/user/unbindphone"
        val urlBean = UrlBean.buildDefaultSuspendRequestContext(path)

        return XjbSpecialRetCodeSuspendUtil.specialRetCodeProcessRequestWrapper(urlBean) {
            XjbAppEncryptRequestUtil.doPostWithAppEncrypt(
                urlIn = path,
                tClass = Any::class.java,
                requestContext = urlBean,
                paramKey = "bindinfo",
                paramValue = paramInfo)
        }
    }
}
