/*
 * Builds and shows the message a user sees when a busy notification arrives for a call attempt.
 * showBusyTipWrapper first resolves a label for the busy peer. It joins that label with a label
 * for the call way the device is already in, then picks one of four messages. Each message goes to
 * a non-cancelable dialog through MasterFragmentController's fragment manager. If no manager is
 * available, a shorter UI toast is shown instead. The chosen branch and identity source are logged
 * at the end.
 */
package com.renbenix.obtenix.phone.rtc.callsignaling

import com.renbenix.changjingmao.phone.R
import com.renbenix.plugin.substitute.manager.MasterFragmentController
import com.renbenix.obtenix.application.StringsValue
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.CallSessionManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.CallBusyNotification
import com.renbenix.obtenix.kmp.common.string.CommaSeparatorStringHelper
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.ui.dialog.alert.TipsDialog
import com.renbenix.obtenix.ui.toast.ToastManager

object BusyTipPhoneManager {

    private const val IDENTITY_SOURCE_PAYLOAD_NAME = "payload_name"
    private const val IDENTITY_SOURCE_PAYLOAD_PHONE = "payload_phone"
    private const val IDENTITY_SOURCE_FALLBACK_LEGACY = "fallback_legacy"

    /**
     * identitySource records which notification field supplied displayName. displayName is null
     * only for the legacy fallback.
     */
    private data class BusyPeerIdentity(
        val displayName: String?,
        val identitySource: String,
    )

    fun showBusyTipWrapper(notification: CallBusyNotification) {
        Logger.info("busy info:${notification.reason}, way:${notification.existCallWay}, id:${notification.peerUserId}, payloadDisplayName:${notification.busyPeerDisplayName}, payloadPhone:${notification.busyPeerPhone}")

        val busyCallWayText = getCallWayText(notification.existCallWay)
        val busyPeerIdentity = resolveBusyPeerIdentity(notification)
        val baseBusyMsgPrefix = buildBusyContextText(busyPeerIdentity, busyCallWayText)
        /**
         * The branches are checked top-down. A local monitoring or screen-sharing call wins over
         * any reason, and a reason matching both tokens gets the multi-party text. The returned
         * branch strings are used only in the final log line.
         */
        val finalTipBranch = when {
            CallSessionManager.isMonitoringCall() || CallSessionManager.isScreenSharingCall() -> {
                val localInCallWay = when {
                    CallSessionManager.isMonitoringCall() -> "静默呼叫"
                    CallSessionManager.isScreenSharingCall() -> "远程控屏"
                    else -> ""
                }
                val tipMsg = "${baseBusyMsgPrefix}，${localInCallWay}不支持加入通话。"
                // The dialog text ends with a full stop and gets a retry line appended in
                // showBusyTipDialog. The toast drops the stop, and in the multi-party and default
                // branches it swaps the tail for a try-later phrase.
                if (!showBusyTipDialog(tipMsg)) {
                    ToastManager.showUiToast("${baseBusyMsgPrefix}，${localInCallWay}不支持加入通话")
                }
                "self_monitoring_or_screensharing"
            }

            CommaSeparatorStringHelper.isStrContainsValue(
                notification.reason, "multiExceed"
            ) -> {
                val tipMsg =
                    "${baseBusyMsgPrefix}，多方通话已达到上限，暂时无法接通。"
                if (!showBusyTipDialog(tipMsg)) {
                    ToastManager.showUiToast("${baseBusyMsgPrefix}，多方通话已达到上限，请稍后再试")
                }
                "busy_multi_party_exceeded"
            }

            CommaSeparatorStringHelper.isStrContainsValue(
                notification.reason, "incomingCallWayReject"
            ) -> {
                val tipMsg =
                    "${baseBusyMsgPrefix}，静默呼叫或远程控屏不支持加入通话。"
                if (!showBusyTipDialog(tipMsg)) {
                    ToastManager.showUiToast("${baseBusyMsgPrefix}，静默呼叫或远程控屏不支持加入通话")
                }
                "busy_call_way_not_support_merge"
            }

            else -> {
                val tipMsg = "${baseBusyMsgPrefix}，暂时无法接通。"
                if (!showBusyTipDialog(tipMsg)) {
                    ToastManager.showUiToast("${baseBusyMsgPrefix}，请稍后再试")
                }
                "default"
            }
        }
        Logger.info("busy tip final, reason:${notification.reason}, peerUserId:${notification.peerUserId}, identitySource:${busyPeerIdentity.identitySource}, tipBranch:$finalTipBranch")
    }

    /**
     * existCallWay 3 maps to the silent-call label and 4 to the remote-screen-control label. Any
     * other value gets the generic call label.
     */
    private fun getCallWayText(callWay: Int): String {
        return when (callWay) {
            3 -> "静默呼叫"
            4 -> "远程控屏"
            else -> "通话"
        }
    }

    /**
     * Prefers the trimmed display name, then the trimmed phone, and uses each only when it is
     * non-blank. For example, a blank name with phone " 123 " yields displayName "123" and source
     * payload_phone. When both are missing or blank, the legacy source with a null name is
     * returned and logged.
     */
    private fun resolveBusyPeerIdentity(callBusyNotification: CallBusyNotification): BusyPeerIdentity {
        val displayName = callBusyNotification.busyPeerDisplayName?.trim()
        if (!displayName.isNullOrBlank()) {
            return BusyPeerIdentity(
                displayName = displayName,
                identitySource = IDENTITY_SOURCE_PAYLOAD_NAME
            )
        }
        val noteCode = callBusyNotification.busyPeerPhone?.trim()
        if (!noteCode.isNullOrBlank()) {
            return BusyPeerIdentity(
                displayName = noteCode,
                identitySource = IDENTITY_SOURCE_PAYLOAD_PHONE
            )
        }
        Logger.info("busy peer identity fallback to legacy text, peerUserId:${callBusyNotification.peerUserId}")
        return BusyPeerIdentity(
            displayName = null,
            identitySource = IDENTITY_SOURCE_FALLBACK_LEGACY
        )
    }

    private fun buildBusyContextText(
        identity: BusyPeerIdentity,
        callWayText: String
    ): String {
        // The legacy text names no one. The other sources insert displayName, so "123" with way 4
        // gives "设备正由123进行远程控屏".
        return if (identity.identitySource == IDENTITY_SOURCE_FALLBACK_LEGACY) {
            "有其他亲友正在进行$callWayText"
        } else {
            "设备正由${identity.displayName}进行$callWayText"
        }
    }

    /**
     * Returns false without showing anything when the controller has no owner or the owner has no
     * fragment manager, which sends callers to the toast. Otherwise it shows the dialog under tag
     * "busyTipDialog" and returns true.
     */
    private fun showBusyTipDialog(tipMsg: String): Boolean {
        val supportFragManager = MasterFragmentController.owner?.supportFragmentManager
        if (supportFragManager == null) {
            Logger.warn("fragmentManager null")
            return false
        }
        val fullMsgText = "$tipMsg\n请您稍后再试。"
        val tipDialog = TipsDialog.newInstance("设备正在使用中", fullMsgText)
        tipDialog.isCancelable = false
        tipDialog.setOkBtnText(StringsValue.getStringByID(R.string.ISee))
        tipDialog.show(supportFragManager, "busyTipDialog")
        return true
    }
}
