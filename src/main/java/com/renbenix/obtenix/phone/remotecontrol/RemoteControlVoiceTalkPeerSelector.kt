/*
 * Picks the peer for voice talk, returning a device peer only when the choice is unambiguous.
 */
package com.renbenix.obtenix.phone.remotecontrol

object RemoteControlVoiceTalkPeerSelector {
    fun <T> selectUniqueDevicePeer(
        peers: Iterable<T>,
        isDevicePeer: (T) -> Boolean,
    ): T? {
        var selectedPeer: T? = null
        var selectedCount = 0
        for (peer in peers) {
            if (!isDevicePeer(peer)) continue
            selectedCount += 1
            // Returns null at the second device peer, so both none and several give null.
            if (selectedCount > 1) {
                return null
            }
            selectedPeer = peer
        }
        return selectedPeer
    }

    fun <T> selectCurrentOrUniqueDevicePeer(
        current: T?,
        peers: Iterable<T>,
        isDevicePeer: (T) -> Boolean,
    ): T? {
        // Keeps the current peer if it is a device peer, even when other device peers exist.
        current?.takeIf(isDevicePeer)?.let { return it }
        return selectUniqueDevicePeer(peers, isDevicePeer)
    }
}
