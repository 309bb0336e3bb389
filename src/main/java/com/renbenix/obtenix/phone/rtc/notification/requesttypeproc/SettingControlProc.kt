/*
 * Handles a stateful setting-control request by parsing it and filling in the caller's reply
 * notification, which is mutated and returned. Only the update action does any work, and only for
 * the notifynightvision setting, where it raises a NIGHT_VISION_STATUS_CHANGED event carrying the
 * requested boolean.
 */
package com.renbenix.obtenix.phone.rtc.notification.requesttypeproc

import com.renbenix.util.JsonUtils
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.StatefulReplyCommonNotification
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.StatefulRequestSettingControl
import com.renbenix.obtenix.event.AppCommonEventObserver
import com.renbenix.obtenix.event.AppCommonEventType
import com.renbenix.obtenix.kmp.common.string.CommaSeparatorStringHelper
import com.renbenix.obtenix.log.Logger
import kotlinx.coroutines.delay

class SettingControlProc {

    suspend fun processType(
        message: String,
        replyNoti: StatefulReplyCommonNotification
    ): StatefulReplyCommonNotification {

        // The hard cast has no try around it, so a null or mismatched parse result throws out of
        // processType to the caller.
        val statefulRequest = JsonUtils.jsonToBean(
            message,
            StatefulRequestSettingControl::class.java
        ) as StatefulRequestSettingControl


        val settingAction = statefulRequest.action

        // The reply defaults to ok. Only a failed update and an unknown action downgrade it to
        // error, so a query replies ok unchanged.
        replyNoti.replyType = "ok"

        when (settingAction) {

            "update" -> {
                val updateResult = updateSetting(statefulRequest, replyNoti)

                if (!updateResult) {
                    replyNoti.replyType = "error"
                }
            }

            "query" -> {
                // 查询无需额外处理
            }

            else -> {
                Logger.error("not supported action:$settingAction")
                replyNoti.replyType = "error"
            }
        }

        return replyNoti
    }

    private suspend fun updateSetting(
        statefulRequest: StatefulRequestSettingControl,
        replyNoti: StatefulReplyCommonNotification
    ): Boolean {

        try {
            // Any other setting type falls through to return false, which processType reports as
            // error.
            if (statefulRequest.settingType == "notifynightvision") {

                val arg = statefulRequest.settingValue
                val strHelper = CommaSeparatorStringHelper()
                // true is tested before false, so a value holding both, such as "false,true",
                // takes the true branch.
                val strArr = strHelper.splitStr(arg)

                // 在参数中查找是否有 true
                if (strHelper.isArrayContainsValue(strArr, "true")) {
                    AppCommonEventObserver.trigger(AppCommonEventType.NIGHT_VISION_STATUS_CHANGED, true)
                    return true
                }
                // 在参数中查找是否有 false
                else if (strHelper.isArrayContainsValue(strArr, "false")) {
                    AppCommonEventObserver.trigger(AppCommonEventType.NIGHT_VISION_STATUS_CHANGED, false)
                    return true
                }
                // 参数中既没有 true 也没有 false
                else {
                    Logger.error("unknown settingValue:" + statefulRequest.settingValue)
                    // Suspends for 100 ms before reporting failure, and the reply then becomes
                    // error.
                    delay(100)
                }
            }
        } catch (ex: Exception) {
            // Exceptions from splitting or event dispatch are logged and become a false result
            // instead of propagating to processType.
            Logger.error("ex:" + ex.stackTraceToString())
        }

        return false
    }
}
