/*
 * Pairs a DataChannel, fixed at construction, with a peer info that stays null until setPeerInfo
 * is called. It has no state field of its own.
 */
package com.renbenix.obtenix.qmsdk.webrtc.event.entity;

import com.renbenix.obtenix.kmp.common.rtc.IPeerInfo;

import org.webrtc.DataChannel;

public class DataChannelStateEventParam {

    private final DataChannel dataChannel;
    private IPeerInfo peerInfo;

    public DataChannelStateEventParam(DataChannel dataChannel) {
        this.dataChannel = dataChannel;
    }

    public DataChannel getDataChannel() {
        return dataChannel;
    }

    public IPeerInfo getPeerInfo() {
        return peerInfo;
    }

    public void setPeerInfo(IPeerInfo peerInfo) {
        this.peerInfo = peerInfo;
    }
}
