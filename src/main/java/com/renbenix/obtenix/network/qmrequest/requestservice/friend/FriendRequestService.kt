/*
 * Friend-related requests: a callback-based user search and suspend friend-list fetches over two
 * transports. The migrate wrapper reads AppConfig.deviceFriendListApiMethod to choose between the
 * legacy app-encrypted GET and the Qm2Https GET on the legacyplustwowayhttps path. Both fetches
 * build one request context from their path and pass it to specialRetCodeProcessRequestWrapper and
 * to the request in its lambda.
 */
package com.renbenix.obtenix.network.qmrequest.requestservice.friend

import com.renbenix.common.c2s.FriendListResult
import com.renbenix.common.c2s.UserListResult
import com.renbenix.obtenix.api.bean.ConditionExtend
import com.renbenix.obtenix.kmp.client.common.config.AppConfig
import com.renbenix.obtenix.kmp.client.common.network.model.WebResult
import com.renbenix.obtenix.kmp.client.common.network.qmrequest.callback.XjbSpecialRetCodeSuspendUtil
import com.renbenix.obtenix.kmp.client.common.network.requestcontext.UrlBean
import com.renbenix.obtenix.kmp.common.string.CommaSeparatorStringHelper
import com.renbenix.obtenix.network.qmrequest.XjbAppEncryptRequestUtil
import com.renbenix.obtenix.network.qmrequest.callback.impl.XjbAppEncryptedResultDataCallbackImpl
import com.renbenix.obtenix.network.qmrequest.requestservice.BaseRequestService
import com.renbenix.obtenix.network.qmrequest.util.Qm2HttpsRequestUtil

class FriendRequestService : BaseRequestService() {

    /**
     * Sends paramInfo as the "condition" field of a legacy app-encrypted POST; nothing is
     * returned, and the UserListResult reaches the caller only through callback.
     */
    fun requestFriendAddSearch(paramInfo: ConditionExtend, callback: XjbAppEncryptedResultDataCallbackImpl<UserListResult>) {
        XjbAppEncryptRequestUtil.doPostWithAppEncryptLegacy("/app/user/search", "condition", paramInfo, callback)
    }

    suspend fun requestFriendListGetLegacySuspend(): WebResult<FriendListResult>? {
        val urlBean = UrlBean.buildDefaultSuspendRequestContext("/app/relation/getfriend")

        // The same urlBean goes to the wrapper and to the inner request, so both act on one
        // request context.
        return XjbSpecialRetCodeSuspendUtil.specialRetCodeProcessRequestWrapper(urlBean) {
            XjbAppEncryptRequestUtil.doGetWithAppEncrypt("/app/relation/getfriend", FriendListResult::class.java, urlBean)
        }
    }

    // Uses the legacy endpoint when the configured method list contains "legacy"
    suspend fun requestFriendListGetMigrateWrapper(): WebResult<FriendListResult>? {
        val apiMethod = AppConfig.deviceFriendListApiMethod
        // A new helper is made per call, so the check has no state carried over from earlier
        // calls.
        val listHelper = CommaSeparatorStringHelper()

        if (listHelper.isStrContainsValue(apiMethod, "legacy")) {
            return requestFriendListGetLegacySuspend()
        }

        // Any config value without "legacy" falls through to the Qm2Https request.
        return requestFriendListGetSuspend()
    }

    suspend fun requestFriendListGetSuspend(): WebResult<FriendListResult>? {
        // The path here must match the one passed to doGetWithQm2Https below, because the context
        // is built separately from the request call.
        val urlBean = UrlBean.buildDefaultSuspendRequestContext("/web/app/legacyplustwowayhttps/app/relation/getfriend")

        return XjbSpecialRetCodeSuspendUtil.specialRetCodeProcessRequestWrapper(urlBean) {
            Qm2HttpsRequestUtil.doGetWithQm2Https("/web/app/legacyplustwowayhttps/app/relation/getfriend", FriendListResult::class.java, urlBean)
        }
    }

}
