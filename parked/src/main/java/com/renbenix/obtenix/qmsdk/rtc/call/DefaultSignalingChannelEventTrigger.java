/*
 * Forwards each signaling-channel callback from the WebRTC layer, with its arguments unchanged, to
 * the CallUtils singleton. Room connection, remote SDP, ICE candidate add and remove, and channel
 * close and error events all end up in that one handler. The class holds no state, so one instance
 * can be shared freely.
 */
package com.renbenix.obtenix.qmsdk.rtc.call;

import com.renbenix.obtenix.platform.rtc.IPeerInfo;
import com.renbenix.obtenix.platform.rtc.call.ISignalingChannelEventForWebrtc;
import com.obtenix.qmsdk.apprtc.CallUtils;

import org.appspot.apprtc.AppRTCClient;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

public class DefaultSignalingChannelEventTrigger implements ISignalingChannelEventForWebrtc {
    @Override
    public void onConnectedToRoom(AppRTCClient.SignalingParameters params) {
        CallUtils.getInst().onConnectedToRoom(params);
    }

    @Override
    public void onRemoteDescription(IPeerInfo peerInfo, SessionDescription sdp) {
        CallUtils.getInst().onRemoteDescription(peerInfo, sdp);
    }

    @Override
    public void onRemoteIceCandidate(IPeerInfo peerInfo, final IceCandidate candidate) {
        CallUtils.getInst().onRemoteIceCandidate(peerInfo, candidate);
    }

    @Override
    public void onRemoteIceCandidatesRemoved(IPeerInfo peerInfo, final IceCandidate[] candidates) {
        CallUtils.getInst().onRemoteIceCandidatesRemoved(peerInfo, candidates);
    }

    @Override
    public void onChannelClose() {
        CallUtils.getInst().onChannelClose();
    }

    @Override
    public void onChannelError(String error) {
        CallUtils.getInst().onChannelError(error);
    }
}
