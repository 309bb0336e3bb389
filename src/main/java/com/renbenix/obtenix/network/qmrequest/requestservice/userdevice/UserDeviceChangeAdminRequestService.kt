/*
 * Posts a change-admin request for a user device and returns the server's result. The parameter
 * bean is turned into a map and sent as extra parameters of an HTTPS POST to a fixed path. The
 * POST runs inside the special-return-code wrapper, which gets the same request context as the
 * POST.
 */
package com.renbenix.obtenix.network.qmrequest.requestservice.userdevice

import com.renbenix.obtenix.kmp.client.common.network.model.WebResult
import com.renbenix.obtenix.kmp.client.common.network.qmrequest.callback.XjbSpecialRetCodeSuspendUtil
import com.renbenix.obtenix.kmp.client.common.network.requestcontext.UrlBean
import com.renbenix.obtenix.kmp.common.api.c2s.UserDeviceChangeAdminParam
import com.renbenix.obtenix.kmp.common.api.c2s.UserDeviceChangeAdminResult
import com.renbenix.obtenix.network.qmrequest.requestservice.BaseRequestService
import com.renbenix.obtenix.network.util.BeanToMapUtil
import com.renbenix.obtenix.network.qmrequest.util.Qm2HttpsRequestUtil

class UserDeviceChangeAdminRequestService : BaseRequestService() {
    suspend fun requestChangeAdminSuspend(
        param: UserDeviceChangeAdminParam,
    ): WebResult<UserDeviceChangeAdminResult>? {
        val path = "/web/app/legacyplustwowayhttps/app/userdevice/changeadmin"
        val urlBean = UrlBean.buildDefaultSuspendRequestContext(path)
        val vp = BeanToMapUtil.beanToMap(param)

        // The result type is nullable, so callers must check for null before reading the result or
        // its data.
        return XjbSpecialRetCodeSuspendUtil.specialRetCodeProcessRequestWrapper(urlBean) {
            Qm2HttpsRequestUtil.doPostWithQm2Https(
                urlIn = path,
                tClass = UserDeviceChangeAdminResult::class.java,
                requestContext = urlBean,
                extraParamMap = vp
            )
        }
    }
}
