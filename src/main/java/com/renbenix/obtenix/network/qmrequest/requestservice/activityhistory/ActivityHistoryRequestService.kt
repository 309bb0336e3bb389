/*
 * Wraps four server endpoints as suspend calls. Each one builds a default request context from its
 * path, may fill a string-to-string parameter map, and runs a GET or POST through
 * Qm2HttpsRequestUtil. That call runs inside
 * XjbSpecialRetCodeSuspendUtil.specialRetCodeProcessRequestWrapper, which gets the same context.
 * Each call returns a nullable WebResult of its response class. The class keeps no fields of its
 * own, so the methods can be called in any order.
 */
package com.renbenix.obtenix.network.qmrequest.requestservice.activityhistory

import com.renbenix.common.c2s.ActivityHistoryListResult
import com.renbenix.common.c2s.UploadInfoPrefetchResult
import com.renbenix.util.JsonUtils
import com.renbenix.obtenix.kmp.client.common.network.model.WebResult
import com.renbenix.obtenix.kmp.client.common.network.qmrequest.callback.XjbSpecialRetCodeSuspendUtil
import com.renbenix.obtenix.kmp.client.common.network.requestcontext.UrlBean
import com.renbenix.obtenix.network.qmrequest.requestservice.BaseRequestService
import com.renbenix.obtenix.network.qmrequest.util.Qm2HttpsRequestUtil

class ActivityHistoryRequestService : BaseRequestService() {
    suspend fun requestActivityHistoryLatestGetSuspend(): WebResult<ActivityHistoryListResult>? {
        val uri = "/web/app/legacyplustwowayhttps/app/activityhistory/getlatest"
        // The same urlBean goes to the wrapper and to the request inside it, so both work on this
        // one request's context.
        val urlBean = UrlBean.buildDefaultSuspendRequestContext(uri)
        return XjbSpecialRetCodeSuspendUtil.specialRetCodeProcessRequestWrapper(urlBean) {
            // This is the only GET here and sends no parameter map. The other three calls POST a
            // form map.
            Qm2HttpsRequestUtil.doGetWithQm2Https(
                uri,
                ActivityHistoryListResult::class.java,
                urlBean
            )
        }
    }

    suspend fun requestFriendActivityHistoryListSuspend(
        targetUserId: Long,
        duration: Long?
    ): WebResult<FriendActivityHistoryListResult>? {
        val uri = "/web/app/legacyplustwowayhttps/app/activityhistory/getfriendactivitylist"
        val urlBean = UrlBean.buildDefaultSuspendRequestContext(uri)
        val param = mutableMapOf<String, String>().apply {
            this["targetUserId"] = targetUserId.toString()
            // Duration is sent only when it is non-null and positive. For example, null, 0 or -5
            // leaves targetUserId as the only entry in the map.
            if (duration != null && duration > 0) {
                this["duration"] = duration.toString()
            }
        }
        return XjbSpecialRetCodeSuspendUtil.specialRetCodeProcessRequestWrapper(urlBean) {
            Qm2HttpsRequestUtil.doPostWithQm2Https(
                uri,
                FriendActivityHistoryListResult::class.java,
                urlBean,
                param
            )
        }
    }

    suspend fun requestFileDownloadPrefetchSuspend(rawInfo: String): WebResult<FileDownloadPrefetchResult>? {
        val uri = "/web/app/legacyplustwowayhttps/app/filedownload/prefetch"
        val urlBean = UrlBean.buildDefaultSuspendRequestContext(uri)
        val param = mutableMapOf<String, String>().apply {
            // The rawInfo string is placed in the map as given, with no checking or encoding here.
            this["rawInfo"] = rawInfo
        }
        return XjbSpecialRetCodeSuspendUtil.specialRetCodeProcessRequestWrapper(urlBean) {
            Qm2HttpsRequestUtil.doPostWithQm2Https(
                uri,
                FileDownloadPrefetchResult::class.java,
                urlBean,
                param
            )
        }
    }

    suspend fun requestCameraSensorVideoRecordAddSuspend(
        uploadTime: Long,
        prefetchResult: UploadInfoPrefetchResult
    ): WebResult<Any>? {
        val uri = "/web/app/legacyplustwowayhttps/app/camerasensor/videorecord/add"
        val urlBean = UrlBean.buildDefaultSuspendRequestContext(uri)
        val param = mutableMapOf<String, String>().apply {
            this["uploadTime"] = uploadTime.toString()
            // The whole prefetch result is serialized to one JSON string and sent as a single
            // field, next to uploadTime as a decimal string.
            this["prefetchJson"] = JsonUtils.objectToJson(prefetchResult)
        }
        return XjbSpecialRetCodeSuspendUtil.specialRetCodeProcessRequestWrapper(urlBean) {
            // With Any::class.java no typed body class is named, so callers get the WebResult with
            // an untyped payload.
            Qm2HttpsRequestUtil.doPostWithQm2Https(
                uri,
                Any::class.java,
                urlBean,
                param
            )
        }
    }
}
