/*
 * Holds one peer's latest route snapshot with its connection key, display name and update time in
 * milliseconds.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.callstats

data class CallMonitorPeerRouteSnapshot(
    val peerConnectionKey: Long,
    val peerId: Long,
    val peerName: String,
    val routeSnapshot: CallMonitorRouteSnapshot,
    val updatedAtMs: Long,
)
