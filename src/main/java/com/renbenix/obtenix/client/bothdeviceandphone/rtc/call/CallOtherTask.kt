/*
 * Passes the remote renderer and both peers' info straight to continueCallOtherAfterIceSelection,
 * suspending until it returns.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.call

import com.renbenix.common.bean.FriendInfo

import org.webrtc.VideoSink

internal suspend fun XjbCallManager.callOtherTask(
    otherRenderer: VideoSink,
    myPeerInfo: FriendInfo,
    otherPeerInfo: FriendInfo
){
    continueCallOtherAfterIceSelection(otherRenderer,myPeerInfo,otherPeerInfo)
}
