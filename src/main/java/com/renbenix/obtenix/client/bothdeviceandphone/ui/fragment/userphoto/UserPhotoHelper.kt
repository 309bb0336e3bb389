/*
 * Uploads a new portrait for the current user and applies it to the profile. uploadUserPortrait
 * shows a progress indicator, then in a coroutine on the default scope issues a login-session
 * request and uploads the file. It passes the returned url to modifyUserPhoto. modifyUserPhoto
 * sends the profile update, closes the indicator and, on success, writes the url into the cached
 * current user before firing USER_ME_INFO_UPDATED.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.ui.fragment.userphoto

import com.renbenix.obtenix.application.StringsValue
import com.renbenix.obtenix.client.bothdeviceandphone.R
import com.renbenix.obtenix.client.bothdeviceandphone.ui.loading.CommonProcessShow
import com.renbenix.obtenix.client.bothdeviceandphone.userinfo.UserUpdateRequestHelper
import com.renbenix.obtenix.context.AppUserContext
import com.renbenix.obtenix.event.AppCommonEventObserver
import com.renbenix.obtenix.event.AppCommonEventType
import com.renbenix.obtenix.kmp.server.c2s.bean.UploadFileResult
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.network.qmrequest.callback.impl.XjbWebResultSuspendUtil
import com.renbenix.obtenix.network.qmrequest.requestservice.auth.LoginSessionRequestService
import com.renbenix.obtenix.network.qmrequest.requestservice.upload.FileUploadRequestService
import com.renbenix.obtenix.platform.thread.ThreadPoolExecutorManager
import com.renbenix.obtenix.ui.toast.ToastManager

import java.io.File

import kotlinx.coroutines.launch

object UserPhotoHelper {

    /**
     * Returns before the upload finishes. A null file is only logged, with no indicator or toast.
     */
    fun uploadUserPortrait(photoFile: File?){
        if(photoFile == null){
            Logger.error("photo file null")
            return
        }
        // Closed by the upload failure branch below, or in modifyUserPhoto on a blank url or
        // after the photo update request.
        CommonProcessShow.show(StringsValue.getStringByID(R.string.uploading_portrait))
        ThreadPoolExecutorManager.getDefaultScope().launch {
            // Its result is not checked; the upload below runs whatever it returns.
            LoginSessionRequestService().requestLoginSessionTestOnly()

            val result =  FileUploadRequestService().requestUploadPortraitSuspend(photoFile)
            if(!XjbWebResultSuspendUtil.isResponseRetOK(result)){
                CommonProcessShow.close()
                ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.portrait_upload_error))
                Logger.error(StringsValue.getStringByID(R.string.portrait_upload_error))
                return@launch
            }

            // If data is null, the url is null too, and modifyUserPhoto then closes the indicator
            // and shows the error toast.
            val dataResultString = result?.data as UploadFileResult?
            Logger.info(StringsValue.getStringByID(R.string.upload_photo_success) + ":" + dataResultString?.url)

            modifyUserPhoto(dataResultString?.url)
        }
    }

    /**
     * Being suspend, it must run inside a coroutine. It can also be called directly with an
     * already-uploaded url.
     */
    suspend fun modifyUserPhoto(photoUrl:String?){
        if(photoUrl.isNullOrBlank()){
            Logger.error("photoUrl empty: "+photoUrl)
            CommonProcessShow.close()
            ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.portrait_upload_error))
            return
        }

        val result = UserUpdateRequestHelper().updateUserPhotoSuspend(photoUrl)
        // Closed before the result check, so the indicator goes away on success and failure alike.
        // A failure here is only logged, without the toast the blank-url path shows.
        CommonProcessShow.close()
        if (!XjbWebResultSuspendUtil.isResponseRetOK(result)) {
            Logger.error("modify photo failed:"+result?.retCode)
            return
        }
        // Written only after the server accepts the update. If there is no current user, the write
        // is skipped but the event still fires.
        AppUserContext.getUserMe()?.user_photo = photoUrl

        Logger.info(StringsValue.getStringByID(R.string.update_own_info_success))
        // Fired after the cached field is set, so listeners that read the current user see the new
        // url.
        AppCommonEventObserver.trigger(AppCommonEventType.USER_ME_INFO_UPDATED)
    }
}
