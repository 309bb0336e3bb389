package com.renbenix.obtenix.client.bothdeviceandphone.rtc.call

import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.kmp.common.api.bean.IceServer

import java.util.LinkedList

import org.webrtc.VideoSink

/**
 * Forwards everything to continueCallOutAfterPingServers; null iceServers become an empty list, as
 * in the remote ICE path, and a null renderer is passed through as is.
 */
internal suspend fun XjbCallManager.callPeerTask(
    iceServers:LinkedList<IceServer>?,
    renderer: VideoSink?,
    peerInfo: FriendInfo,
    groupId: String,
    startupGeneration: Long
) {
    continueCallOutAfterPingServers(iceServers.orEmpty(), renderer, peerInfo, groupId, startupGeneration)
}
