/*
 * Pairs a replay candidate with a non-null range end and a recording identity.
 */
package com.renbenix.obtenix.phone.devicebehaviorledger

data class PeaceActivityReplayCandidateMatch(
    val candidate: PeaceActivityReplayCandidate,
    val effectiveRangeEnd: Long,
    val identity: PeaceActivityReplayRecordingIdentity
)
