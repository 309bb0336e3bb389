/*
 * Bundles a chosen replay candidate with an effective range end and a candidate count.
 */
package com.renbenix.obtenix.phone.devicebehaviorledger

data class PeaceActivityReplaySelection(
    val candidate: PeaceActivityReplayCandidate,
    val effectiveRangeEnd: Long,
    val totalCandidates: Int,
)
