/*
 * Keeps the current device's remote friend list in memory; null means nothing loaded or cleared.
 */
package com.renbenix.obtenix.kmp.client.bothdeviceandphone.remotecontrol.signalingcontrol.remotefriends

import com.renbenix.common.bean.FriendInfo

object RemoteFriendsStorage {
    var currentDeviceRemoteFriendList: List<FriendInfo>? = null

    fun clearCurrentDeviceRemoteFriendList(){
        currentDeviceRemoteFriendList = null
    }
}
