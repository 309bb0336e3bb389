/*
 * Keeps the logged-in user held by AppUserContext in step with the server.
 * requestSimpleRefreshUserInfo fetches user info in a coroutine, merges it through updateUserMe,
 * then fires USER_ME_INFO_UPDATED and the optional callback. updateUserMe copies fields onto the
 * stored user object, saves it back, and lets an optional IUserInfoRefreshedExtraUpdater act on
 * the result. cleanAppUserRelatedInfo drops the stored user and the saved account, and also the
 * friend list on Android.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.context

import com.renbenix.common.bean.IUserInfoCompatible
import com.renbenix.obtenix.context.AppInfoContextHelper
import com.renbenix.obtenix.context.AppUserContext
import com.renbenix.obtenix.event.AppCommonEventObserver
import com.renbenix.obtenix.event.AppCommonEventType
import com.renbenix.obtenix.kmp.common.api.bean.IUserInfo
import com.renbenix.obtenix.log.CalledByLogMsgHelper
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.network.qmrequest.callback.impl.XjbWebResultSuspendUtil
import com.renbenix.obtenix.network.qmrequest.requestservice.userinfo.UserInfoRequestService
import com.renbenix.obtenix.platform.thread.ThreadPoolExecutorManager
import com.renbenix.obtenix.userrelation.ContactListManager

import kotlin.jvm.JvmStatic

import kotlinx.coroutines.launch

object AppUserContextHelper {
    /**
     * Set from outside; when it is null, no extra work follows an update.
     */
    var userInfoRefreshedExtraUpdater: IUserInfoRefreshedExtraUpdater? = null

    /**
     * 修改用户信息，即更新当前用户的IUserInfo实现UserRecord及AccountInfo的相同属性。
     * 当修改了登录用户的任何信息的时候务必调用
     *
     * @param data
     */
    fun updateUserMe(data: IUserInfo?) {
        Logger.info("update userme:" + CalledByLogMsgHelper().getUpperLevelCalledByLog())
        val userMe: IUserInfoCompatible? = AppUserContext.getUserMe()
        if (userMe != null && data != null) {
            // The cast throws ClassCastException if the stored user does not also implement
            // IUserInfo. tempUserMe is the same object as userMe, so setUserMe saves the merged
            // fields.
            val tempUserMe: IUserInfo = userMe as IUserInfo
            data.updateToIUserInfo(tempUserMe)
            AppUserContext.setUserMe(userMe)
            userInfoRefreshedExtraUpdater?.extraUpdateByUserInfo(tempUserMe)
        } else {
            // Reached when no user is stored or data is null; nothing is changed.
            Logger.error("user to update null")
        }
    }

    /**
     * 清理本地跟登录用户相关的缓存信息。
     */
    @JvmStatic
    fun cleanAppUserRelatedInfo() {
        Logger.info("cleanAppUserRelatedInfo," + CalledByLogMsgHelper().getUpperLevelCalledByLog())
        AppUserContext.clearUserMe()
        AppUserContext.clearSavedUserAccount()
        if (AppInfoContextHelper.isOsPlatformAndroid()) {
            ContactListManager.clearFriendList()
        }
    }

    @JvmStatic
    fun requestSimpleRefreshUserInfo() {
        // Overload without a callback, usable from Java.
        requestSimpleRefreshUserInfo(null)
    }

    /**
     * 从服务器请求当前用户信息并刷新userMe，成功后调用onSuccess
     */
    @JvmStatic
    fun requestSimpleRefreshUserInfo(onSuccess: Runnable?) {
        Logger.info("requestSimpleRefreshUserInfo," + CalledByLogMsgHelper().getUpperLevelCalledByLog())
        // The method returns before the request completes. onSuccess is invoked from inside this
        // coroutine.
        ThreadPoolExecutorManager.getDefaultScope().launch {
            val response = UserInfoRequestService().requestUserInfoGetSuspend()
            val bResponseRetOK: Boolean = XjbWebResultSuspendUtil.isResponseRetOK(response)
            if (bResponseRetOK && response != null) {
                val data = response.data
                // A successful response without data stops here, with no event and no callback.
                if (data == null) {
                    Logger.error("user null")
                    return@launch
                }
                Logger.info("requestSimpleRefreshUserInfo success boxAppLock=" + data.boxappLock)
                updateUserMe(data)
                // Fires even if updateUserMe skipped the merge because no user was stored.
                AppCommonEventObserver.trigger(AppCommonEventType.USER_ME_INFO_UPDATED)
                onSuccess?.run()
            } else {
                // response may be null here, in which case the retCode is logged as null.
                // onSuccess is not called.
                Logger.error("requestSimpleRefreshUserInfo error:" + response?.retCode)
            }
        }
    }
}
