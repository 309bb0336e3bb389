/*
 * Holds the latest route snapshot for each pair of peer connection and peer, and returns the
 * snapshots filtered and sorted. All three methods are synchronized on the object, so updates,
 * reads and clears do not interleave.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.callstats

object CallMonitorMultipartyRouteStore {
    private val peerRoutes = linkedMapOf<String, CallMonitorPeerRouteSnapshot>()

    @Synchronized
    fun update(
        peerConnectionKey: Long,
        peerId: Long,
        peerName: String?,
        routeSnapshot: CallMonitorRouteSnapshot,
        updatedAtMs: Long,
    ) {
        // A null, blank or "-" name becomes "peer-<id>". For example, " - " with id 42 gives
        // "peer-42".
        val normalizedName = peerName?.trim()?.takeIf { it.isNotEmpty() && it != "-" } ?: "peer-$peerId"
        // The key joins the connection key and the peer id, so a repeat update for the same pair
        // replaces the older entry.
        peerRoutes["$peerConnectionKey:$peerId"] = CallMonitorPeerRouteSnapshot(
            peerConnectionKey = peerConnectionKey,
            peerId = peerId,
            peerName = normalizedName,
            routeSnapshot = routeSnapshot,
            updatedAtMs = updatedAtMs,
        )
    }

    @Synchronized
    fun snapshot(activePeerIds: Set<Long> = emptySet()): List<CallMonitorPeerRouteSnapshot> {
        return peerRoutes.values
            .asSequence()
            .filter { activePeerIds.isEmpty() || activePeerIds.contains(it.peerId) }
            .sortedWith(compareBy<CallMonitorPeerRouteSnapshot> { it.peerName }.thenBy { it.peerId })
            .toList()
    }

    @Synchronized
    fun clear() {
        peerRoutes.clear()
    }
}
