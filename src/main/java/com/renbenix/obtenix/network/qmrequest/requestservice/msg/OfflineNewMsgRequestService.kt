/*
 * Talks to two message endpoints: it pulls pending messages from /app/user/pullmsg and pushes one
 * MsgInfo to /app/user/pushmsg. Both methods build a default suspend request context from the path
 * and post through the app-encrypted helper with a String response type. Each returns the
 * special-return-code wrapper's result unchanged, null included.
 */
package com.renbenix.obtenix.network.qmrequest.requestservice.msg

import com.renbenix.obtenix.kmp.client.common.network.model.WebResult
import com.renbenix.obtenix.kmp.client.common.network.qmrequest.callback.XjbSpecialRetCodeSuspendUtil
import com.renbenix.obtenix.kmp.client.common.network.requestcontext.UrlBean
import com.renbenix.obtenix.kmp.common.api.bean.MsgInfo
import com.renbenix.obtenix.network.qmrequest.XjbAppEncryptRequestUtil
import com.renbenix.obtenix.network.qmrequest.requestservice.BaseRequestService

class OfflineNewMsgRequestService : BaseRequestService() {

    /**
     * Passes null for both the name and the payload arguments, unlike the push, which sends
     * msgInfo under "pushinfo".
     */
    suspend fun requestPullNewMsgSuspend(): WebResult<String>? {
        val apiUrl = "/app/user/pullmsg"
        val requestContext = UrlBean.buildDefaultSuspendRequestContext(apiUrl)
        return XjbSpecialRetCodeSuspendUtil.specialRetCodeProcessRequestWrapper(requestContext) {
            XjbAppEncryptRequestUtil.doPostWithAppEncrypt(
                apiUrl,
                String::class.java,
                requestContext,
                null,
                null,
            )
        }
    }

    /**
     * The String data comes back undecoded, so parsing it is left to the caller.
     */
    suspend fun requestPushNewMsgSuspend(msgInfo: MsgInfo): WebResult<String>? {
        val apiUrl = "/app/user/pushmsg"
        val requestContext = UrlBean.buildDefaultSuspendRequestContext(apiUrl)
        return XjbSpecialRetCodeSuspendUtil.specialRetCodeProcessRequestWrapper(requestContext) {
            XjbAppEncryptRequestUtil.doPostWithAppEncrypt(
                apiUrl,
                String::class.java,
                requestContext,
                "pushinfo",
                msgInfo,
            )
        }
    }
}
