/*
 * Receives AppRTC signaling events and passes remote session descriptions and ICE candidates to
 * the shared PeerConnectionClient, addressed by the sending peer's id. Candidate removal, room
 * connection, channel close and channel error are only logged by name and do not change any
 * peer-connection state.
 */
package com.renbenix.obtenix.qmsdk.webrtc.signaling;

import com.renbenix.obtenix.kmp.client.common.log.ILogger;
import com.renbenix.obtenix.kmp.common.rtc.IPeerInfo;
import com.obtenix.qmsdk.SdkContext;
import com.obtenix.qmsdk.apprtc.PeerConnectionClient;

import org.appspot.apprtc.AppRTCClient;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

public class DefaultSignalingChannelEventTrigger implements ISignalingChannelEventForWebrtc {
    /**
     * Looks the logger up from SdkContext on every call instead of holding it in a field.
     */
    private ILogger getLogger() {
        return SdkContext.getLogger();
    }

    @Override
    public void onRemoteDescription(IPeerInfo peerInfo, SessionDescription sdp) {
        // peerInfo is dereferenced without a check, so a null peer throws before anything reaches
        // the client.
        PeerConnectionClient.getInstance().setRemoteDescription(peerInfo.getPeerId(), sdp);
    }

    @Override
    public void onRemoteIceCandidate(IPeerInfo peerInfo, IceCandidate candidate) {
        PeerConnectionClient.getInstance().addRemoteIceCandidate(peerInfo.getPeerId(), candidate);
    }

    @Override
    public void onRemoteIceCandidatesRemoved(IPeerInfo peerInfo, IceCandidate[] candidates) {
        getLogger().info("onRemoteIceCandidatesRemoved");
    }

    @Override
    public void onConnectedToRoom(AppRTCClient.SignalingParameters params) {
        getLogger().info("onConnectedToRoom");
    }

    @Override
    public void onChannelClose() {
        getLogger().info("onChannelClose");
    }

    @Override
    public void onChannelError(String description) {
        getLogger().info("onChannelError");
    }
}
