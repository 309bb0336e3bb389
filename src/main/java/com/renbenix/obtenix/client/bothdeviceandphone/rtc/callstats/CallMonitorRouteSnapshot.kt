/*
 * An immutable record of a call's route, with candidate types and relay nodes for each side, the
 * selected pair, an update time and an unknown reason, all optional.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.callstats

data class CallMonitorRouteSnapshot(
    val localCandidateType: String? = null,
    val remoteCandidateType: String? = null,
    val localRelayNode: String? = null,
    val remoteRelayNode: String? = null,
    val selectedPairId: String? = null,
    val updatedAtMs: Long? = null,
    val unknownReason: String? = null,
)
