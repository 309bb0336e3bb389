/*
 * Maps the AppRTC-style signaling calls onto the call manager's signaling sender. Offers, answers
 * and local ICE candidates go to the given friend as call-out, accepted and connection-info
 * messages. connectToRoom needs no network step and reports success to the events listener at
 * once, with null parameters. Candidate removals and leaving the room are only logged.
 */
package com.renbenix.obtenix.qmsdk.webrtc.signaling

import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.platform.rtc.IPeerInfo
import com.obtenix.qmsdk.SdkContext
import org.appspot.apprtc.AppRTCClient
import org.webrtc.IceCandidate
import org.webrtc.SessionDescription

class MqttAppRtcClient(private val events: ISignalingChannelEventForWebrtc): ISignalingChannelClientForWebrtc {
    private val LOG_PREFIX = "webrtc signal event:"

    override fun connectToRoom(connectionParameters: AppRTCClient.RoomConnectionParameters) {
        SdkContext.getLogger().info("${LOG_PREFIX}connectToRoom")
        getEvents().onConnectedToRoom(null)
    }

    override fun sendOfferSdp(desc: SessionDescription, f: FriendInfo) {
        SdkContext.getLogger().debug("${LOG_PREFIX}sendOfferSdp;${f.getFriend_id()}")
        // The cast throws if the FriendInfo does not also implement IPeerInfo, and the same holds
        // for the two sends below.
        SdkContext.getXjbCallManager().callSignalingSender.sendCallOut(f as IPeerInfo, desc)
    }

    override fun sendAnswerSdp(desc: SessionDescription, f: FriendInfo) {
        SdkContext.getLogger().debug("${LOG_PREFIX}sendAnswerSdp;${f.getFriend_id()}")
        SdkContext.getXjbCallManager().callSignalingSender.sendAccepted(f as IPeerInfo, desc)
    }

    override fun sendLocalIceCandidate(candidate: IceCandidate, f: FriendInfo) {
        SdkContext.getLogger().debug("${LOG_PREFIX}sendLocalIceCandidate;${f.getFriend_id()}")
        SdkContext.getXjbCallManager().callSignalingSender.sendConnectionInfo(f as IPeerInfo, candidate)
    }

    override fun sendLocalIceCandidateRemovals(candidates: Array<IceCandidate>) {
        SdkContext.getLogger().info("${LOG_PREFIX}sendLocalIceCandidateRemovals")
    }

    override fun disconnectFromRoom() {
        SdkContext.getLogger().info("${LOG_PREFIX}disconnectFromRoom")
    }

    override fun getEvents() = events
}
