/*
 * Handles the WebRTC peer-connection callbacks for one call peer. Local SDP and ICE candidates are
 * sent through the signaling client held by SdkContext's call manager. A completed connection and
 * any stats reports go to that same call manager, and most other events are only logged. The
 * isCallout flag, fixed when the object is built, decides whether the local description goes out
 * as an offer or an answer.
 */
package com.renbenix.obtenix.qmsdk.apprtc

import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.platform.log.ILogger
import com.renbenix.obtenix.platform.rtc.IPeerInfo
import com.renbenix.obtenix.qmsdk.webrtc.config.util.IceTransportTypeHelper
import com.obtenix.qmsdk.SdkContext
import com.obtenix.qmsdk.apprtc.PeerConnectionEvents
import org.appspot.apprtc.AppRTCClient
import org.webrtc.IceCandidate
import org.webrtc.RTCStatsReport
import org.webrtc.SessionDescription

class PeerConnectionEventsImpl(var peerInfo: FriendInfo, var isCallout: Boolean) :
    PeerConnectionEvents {

    /**
     * A true isCallout sends the SDP as an offer to peerInfo, and false sends it as an answer.
     */
    override fun onLocalDescription(sdp: SessionDescription?) {
        if (isCallout) {
            getAppRTCClient().sendOfferSdp(sdp, peerInfo)
        } else {
            getAppRTCClient().sendAnswerSdp(sdp, peerInfo)
        }
    }

    override fun onIceCandidate(candidate: IceCandidate?) {
        getAppRTCClient().sendLocalIceCandidate(candidate as IceCandidate, peerInfo)
    }

    override fun onIceCandidatesRemoved(candidates: Array<IceCandidate>?) {
        // This builds a semicolon-terminated list, so two candidates give "a;b;". A null or empty
        // array leaves the text empty, and the log then ends right after the colon.
        var text = ""
        candidates?.takeIf { it.isNotEmpty() }?.forEach {
            text += "$it;"
        }
        getLogger().info("onIceCandidatesRemoved:$text")
    }

    override fun onIceConnected() {
        getLogger().info("onIceConnected")
    }

    override fun onIceDisconnected() {
        getLogger().info("onIceDisconnected")
    }

    override fun onIceFailed() {
        getLogger().error("ice failed, to force relay")
        // A new IceTransportTypeHelper is created on each failure, and it only sets the
        // auto-force-relay flag. Nothing else happens here.
        IceTransportTypeHelper().setIceFailedAutoForceRelayFlag()
    }

    override fun onConnected() {
        // The second argument is always null, and the cast to IPeerInfo throws if the FriendInfo
        // does not implement it.
        SdkContext.getXjbCallManager().callSignalingListener.onConnected(peerInfo as IPeerInfo, null)
    }

    override fun onDisconnected() {
        getLogger().info("onDisconnected")
    }

    override fun onPeerConnectionClosed() {
        getLogger().info("onPeerConnectionClosed")
    }

    override fun onPeerConnectionStatsReady(reports: RTCStatsReport?) {
        // Raw reports, which may be null, are passed straight to the call manager. The second
        // argument is always null.
        SdkContext.getXjbCallManager().triggerCallStats(reports, null)
    }

    override fun onPeerConnectionError(description: String) {
        getLogger().error("onPeerConnectionError:$description")
    }

    private fun getLogger(): ILogger {
        return SdkContext.getLogger()
    }

    private fun getAppRTCClient(): AppRTCClient {
        // The cast throws ClassCastException if the call manager's signaling client is not an
        // AppRTCClient.
        return SdkContext.getXjbCallManager().signalingChannelClient as AppRTCClient
    }

    private fun isHungup(): Boolean {
        return SdkContext.getCallSessionManager().isHungUp()
    }

}
