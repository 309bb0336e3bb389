package com.renbenix.obtenix.platform.rtc;

/**
 * Getter and setter contract for a peer's numeric id, token and name.
 */
public interface IPeerInfo {

    long getPeerId();

    String getPeerToken();

    String getPeerName();


    void setPeerId(long peerId);

    void setPeerToken(String peerToken);

    void setPeerName(String peerName);

}
