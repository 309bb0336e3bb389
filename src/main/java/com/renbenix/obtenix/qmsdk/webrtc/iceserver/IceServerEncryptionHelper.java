/*
 * Converts ICE server lists between a stored form with Tea-encrypted credentials and the WebRTC
 * form with plain credentials. encryptIceServers produces the stored form, and decryptIceServers
 * turns it back into org.webrtc PeerConnection.IceServer objects, with the URI passed through
 * unchanged both ways.
 */
package com.renbenix.obtenix.qmsdk.webrtc.iceserver;

import com.renbenix.util.Tea;
import com.renbenix.obtenix.kmp.common.api.bean.IceServer;

import java.util.LinkedList;
import java.util.List;

import org.webrtc.PeerConnection;

public class IceServerEncryptionHelper {

    /**
     * The input list must be non-null; each entry yields a new IceServer, so the input list is not
     * modified.
     */
    public LinkedList<IceServer> encryptIceServers(List<IceServer> iceServers) {

        LinkedList<IceServer> encryptedIceServers = new LinkedList<>();
        for (IceServer iceServer : iceServers) {
            IceServer encrptedIceServer = new IceServer(iceServer.uri, Tea.encrypt(iceServer.username),
                    Tea.encrypt(iceServer.password));
            encryptedIceServers.add(encrptedIceServer);
        }

        return encryptedIceServers;
    }

    public LinkedList<PeerConnection.IceServer> decryptIceServers(List<IceServer> encryptedIceServers) {

        LinkedList<PeerConnection.IceServer> iceServers = new LinkedList<>();

        // A null list yields an empty list rather than failing.
        if (encryptedIceServers != null) {
            for (IceServer encryptedIceServer : encryptedIceServers) {
                PeerConnection.IceServer builder = new PeerConnection.IceServer(encryptedIceServer.uri,
                        Tea.decrypt(encryptedIceServer.username), Tea.decrypt(encryptedIceServer.password));
                iceServers.add(builder);
            }
        }
        return iceServers;
    }

}
