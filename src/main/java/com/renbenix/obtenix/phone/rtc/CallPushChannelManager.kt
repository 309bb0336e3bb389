/*
 * Phone-side singleton of the common call push channel manager: it forwards the background-call
 * loading display hooks to BackgroundCallLoadingDisplayController and adds a null-checked way to
 * send a push invite.
 */
package com.renbenix.obtenix.phone.rtc

import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.push.CommonCallPushChannelManager
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.phone.ui.controller.BackgroundCallLoadingDisplayController
import com.renbenix.obtenix.ui.toast.ToastManager

object CallPushChannelManager : CommonCallPushChannelManager() {
    override fun showBackgroundCallLoadingDisplayUnlessNotNeed() {
        BackgroundCallLoadingDisplayController.showBackgroundCallLoadingDisplayUnlessNotNeed()
    }

    override fun hideBackgroundCallLoadingDisplay() {
        BackgroundCallLoadingDisplayController.hideBackgroundCallLoadingDisplay()
    }

    fun sendPushInviteMsg(friendInfo: FriendInfo?) {
        // A null friend is logged and a toast asks the user to exit and retry; no invite is sent
        // in that case.
        if (friendInfo == null) {
            Logger.error("friendInfo null")
            ToastManager.showUiToastOverride("好友信息为空，请尝试退出后重试")
            return
        }
        sendPushInviteMsg(friendInfo, "obtenix_appstore")
    }
}
