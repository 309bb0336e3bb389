/*
 * Bundles a DataChannel with a message Buffer, both fixed at construction. The peer info is set
 * separately and stays null until setPeerInfo is called.
 */
package com.renbenix.obtenix.qmsdk.webrtc.event.entity;

import com.renbenix.obtenix.kmp.common.rtc.IPeerInfo;

import org.webrtc.DataChannel;

public class DataChannelMsgParam {
    private final DataChannel dataChannel;

    private final DataChannel.Buffer buffer;

    private IPeerInfo peerInfo;

    /**
     * Neither argument is checked, so null values are stored and later returned as they are.
     */
    public DataChannelMsgParam(DataChannel dataChannel, DataChannel.Buffer buffer) {
        this.dataChannel = dataChannel;
        this.buffer = buffer;
    }

    public DataChannel getDataChannel() {
        return dataChannel;
    }

    public DataChannel.Buffer getBuffer() {
        return buffer;
    }

    public IPeerInfo getPeerInfo() {
        return peerInfo;
    }

    public void setPeerInfo(IPeerInfo peerInfo) {
        this.peerInfo = peerInfo;
    }
}
