/*
 * Process-wide singleton map from peer id to CallPeerContextInfo, with every method synchronized
 * on the one instance. Each entry is keyed by the id that the context's peer info reports when it
 * is stored. Storing another context with the same id replaces the earlier one, and
 * clearAllContexts drops every entry.
 */
package com.renbenix.obtenix.rtc.call;

import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.platform.rtc.IPeerInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Giữ các thông tin liên quan đến các target peer id được gọi, theo peer id.
 */
public class CallPeerContextInfoManager {
    final Map<Long, CallPeerContextInfo> callPeerContextInfoMap;

    private CallPeerContextInfoManager() {
        callPeerContextInfoMap = new HashMap<>();
    }

    private static final CallPeerContextInfoManager ourInstance = new CallPeerContextInfoManager();

    public static CallPeerContextInfoManager getInstance() {
        return ourInstance;
    }

    public synchronized CallPeerContextInfo getPeerContext(long peerId) {
        return callPeerContextInfoMap.get(peerId);
    }

    /**
     * Unlike updatePeerContext, which logs a null context and returns, this method throws on a
     * null context.
     */
    public synchronized void addPeerContext(CallPeerContextInfo peerContext) {
        if (peerContext == null) {
            Logger.error("peerContext must not be null");
            throw new RuntimeException("peerContext must not be null");
        }
        updatePeerContext(peerContext);
    }

    /**
     * A context with no peer info throws because there is no id to key it by. A null context is
     * only logged and ignored.
     */
    public synchronized void updatePeerContext(CallPeerContextInfo peerContext) {
        if (peerContext == null) {
            Logger.error("peerContext should not be null");
            return;
        }
        final IPeerInfo peerInfo = peerContext.getPeerInfo();
        if (peerInfo == null) {
            Logger.error("peer info field must not be null");
            throw new RuntimeException("peer info field must not be null");
        }
        // The key is fixed when the context is stored. Changing the peer info afterwards leaves
        // the entry under its old id.
        long peerId = peerInfo.getPeerId();
        callPeerContextInfoMap.put(peerId, peerContext);
    }

    public synchronized void removePeerContext(long peerId) {
        callPeerContextInfoMap.remove(peerId);
    }

    public synchronized void clearAllContexts() {
        callPeerContextInfoMap.clear();
    }
}
