/*
 * Implements ActivityOverviewRemoteFriendsRequester. It hands friend-list requests to
 * RemoteFriendsSignaling and, when asked, drops a callback that the host application's global map
 * holds under "getFriendHandler".
 */
package com.renbenix.obtenix.phone.ui.navigation

import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.client.bothdeviceandphone.remotecontrol.signalingcontrol.remotefriends.RemoteFriendsSignaling
import com.renbenix.obtenix.network.qmrequest.callback.legacy.ResultCallback
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager

internal class DefaultActivityOverviewRemoteFriendsRequester : ActivityOverviewRemoteFriendsRequester {
    override fun getFriends(
        friendInfo: FriendInfo,
        resultCallback: ResultCallback,
    ) {
        RemoteFriendsSignaling().getFriends(friendInfo, resultCallback)
    }

    override fun clearIfCurrent(resultCallback: ResultCallback) {
        val globalMap = SdkInterfaceManager.getHostApplicationItf().getGlobalMap()
        // Compares by identity, so only this exact callback object is removed. A different handler
        // stored under the key stays in place.
        if (globalMap["getFriendHandler"] === resultCallback) {
            globalMap.remove("getFriendHandler")
        }
    }
}
