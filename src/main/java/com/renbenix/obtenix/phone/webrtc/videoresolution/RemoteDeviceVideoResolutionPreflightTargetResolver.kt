/*
 * Picks the single device peer of the current call that a video resolution preflight should
 * target, or returns a Skipped reason. resolveCurrentTarget reads live call state from
 * CallSessionManager and CallPeerListManager and passes it to resolve. resolve runs its checks in
 * a fixed order, so the first failing check names the reason.
 */
package com.renbenix.obtenix.phone.webrtc.videoresolution

import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.CallSessionManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.call.CallPeerListManager
import com.renbenix.obtenix.userrelation.CommonRelationHelper

object RemoteDeviceVideoResolutionPreflightTargetResolver {

    fun resolveCurrentTarget(
        isMonitorCall: Boolean,
        allowIncomingDeviceCall: Boolean = false,
    ): RemoteDeviceVideoResolutionPreflightTargetResult = resolve(
        isCallOut = CallSessionManager.isCallOut,
        isAudioCall = CallSessionManager.isAudioCall(),
        isMonitorCall = isMonitorCall,
        peerInfoList = CallPeerListManager.getPeerInfoList(),
        allowIncomingDeviceCall = allowIncomingDeviceCall,
    )

    fun resolve(
        isCallOut: Boolean,
        isAudioCall: Boolean,
        isMonitorCall: Boolean,
        peerInfoList: List<FriendInfo>,
        allowIncomingDeviceCall: Boolean = false,
    ): RemoteDeviceVideoResolutionPreflightTargetResult {
        // Outgoing calls always pass this check. Incoming calls pass only when
        // allowIncomingDeviceCall is true.
        if (!isCallOut && !allowIncomingDeviceCall) {
            return RemoteDeviceVideoResolutionPreflightTargetResult.Skipped("not_call_out")
        }
        if (isAudioCall) {
            return RemoteDeviceVideoResolutionPreflightTargetResult.Skipped("audio_call")
        }
        if (isMonitorCall) {
            return RemoteDeviceVideoResolutionPreflightTargetResult.Skipped("monitor_call")
        }
        // Adding one for the local side, only a one-peer list passes. An empty list gives 1 and
        // two peers give 3, and both are skipped.
        if (peerInfoList.size + 1 != 2) {
            return RemoteDeviceVideoResolutionPreflightTargetResult.Skipped("not_two_party")
        }

        val commonRelationHelper = CommonRelationHelper()
        // The peer needs a positive friend_id and must pass isFriendTypeXjbDevice. Otherwise the
        // result is no_device_peer.
        val targetPeer = peerInfoList.firstOrNull {
            it.friend_id > 0 && commonRelationHelper.isFriendTypeXjbDevice(it)
        } ?: return RemoteDeviceVideoResolutionPreflightTargetResult.Skipped("no_device_peer")

        return RemoteDeviceVideoResolutionPreflightTargetResult.Target(
            RemoteDeviceVideoResolutionPreflightTarget(
                deviceUserId = targetPeer.friend_id,
                peerInfo = targetPeer,
            )
        )
    }
}
