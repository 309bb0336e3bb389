/*
 * Holds a recording-list query, where the strict range falls back to the query range when it is
 * not given.
 */
package com.renbenix.obtenix.phone.devicebehaviorledger

data class PeaceActivityReplayRecordingListRequest(
    val friendId: Long,
    val startTs: Long,
    val endTs: Long,
    val rowTitle: String,
    val strictStartTs: Long = startTs,
    val strictEndTs: Long = endTs
)
