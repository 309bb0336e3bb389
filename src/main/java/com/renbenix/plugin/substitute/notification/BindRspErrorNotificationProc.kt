/*
 * Handles a bind-failure notification. It parses the JSON with Gson into
 * BindErrorResponseNotification and shows a toast chosen by errorType. It then forwards the raw
 * message to NotificationCenterEventObserver as C2C_NOTIFY_TYPE_BIND_RSP_ERROR.
 */
package com.renbenix.plugin.substitute.notification

import com.google.gson.Gson
import com.renbenix.changjingmao.phone.R
import com.renbenix.plugin.substitute.common.HostMethodUtils
import com.renbenix.plugincommon.NotificationProcessItf
import com.renbenix.obtenix.application.StringsValue
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.BindErrorResponseNotification
import com.renbenix.obtenix.client.common.rtc.notification.NotificationCenterEventObserver
import com.renbenix.obtenix.client.common.rtc.notification.NotificationCenterEventType
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.ui.toast.ToastManager

//绑定失败
class BindRspErrorNotificationProc:NotificationProcessItf {
    override fun process(message: String) {
        Logger.info("receive bindError Notification")
        // Gson returns null for empty input, which the check below catches.
        val response = Gson().fromJson(message, BindErrorResponseNotification::class.java)
        if(response == null){
            Logger.error("response null:"+message)
            // Returning here means no toast is shown and no event is triggered.
            return
        }
        val errorType = response.errorType
        Logger.info("errorType:"+errorType)
        // "refused" and "autoRefusedByDisabled" show phone toasts. The first passes the
        // application context explicitly; the second does not.
        if("refused" == errorType){
            ToastManager.showPhoneToast(ApplicationContext.getContext(), StringsValue.getStringByID(R.string.bind_refused))
        }else if("autoRefusedByDisabled" == errorType){
            ToastManager.showPhoneToast(StringsValue.getStringByID(R.string.bind_auto_refused_by_disabled))
        }else if("httpError" == errorType){
            // The text is bind_for, then the host app name, then fail_.
            ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.bind_for)+ HostMethodUtils.get_app_name()+ StringsValue.getStringByID(
                R.string.fail_))
        }else{
            // Any other errorType, including null, gets the same text as httpError.
            ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.bind_for)+ HostMethodUtils.get_app_name()+StringsValue.getStringByID(
                R.string.fail_))
        }
        //绑定过程失败NotificationCenter
        NotificationCenterEventObserver.getInstance().trigger(NotificationCenterEventType.C2C_NOTIFY_TYPE_BIND_RSP_ERROR, message);
    }
}
