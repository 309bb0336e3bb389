/*
 * Contract for the call manager that ties together the signaling listener, signaling sender,
 * server ping, signaling channel client and shared EGL context. It also sends byes, adds peers,
 * raises call events and forwards WebRTC stats. Several methods carry defaults: sender limit
 * updates and the interrupted and recovered callbacks do nothing, the low-frame nudge reports a
 * failure tagged call_manager_unsupported, and a failed connection is treated as an interruption.
 */
package com.renbenix.obtenix.platform.rtc.call

import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.kmp.common.rtc.IPeerInfo
import com.renbenix.obtenix.platform.rtc.bean.ICallEventInfo
import com.renbenix.obtenix.qmsdk.webrtc.signaling.ISignalingChannelClientForWebrtc
import com.obtenix.qmsdk.apprtc.RemoteVideoReceiveRenderNudgeResult

import kotlinx.coroutines.Job

import org.webrtc.EglBase
import org.webrtc.RTCStatsReport
import org.webrtc.StatsReport

interface IXjbCallManager {

    fun sendBye(ft: FriendInfo, reason: String?)

    fun byeAll(tag: Int, byeReason: String?)

    fun addPeerInfo(peer_info: FriendInfo)

    var callSignalingListener: ICallSignalingListener

    var callSignalingSender: ICallSignalingSender

    var rootEglBase: EglBase?

    var callServerPing: ICallServerPing

    var signalingChannelClient: ISignalingChannelClientForWebrtc

    fun enableMonitorAtCallConnected()

    fun setMonitorStateAsEnded()

    /**
     * Returns the Job so callers can cancel or join the suspend task; logTag defaults to an empty
     * string.
     */
    fun executeCallTaskInFlow(logTag: String = "", callTask: suspend () -> Unit): Job



    fun triggerCallEvent(eventType: Int, eventInfo: ICallEventInfo)

    fun triggerCallEvent(eventType: Any, extraInfo: Any)


    @Deprecated("")
    fun triggerCallStats(statsReports: Array<out org.webrtc.StatsReport>?, notificationObj: Any?)

    fun triggerCallStats(statsReports: RTCStatsReport?, notificationObj: Any?)

    fun updateLocalVideoSenderMaxLimitsOnly(maxKbps: Int, maxFps: Int, reason: String) = Unit

    fun nudgeRemoteVideoReceiveRenderForLowFrame(reason: String): RemoteVideoReceiveRenderNudgeResult {
        return RemoteVideoReceiveRenderNudgeResult.failure(
            false,
            "call_manager_unsupported"
        )
    }

    fun onPeerConnectionInterrupted(peerInfo: FriendInfo, source: String) = Unit

    fun onPeerConnectionRecovered(peerInfo: FriendInfo, source: String) = Unit

    /**
     * 默认按连接中断处理
     */
    fun onPeerConnectionFailed(peerInfo: FriendInfo, source: String, description: String?) {
        // Overriding onPeerConnectionInterrupted therefore also changes how failures are handled,
        // unless onPeerConnectionFailed is overridden as well.
        onPeerConnectionInterrupted(peerInfo, source)
    }

    fun onLegacyBye(peerInfo: IPeerInfo?)

    fun onLegacyByeCommonProcedure(peerInfo: IPeerInfo?)
}
