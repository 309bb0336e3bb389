/*
 * Describes one titled activity span on a named device, with window padding in milliseconds.
 */
package com.renbenix.obtenix.phone.devicebehaviorledger

data class PeaceActivityLedgerActivitySegment(
    val startTs: Long,
    val endTs: Long,
    val activityTitle: String,
    val deviceName: String,
    val windowPaddingMs: Long,
)
