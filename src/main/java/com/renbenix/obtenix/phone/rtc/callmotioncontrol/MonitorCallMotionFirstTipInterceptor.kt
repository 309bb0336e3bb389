/*
 * Shows a one-time, non-cancelable tips dialog over the call fragment when the outgoing call is a
 * monitoring call, and records in preferences that it was shown. intercept returns true only when
 * the dialog was displayed. In every other case, including a null fragment or an exception, it
 * returns false and leaves the flag unset, so the tip is tried again on a later call.
 */
package com.renbenix.obtenix.phone.rtc.callmotioncontrol

import androidx.fragment.app.Fragment

import com.renbenix.changjingmao.phone.R
import com.renbenix.obtenix.application.StringsValue
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.CallSessionManager
import com.renbenix.obtenix.datastorage.sharedpreference.PreferenceUtil
import com.renbenix.obtenix.kmp.client.common.rtc.CallWayEnum
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.os.AndroidSystemHelper
import com.renbenix.obtenix.rtc.callmotioncontrol.CallGestureInterceptor
import com.renbenix.obtenix.ui.dialog.alert.TipsDialog

class MonitorCallMotionFirstTipInterceptor(
    private val callFrag: Fragment?
) : CallGestureInterceptor() {
    override fun intercept(): Boolean {
        // call out way 3: monitoring call
        if (CallSessionManager.callOutWay == CallWayEnum.CALL_WAY_MONITOR && !isMcallTipAlreadyShowed()) {
            callFrag ?: run {
                Logger.error("call frag null")
                return false
            }
            return try {
                val dlg = TipsDialog.newInstance(
                    StringsValue.getStringByID(R.string.tips),
                    StringsValue.getStringByID(R.string.mcall_tips_text)
                )
                dlg.show(callFrag.parentFragmentManager, "tipsMcallDialog")
                dlg.isCancelable = false
                dlg.setOkBtnText(StringsValue.getStringByID(R.string.ISee))
                // On dismissal, the hosting activity's window goes back to hidden navigation and
                // full screen, if the fragment still has an activity.
                dlg.setDismissCallback {
                    callFrag.activity?.let { callActivity ->
                        AndroidSystemHelper.hideNavigation(callActivity.window)
                        AndroidSystemHelper.fullScreen(callActivity.window)
                    }
                }
                // The flag is written only after show returned without throwing, so a failed
                // display is retried.
                setMcallTipAlreadyShowed()
                true
            } catch (e: Exception) {
                Logger.error(e.stackTraceToString())
                false
            }
        }
        return false
    }

    private fun isMcallTipAlreadyShowed(): Boolean {
        return PreferenceUtil.getInstance().getBoolean("hasShowMCallTipsDialog", false)
    }

    private fun setMcallTipAlreadyShowed() {
        PreferenceUtil.getInstance().setBoolean("hasShowMCallTipsDialog", true)
    }
}
