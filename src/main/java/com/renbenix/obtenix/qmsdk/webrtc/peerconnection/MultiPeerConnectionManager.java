/*
 * Holds one eagerly created process-wide instance reached through getInstance; it keeps no state
 * and has no other members.
 */
package com.renbenix.obtenix.qmsdk.webrtc.peerconnection;

public class MultiPeerConnectionManager {

    private static final MultiPeerConnectionManager ourInstance = new MultiPeerConnectionManager();

    public static MultiPeerConnectionManager getInstance() {
        return ourInstance;
    }

    private MultiPeerConnectionManager() {
    }
}
