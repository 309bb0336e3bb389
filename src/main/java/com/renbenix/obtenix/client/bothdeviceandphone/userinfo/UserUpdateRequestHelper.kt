/*
 * Sends photo and name updates for the current user: each path builds a UserUpdateForAppParam
 * carrying the user's id and the given photo and name, then passes it to UserInfoRequestService.
 * The suspend path returns the service's WebResult, or null when the input or the current user is
 * missing. The callback path returns whether a request was started and, on a decoded success
 * response, asks AppUserContextHelper to refresh user info.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.userinfo

import android.text.TextUtils
import com.renbenix.obtenix.api.bean.UserUpdateForAppParam
import com.renbenix.obtenix.client.bothdeviceandphone.context.AppUserContextHelper
import com.renbenix.obtenix.context.AppUserContext
import com.renbenix.obtenix.kmp.client.common.network.model.WebResult
import com.renbenix.obtenix.log.CalledByLogMsgHelper
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.network.qmrequest.AppEncryptedResultCallbackAdapter
import com.renbenix.obtenix.network.qmrequest.callback.legacy.ResultCallback
import com.renbenix.obtenix.network.qmrequest.requestservice.userinfo.UserInfoRequestService

class UserUpdateRequestHelper {

    /**
     * 更新用户头像 挂起版本
     */
    suspend fun updateUserPhotoSuspend(photoUrl: String?): WebResult<Any>? {
        Logger.info("updateUserPhoto," + CalledByLogMsgHelper().upperLevelCalledByLog)
        // isNullOrBlank rejects whitespace-only URLs here, while updateUserName below only rejects
        // null or empty text, so a name made of spaces is still sent.
        if (!photoUrl.isNullOrBlank()) {
            return updateUserCommonProcedureSuspend(photoUrl, null)
        } else {
            Logger.error("photoUser empty")
        }
        return null
    }

    /**
     * 更新用户名
     */
    fun updateUserName(userName: String?, legacyCallback: ResultCallback?): Boolean {
        Logger.info("updateUserName," + CalledByLogMsgHelper().upperLevelCalledByLog)
        if (!TextUtils.isEmpty(userName)) {
            return updateUserCommonProcedure(null, userName, legacyCallback)
        } else {
            Logger.error("userName empty")
            return false
        }
    }


    /**
     * 更新用户头像和 用户名公共流程 挂起版本
     *
     * @param photoUrl       头像
     * @param userName       用户名
     */
    suspend fun updateUserCommonProcedureSuspend(photoUrl: String?, userName: String?): WebResult<Any>? {
        Logger.info("updateUserCommonSuspend," + CalledByLogMsgHelper().upperLevelCalledByLog)
        val userMe = AppUserContext.getUserMe()
        // Without a current user there is no id to send, so no request is made and null is
        // returned; callers in this class set only one of photo or name, and the other stays null
        // in the param.
        val param = if (userMe != null) {
            val param = UserUpdateForAppParam()
            param.id = userMe.id
            param.user_photo = photoUrl
            param.user_name = userName
            param
        } else {
            Logger.error("userMe null")
            return null
        }
        // Unlike the callback path, this result gets no follow-up user-info refresh here.
        return UserInfoRequestService().requestUserInfoUpdateSuspend(param)
    }

    /**
     * 更新用户头像和 用户名公共流程
     *
     * @param photoUrl       头像
     * @param userName       用户名
     * @param legacyCallback 用户更新回调 兼容老代码，callback 同时处理成功与失败
     * @return 是否能进行网络请求
     */
    @Deprecated(message = "2024.9.6: 优先suspend版本")
    fun updateUserCommonProcedure(
        photoUrl: String?,
        userName: String?,
        legacyCallback: ResultCallback?
    ): Boolean {
        Logger.info("updateUserCommonProcedure," + CalledByLogMsgHelper().upperLevelCalledByLog)
        val userMe = AppUserContext.getUserMe()
        val param = if (userMe != null) {
            val param = UserUpdateForAppParam()
            param.id = userMe.id
            param.user_photo = photoUrl
            param.user_name = userName
            param
        } else {
            Logger.error("userMe null")
            return false
        }
        // True here only means a request was handed to the service; the outcome arrives through
        // legacyCallback.
        return updateUserInfo(param, legacyCallback)
    }


    /**
     * 更新用户信息
     *
     * @param legacyCallback        // 兼容老代码，callback 同时处理成功与失败
     */
    fun updateUserInfo(
        userUpdateForAppParam: UserUpdateForAppParam,
        legacyCallback: ResultCallback?
    ): Boolean {
        // The wrapper passes legacyCallback, which may be null, to the adapter base and adds a
        // user-info refresh on success.
        val calback = UserUpdateCalback(legacyCallback)
        val requestService = UserInfoRequestService()
        requestService.requestUserInfoUpdate(userUpdateForAppParam, calback)
        // Always true, because this method returns before any response arrives.
        return true
    }


    private inner class UserUpdateCalback(handler: ResultCallback?) :
        AppEncryptedResultCallbackAdapter(handler) {

        override fun onDataDecodeSuccess(data: String?) {
            // super runs before the refresh, so the adapter's own success handling comes ahead of
            // it.
            super.onDataDecodeSuccess(data)
            Logger.info("user update ok")
            AppUserContextHelper.requestSimpleRefreshUserInfo()
        }
    }
}
