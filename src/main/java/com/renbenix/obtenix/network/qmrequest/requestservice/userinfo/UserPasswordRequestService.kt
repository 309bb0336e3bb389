/*
 * Sends password-change and password-reset requests for the user. Four methods send requests; the
 * first three share one pattern. That pattern builds a request context from the endpoint path,
 * then runs an encrypted POST inside XjbSpecialRetCodeSuspendUtil's wrapper, sending the parameter
 * object under a named key. Resetting uses two endpoints: one requests a verification code for a
 * phone number, and the other submits a reset parameter. The last method posts that same reset
 * submission through Qm2HttpsRequestUtil under a path prefixed with
 * /web/app/legacyplustwowayhttps, without the wrapper.
 */
package com.renbenix.obtenix.network.qmrequest.requestservice.userinfo

import com.renbenix.common.c2s.PhoneNum
import com.renbenix.obtenix.api.bean.VerifyCodeResultExtend
import com.renbenix.obtenix.kmp.client.common.network.model.WebResult
import com.renbenix.obtenix.kmp.client.common.network.qmrequest.callback.XjbSpecialRetCodeSuspendUtil
import com.renbenix.obtenix.kmp.client.common.network.requestcontext.UrlBean
import com.renbenix.obtenix.kmp.common.api.c2s.PwdInfo
import com.renbenix.obtenix.kmp.common.api.c2s.ResetPwdSubmitParam
import com.renbenix.obtenix.network.qmrequest.XjbAppEncryptRequestUtil
import com.renbenix.obtenix.network.qmrequest.requestservice.BaseRequestService
import com.renbenix.obtenix.network.qmrequest.util.Qm2HttpsRequestUtil
import com.renbenix.obtenix.network.util.BeanToMapUtil

class UserPasswordRequestService : BaseRequestService() {

    /**
     * 更新密码
     */
    suspend fun requestUserPasswordUpdateSuspend(paramInfo: PwdInfo): WebResult<Any>? {
        val urlBean = UrlBean.buildDefaultSuspendRequestContext("/app/user/modifypwdsubmit")
        return XjbSpecialRetCodeSuspendUtil.specialRetCodeProcessRequestWrapper(urlBean) {
            // The response body is typed as Any, so no specific result shape is parsed here.
            XjbAppEncryptRequestUtil.doPostWithAppEncrypt(
                "/app/user/modifypwdsubmit",
                Any::class.java,
                urlBean,
                "modifypwdinfo",
                paramInfo,
            )
        }
    }

    /**
     * 重置密码-请求验证码
     */
    suspend fun requestUserPasswordResetVeriReqLegacySuspend(paramInfo: PhoneNum): WebResult<VerifyCodeResultExtend>? {
        val urlBean = UrlBean.buildDefaultSuspendRequestContext("/app/user/resetpwdrequest")
        return XjbSpecialRetCodeSuspendUtil.specialRetCodeProcessRequestWrapper(urlBean) {
            // The response is parsed as VerifyCodeResultExtend, which makes this the only call in
            // this class with a typed body.
            XjbAppEncryptRequestUtil.doPostWithAppEncrypt(
                "/app/user/resetpwdrequest",
                VerifyCodeResultExtend::class.java,
                urlBean,
                "phonenum",
                paramInfo,
            )
        }
    }

    /**
     * 重置密码-提交校验码和新密码
     */
    suspend fun requestUserPasswordResetSubmitLegacySuspend(paramInfo: ResetPwdSubmitParam): WebResult<Any>? {
        val urlBean = UrlBean.buildDefaultSuspendRequestContext("/app/user/resetpwdsubmit")
        return XjbSpecialRetCodeSuspendUtil.specialRetCodeProcessRequestWrapper(urlBean) {
            // This is the same endpoint path as the Qm2Https variant below, minus its prefix, and
            // here the object goes under the key resetpwdinfo.
            XjbAppEncryptRequestUtil.doPostWithAppEncrypt(
                "/app/user/resetpwdsubmit",
                Any::class.java,
                urlBean,
                "resetpwdinfo",
                paramInfo,
            )
        }
    }

    /**
     * 重置密码-提交校验码和新密码，直接走web/app/legacyplustwowayhttps
     */
    suspend fun requestUserPasswordResetQm2httpsSuspend(param: ResetPwdSubmitParam): WebResult<Any>? {
        val urlBean = UrlBean.buildDefaultSuspendRequestContext("/web/app/legacyplustwowayhttps/app/user/resetpwdsubmit")
        // The bean is flattened into a string map because this post takes individual fields rather
        // than one keyed object.
        val map: Map<String, String> = BeanToMapUtil.beanToMap(param)
        // This call is not run inside specialRetCodeProcessRequestWrapper, so whatever that
        // wrapper does for the other calls does not apply to this request.
        return Qm2HttpsRequestUtil.doPostWithQm2Https(
            "/web/app/legacyplustwowayhttps/app/user/resetpwdsubmit",
            Any::class.java,
            urlBean,
            map,
        )
    }
}
