/*
 * Identifies one recording-count lookup by friend, time range and activity title.
 */
package com.renbenix.obtenix.phone.devicebehaviorledger

data class PeaceActivityRecordingCountKey(
    val friendId: Long,
    val startTs: Long,
    val endTs: Long,
    val activityTitle: String,
)
