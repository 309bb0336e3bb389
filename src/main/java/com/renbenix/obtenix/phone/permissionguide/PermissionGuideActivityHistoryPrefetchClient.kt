package com.renbenix.obtenix.phone.permissionguide

import com.renbenix.obtenix.network.qmrequest.callback.impl.XjbWebResultSuspendUtil
import com.renbenix.obtenix.network.qmrequest.requestservice.activityhistory.ActivityHistoryRequestService

class PermissionGuideActivityHistoryPrefetchClient(
    private val requestService: ActivityHistoryRequestService = ActivityHistoryRequestService(),
) : PermissionGuideFileDownloadPrefetchClient {
    /**
     * A null response still produces a result, with null retCode and fileUrl; success and fileUrl are
     * read separately.
     */
    override suspend fun requestFileUrl(rawInfo: String): PermissionGuidePrefetchUrlResult {
        val result = requestService.requestFileDownloadPrefetchSuspend(rawInfo)
        return PermissionGuidePrefetchUrlResult(
            success = XjbWebResultSuspendUtil.isResponseRetOK(result),
            retCode = result?.retCode,
            fileUrl = result?.data?.fileUrl,
        )
    }
}
