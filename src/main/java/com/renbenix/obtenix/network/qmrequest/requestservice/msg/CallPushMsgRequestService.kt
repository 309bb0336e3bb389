/*
 * Sends user messages to /app/user/sendmsg and fetches push messages from /app/user/getPushMsg.
 * Both methods build a default suspend request context from the path and call the app-encrypted
 * POST helper inside the special-return-code wrapper. Sending returns the wrapper's result as it
 * is. Fetching asks for the body as a String and rebuilds the result as a typed list of UserMsg.
 */
package com.renbenix.obtenix.network.qmrequest.requestservice.msg

import com.google.gson.reflect.TypeToken
import com.renbenix.util.JsonUtils
import com.renbenix.obtenix.kmp.client.common.network.model.WebResult
import com.renbenix.obtenix.kmp.client.common.network.qmrequest.callback.XjbSpecialRetCodeSuspendUtil
import com.renbenix.obtenix.kmp.client.common.network.requestcontext.UrlBean
import com.renbenix.obtenix.kmp.server.c2s.bean.UserMsg
import com.renbenix.obtenix.kmp.server.c2s.bean.UserMsgReq
import com.renbenix.obtenix.network.qmrequest.XjbAppEncryptRequestUtil
import com.renbenix.obtenix.network.qmrequest.callback.impl.XjbWebResultSuspendUtil
import com.renbenix.obtenix.network.qmrequest.requestservice.BaseRequestService

class CallPushMsgRequestService : BaseRequestService() {

    /**
     * The response class is Any, so the returned data has no specific type, and a null from the
     * wrapper reaches the caller unchanged.
     */
    suspend fun requestSendCallPushMsgSuspend(paramInfo: Any?): WebResult<Any>? {
        val apiUrl = "/app/user/sendmsg"
        val requestContext = UrlBean.buildDefaultSuspendRequestContext(apiUrl)
        return XjbSpecialRetCodeSuspendUtil.specialRetCodeProcessRequestWrapper(requestContext) {
            XjbAppEncryptRequestUtil.doPostWithAppEncrypt(
                apiUrl,
                Any::class.java,
                requestContext,
                "usermsg",
                paramInfo
            )
        }
    }

    suspend fun requestGetCallPushMsgSuspend(paramInfo: UserMsgReq): WebResult<List<UserMsg>>? {
        val apiUrl = "/app/user/getPushMsg"
        val requestContext = UrlBean.buildDefaultSuspendRequestContext(apiUrl)
        // A null from the wrapper is returned straight away, before any new WebResult is built.
        val retDataRet = XjbSpecialRetCodeSuspendUtil.specialRetCodeProcessRequestWrapper(requestContext) {
            XjbAppEncryptRequestUtil.doPostWithAppEncrypt(
                apiUrl,
                String::class.java,
                requestContext,
                "record",
                paramInfo
            )
        } ?: return null

        // The server returns the message list as a JSON string; decode it into typed data
        val retData = WebResult<List<UserMsg>>()
        // retCode is copied whether or not the call succeeded, so callers can still see a failure
        // code even though data is filled only on success.
        retData.retCode = retDataRet.retCode
        if (XjbWebResultSuspendUtil.isResponseRetOK(retDataRet)) {
            val dataResponse = retDataRet.data
            if (dataResponse != null) {
                // When the body is present but jsonToList yields null, data becomes an empty list.
                // For example, a body of "[]" also ends as an empty list. A null body, or a
                // retCode that is not OK, leaves data as WebResult sets it.
                retData.data = JsonUtils.jsonToList(
                    dataResponse,
                    object : TypeToken<List<UserMsg>>() {}.type
                ) ?: listOf()
            }
        }
        return retData
    }
}
