/*
 * Picks the one peer in a call that a caller-supplied predicate marks as a device. If none match
 * or more than one match, the result is null. The supported variant adds a second predicate on
 * that single peer.
 */
package com.renbenix.obtenix.phone.rtc.notification

internal object RemoteDeviceCallVolumePeerSelector {

    // Returns the single matching peer, or null when none or more than one match.
    fun <T> selectUniqueDevicePeer(
        peers: Iterable<T>,
        isDevicePeer: (T) -> Boolean
    ): T? {
        var deviceCount = 0
        var device: T? = null
        for (peer in peers) {
            if (isDevicePeer(peer)) {
                deviceCount++
                if (deviceCount > 1) {
                    return null
                }
                device = peer
            }
        }
        return device
    }

    fun <T> selectUniqueSupportedDevicePeer(
        peers: Iterable<T>,
        isDevicePeer: (T) -> Boolean,
        isSupportedDevicePeer: (T) -> Boolean
    ): T? {
        // A unique but unsupported device also yields null, so callers cannot tell that case from
        // no unique device.
        val device = selectUniqueDevicePeer(peers, isDevicePeer) ?: return null
        return if (isSupportedDevicePeer(device)) device else null
    }
}
