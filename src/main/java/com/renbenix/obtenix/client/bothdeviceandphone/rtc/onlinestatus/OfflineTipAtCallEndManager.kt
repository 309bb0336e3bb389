/*
 * Decides at call end whether to tell the user that the called peer is offline, and shows that
 * tip. The check reads the last call's state from CallSessionManager and online states from
 * OnlineStatusManager. The tip is a dialog when a FragmentManager is available, otherwise a toast,
 * and showDeviceOfflineTip can also be called directly to skip the checks.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.onlinestatus

import androidx.fragment.app.FragmentManager

import com.renbenix.obtenix.application.StringsValue
import com.renbenix.obtenix.client.bothdeviceandphone.R
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.CallSessionManager
import com.renbenix.obtenix.kmp.client.common.log.ILogger
import com.renbenix.obtenix.kmp.client.common.log.PlatformLoggerWrapper
import com.renbenix.obtenix.kmp.client.common.rtc.onlinestatus.IOnlineEntity
import com.renbenix.obtenix.kmp.common.rtc.IPeerInfo
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.ui.dialog.alert.TipsDialog
import com.renbenix.obtenix.ui.toast.ToastManager

object OfflineTipAtCallEndManager {

    private val logger: ILogger = PlatformLoggerWrapper.getLogger("OfflineTipAtCallEndManager")

    fun showOfflineTipAtCallEndIfNeed(
        fragmentManager: FragmentManager?,
        peerInfoIn: IPeerInfo? = null
    ) {
        // An explicit peer wins; otherwise the main peer of the latest outgoing call is used.
        val peerInfo: IPeerInfo? = peerInfoIn ?: CallSessionManager.latestCallOutMainPeer
        if (peerInfo == null) {
            logger.error("peerInfo is null at call end")
            return
        }

        val isCallOut = CallSessionManager.isCallOut
        // 属于成功接通completed(比如接通后正常挂断，或者已接通又断开)
        val isCallCompleted = CallSessionManager.isLatestCallConnected || CallSessionManager.isCallAccepted
        val isMyselfOnline = OnlineStatusManager.isMyselfOnline
        // Peers that implement IOnlineEntity are checked as entities; others by peerId against
        // friend status.
        val isStrangerOffline =
            if (peerInfo is IOnlineEntity)
                OnlineStatusManager.isEntityOffline(peerInfo)
            else {
                OnlineStatusManager.isFriendOffline(peerInfo.peerId)
            }
        // All four must hold: an outgoing call that was never connected or accepted, made while we
        // are online to an offline peer, shows the tip; any completed call does not.
        val shouldShowOfflineTipAtCallOut =
            isCallOut && !isCallCompleted && isMyselfOnline && isStrangerOffline
        logger.info(
            "offlineTip at called: $shouldShowOfflineTipAtCallOut; " +
                    "$isCallOut, ${!isCallCompleted}, $isMyselfOnline, $isStrangerOffline}"
        )
        if (shouldShowOfflineTipAtCallOut) {
            showDeviceOfflineTip(fragmentManager)
        }
    }

    fun showDeviceOfflineTip(
        fragmentManager: FragmentManager?
    ): Boolean {
        // False only when no FragmentManager was given; the toast fallback still informs the user,
        // but the caller sees false.
        val shown = showOfflineTipDialog(fragmentManager)
        if (!shown) {
            //降级
            val tip = "设备离线，可能设备断电或断网了，请检查后再试"
            ToastManager.showUiToast(tip)
        }
        return shown
    }

    private fun showOfflineTipDialog(fragmentManager: FragmentManager?): Boolean {
        if (fragmentManager == null) {
            Logger.warn("fragmentManager null")
            return false
        }
        val title = "设备暂时离线，请勿担心"
        val detail = "这通常不是设备故障，很可能是：\n" +
                "• 设备断电了\n" +
                "• 家中Wi-Fi断网了\n" +
                "• 4G信号太弱了"

        val dialog = TipsDialog.newInstance(title, detail)
        // Back press or outside touch won't dismiss it.
        dialog.setCancelable(false)
        dialog.setOkBtnText(StringsValue.getStringByID(R.string.ISee))
        dialog.setDetailGravityLeft()
        dialog.show(fragmentManager, "busyTipDialog")
        return true
    }
}
