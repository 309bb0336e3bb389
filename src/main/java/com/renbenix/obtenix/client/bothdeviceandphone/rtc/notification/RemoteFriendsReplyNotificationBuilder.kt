/*
 * Builds the reply to a remote friend-list request; ftFlag is set to "mgmtsplit" only while the
 * split config is enabled, and otherwise keeps its default.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification

import com.renbenix.common.c2c.GetFriendNotification
import com.renbenix.obtenix.userrelation.SplitSilentCallOrRemoteControlWrapper

/**
 * 远程好友列表请求应答消息构造
 */
object RemoteFriendsReplyNotificationBuilder {

    /**
     * 远程好友列表应答通知；配置开启时带上 FtFlag = "mgmtsplit"
     */
    fun buildGetFriendNotificationWithFtFlag(): GetFriendNotification {
        return GetFriendNotification().apply {
            if (SplitSilentCallOrRemoteControlWrapper.isAppConfigEnabled) {
                ftFlag = "mgmtsplit"
            }
        }
    }
}
