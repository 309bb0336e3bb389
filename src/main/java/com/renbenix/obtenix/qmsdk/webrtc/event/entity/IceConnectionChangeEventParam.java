/*
 * Holds a peer info and an ICE connection state. Both are set through setters after the default
 * constructor, so each getter returns null until its setter has run.
 */
package com.renbenix.obtenix.qmsdk.webrtc.event.entity;

import com.renbenix.obtenix.kmp.common.rtc.IPeerInfo;

import org.webrtc.PeerConnection;

public class IceConnectionChangeEventParam {
    private IPeerInfo peerInfo;
    private PeerConnection.IceConnectionState state;

    public IPeerInfo getPeerInfo() {
        return peerInfo;
    }

    public void setPeerInfo(IPeerInfo peerInfo) {
        this.peerInfo = peerInfo;
    }

    public PeerConnection.IceConnectionState getState() {
        return state;
    }

    public void setState(PeerConnection.IceConnectionState state) {
        this.state = state;
    }
}
