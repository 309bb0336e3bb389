package org.appspot.apprtc;

import com.renbenix.common.bean.FriendInfo;
import com.renbenix.obtenix.kmp.common.rtc.IPeerInfo;

import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

/**
 * The WebRTC signaling channel, as the call code uses it: local SDP and ICE candidates go out to
 * one peer (FriendInfo), remote ones come back through SignalingEvents with the peer they came
 * from. The channel is the MQTT message path (MqttAppRtcClient), so there is no room server: the
 * room and signaling parameter holders carry nothing the code reads.
 */
public interface AppRTCClient {

    /**
     * Parameters for joining a room; the MQTT channel joins no room.
     */
    class RoomConnectionParameters {
    }

    /**
     * Parameters a room hands back once joined; the MQTT channel reports null.
     */
    class SignalingParameters {
    }

    void connectToRoom(RoomConnectionParameters connectionParameters);

    void sendOfferSdp(SessionDescription sdp, FriendInfo peer);

    void sendAnswerSdp(SessionDescription sdp, FriendInfo peer);

    void sendLocalIceCandidate(IceCandidate candidate, FriendInfo peer);

    void sendLocalIceCandidateRemovals(IceCandidate[] candidates);

    void disconnectFromRoom();

    /**
     * The receiver of the remote side's signaling messages.
     */
    SignalingEvents getEvents();

    /**
     * Callbacks for messages that arrive on the signaling channel.
     */
    interface SignalingEvents {
        void onConnectedToRoom(SignalingParameters params);

        void onRemoteDescription(IPeerInfo peerInfo, SessionDescription sdp);

        void onRemoteIceCandidate(IPeerInfo peerInfo, IceCandidate candidate);

        void onRemoteIceCandidatesRemoved(IPeerInfo peerInfo, IceCandidate[] candidates);

        void onChannelClose();

        void onChannelError(String description);
    }
}
