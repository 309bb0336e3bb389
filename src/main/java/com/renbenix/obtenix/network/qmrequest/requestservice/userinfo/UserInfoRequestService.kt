/*
 * Fetches and updates the current user's record over encrypted POST requests. Each suspend method
 * builds a request context from its endpoint path. It then runs the encrypted post inside
 * XjbSpecialRetCodeSuspendUtil's wrapper, passing that same context, and returns the resulting
 * WebResult or null. The non-suspend update returns nothing and delivers its outcome only through
 * a caller-supplied callback, via the legacy encrypted post.
 */
package com.renbenix.obtenix.network.qmrequest.requestservice.userinfo

import com.renbenix.obtenix.api.bean.UserUpdateForAppParam
import com.renbenix.obtenix.kmp.client.common.network.model.WebResult
import com.renbenix.obtenix.kmp.client.common.network.qmrequest.callback.XjbSpecialRetCodeSuspendUtil
import com.renbenix.obtenix.kmp.client.common.network.requestcontext.UrlBean
import com.renbenix.obtenix.kmp.common.api.bean.UserRecord
import com.renbenix.obtenix.network.qmrequest.XjbAppEncryptRequestUtil
import com.renbenix.obtenix.network.qmrequest.callback.impl.XjbAppEncryptedResultDataCallbackImpl
import com.renbenix.obtenix.network.qmrequest.requestservice.BaseRequestService

class UserInfoRequestService : BaseRequestService() {

    /**
     * 获取用户信息
     */
    suspend fun requestUserInfoGetSuspend(): WebResult<UserRecord>? {
        // The context is built from the same path string passed to the post below, so changing one
        // without the other leaves them out of step.
        val urlBean = UrlBean.buildDefaultSuspendRequestContext("/app/user/get")
        return XjbSpecialRetCodeSuspendUtil.specialRetCodeProcessRequestWrapper(urlBean) {
            // The parameter key and body are both null because the get sends no payload, and the
            // response is parsed as UserRecord.
            XjbAppEncryptRequestUtil.doPostWithAppEncrypt(
                "/app/user/get",
                UserRecord::class.java,
                urlBean,
                null,
                null,
            )
        }
    }

    /**
     * 更新用户信息
     */
    fun requestUserInfoUpdate(
        paramInfo: UserUpdateForAppParam,
        callback: XjbAppEncryptedResultDataCallbackImpl<*>,
    ) {
        // paramInfo is sent under the key userinfo, the same key the suspend variant below uses.
        XjbAppEncryptRequestUtil.doPostWithAppEncryptLegacy(
            "/app/user/update",
            "userinfo",
            paramInfo,
            callback,
        )
    }

    /**
     * 更新用户信息
     */
    suspend fun requestUserInfoUpdateSuspend(paramInfo: UserUpdateForAppParam): WebResult<Any>? {
        val urlBean = UrlBean.buildDefaultSuspendRequestContext("/app/user/update")
        return XjbSpecialRetCodeSuspendUtil.specialRetCodeProcessRequestWrapper(urlBean) {
            XjbAppEncryptRequestUtil.doPostWithAppEncrypt(
                "/app/user/update",
                Any::class.java,
                urlBean,
                "userinfo",
                paramInfo,
            )
        }
    }
}
