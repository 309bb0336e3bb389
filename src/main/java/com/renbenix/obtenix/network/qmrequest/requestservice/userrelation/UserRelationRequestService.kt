/*
 * Sends the two friend-relation requests. The modify call posts through the legacy encrypted path
 * and reports its result through the given callback. The suspending delete posts through the newer
 * encrypted path inside a special return-code wrapper and returns the parsed result. Both calls
 * send the parameter object under the relationinfo field.
 */
package com.renbenix.obtenix.network.qmrequest.requestservice.userrelation

import com.renbenix.common.c2s.FriendAddParamLegacy
import com.renbenix.obtenix.api.bean.RelationUpdateParam
import com.renbenix.obtenix.kmp.client.common.network.model.WebResult
import com.renbenix.obtenix.kmp.client.common.network.qmrequest.callback.XjbSpecialRetCodeSuspendUtil
import com.renbenix.obtenix.kmp.client.common.network.requestcontext.UrlBean
import com.renbenix.obtenix.network.qmrequest.XjbAppEncryptRequestUtil
import com.renbenix.obtenix.network.qmrequest.callback.impl.XjbAppEncryptedResultDataCallbackImpl
import com.renbenix.obtenix.network.qmrequest.requestservice.BaseRequestService

class UserRelationRequestService : BaseRequestService() {

    /**
     * 修改好友关系
     */
    fun requestRelationUpdate(
        paramInfo: RelationUpdateParam,
        callback: XjbAppEncryptedResultDataCallbackImpl<*>,
    ) {
        XjbAppEncryptRequestUtil.doPostWithAppEncryptLegacy(
            "/app/relation/modifyfriend",
            "relationinfo",
            paramInfo,
            callback,
        )
    }

    /**
     * 删除好友关系，特殊返回码由包装统一处理
     */
    suspend fun requestRelationDeleteSuspend(paramInfo: FriendAddParamLegacy): WebResult<Any>? {
        // The same context goes to the wrapper and to the inner post, so both share one request
        // context. The delete path is written twice, so keep both strings in step when editing.
        val urlContext = UrlBean.buildDefaultSuspendRequestContext(urlIn = "/app/relation/delfriend")
        return XjbSpecialRetCodeSuspendUtil.specialRetCodeProcessRequestWrapper(urlContext) {
            XjbAppEncryptRequestUtil.doPostWithAppEncrypt<Any>(
                "/app/relation/delfriend",
                Any::class.java,
                urlContext,
                "relationinfo",
                paramInfo,
            )
        }
    }

}
