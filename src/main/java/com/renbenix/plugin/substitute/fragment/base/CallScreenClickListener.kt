/*
 * Handles a tap on the call screen as a chain of early returns. Flings and unconnected calls are
 * ignored. An open secondary panel, the portrait lite mode and the multiparty or landscape
 * handlers each get a chance to consume the tap first, and only then are the toolbar buttons
 * toggled.
 */
package com.renbenix.plugin.substitute.fragment.base

import android.view.View

import com.renbenix.obtenix.client.bothdeviceandphone.rtc.CallSessionManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.callmotioncontrol.CallGestureDetector

internal class CallScreenClickListener(
    private val callGestureDetector: CallGestureDetector,
    private val fragment: CallFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        if (callGestureDetector.isFling) return
        if (!CallSessionManager.isCallConnected) return
        if (fragment.closeCurrentSecondaryPanel()) return
        if (fragment.isPhoneOutgoingPortraitLiteModeActive()) {
            fragment.showPhoneOutgoingPortraitLiteConnectedDisplay()
            return
        }
        if (
            fragment.handlePhonePrdMultipartyControlsTap("rl_video_click") ||
            fragment.handlePhoneLandscapeControlsTap()
        ) {
            return
        }
        // If either button area is visible, the tap hides them. Otherwise cellphoneOrDeviceShowBtn
        // runs. The auto-hide timer is cancelled in both cases.
        if (fragment.left_btn_layout?.visibility == View.VISIBLE ||
            fragment.bottom_btn_area_portrait?.visibility == View.VISIBLE
        ) {
            fragment.hideButtons()
            fragment.cancelAutoHideToolBarTimer()
            return
        }
        fragment.cancelAutoHideToolBarTimer()
        fragment.cellphoneOrDeviceShowBtn()
    }
}
