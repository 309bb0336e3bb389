/*
 * Holds one replay candidate's optional type, time range and video fields, plus its source index.
 */
package com.renbenix.obtenix.phone.devicebehaviorledger

data class PeaceActivityReplayCandidate(
    val type: String?,
    val rangeStart: Long?,
    val rangeEnd: Long?,
    val videoUrl: String?,
    val videoSignType: String?,
    val sourceIndex: Int
)
