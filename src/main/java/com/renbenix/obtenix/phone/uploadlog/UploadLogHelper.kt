/*
 * Uploads the app log through BaseUploadLogManager, tagged with the current user's phone number
 * and device model joined by an underscore. The silent variant passes empty start and end
 * messages, while uploadLog passes localized ones. Both first log where they were called from.
 */
package com.renbenix.obtenix.phone.uploadlog

import com.renbenix.changjingmao.phone.R
import com.renbenix.obtenix.application.StringsValue
import com.renbenix.obtenix.context.AppInfoContext
import com.renbenix.obtenix.context.AppUserContext
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext
import com.renbenix.obtenix.log.CalledByLogMsgHelper
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.uploadlog.BaseUploadLogManager

class UploadLogHelper {

    fun uploadLogSilently() {
        Logger.info("uploadLogSilently;${CalledByLogMsgHelper().getUpperLevelCalledByLog()}")
        // With no signed-in user, the tag begins with the text null, because Kotlin interpolates a
        // null value that way.
        BaseUploadLogManager.uploadAppLog(ApplicationContext.getContext(),
            "${AppUserContext.getUserMe()?.user_tel}_${AppInfoContext.deviceModel.value}",
            "",
            "")
    }

    fun uploadLog() {
        Logger.info("${StringsValue.getStringByID(R.string.upload_logcat)};${CalledByLogMsgHelper().getUpperLevelCalledByLog()}")
        BaseUploadLogManager.uploadAppLog(ApplicationContext.getContext(),
            "${AppUserContext.getUserMe()?.user_tel}_${AppInfoContext.deviceModel.value}",
            StringsValue.getStringByID(R.string.begin_uploadlog),
            StringsValue.getStringByID(R.string.end_uploadlog))
    }
}
