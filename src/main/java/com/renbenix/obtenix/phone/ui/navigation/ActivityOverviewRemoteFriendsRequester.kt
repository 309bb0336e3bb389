/*
 * Starts a remote friend refresh with a callback, and lets the caller clear that request only
 * while its callback is still the current one.
 */
package com.renbenix.obtenix.phone.ui.navigation

import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.network.qmrequest.callback.legacy.ResultCallback

interface ActivityOverviewRemoteFriendsRequester {
    /**
     * 发起远程亲友刷新请求。
     */
    fun getFriends(
        friendInfo: FriendInfo,
        resultCallback: ResultCallback,
    )

    /**
     * 仅在请求仍为当前最新值时清理。
     */
    fun clearIfCurrent(resultCallback: ResultCallback)
}
