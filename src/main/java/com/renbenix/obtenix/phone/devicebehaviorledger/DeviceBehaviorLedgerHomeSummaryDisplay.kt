/*
 * Immutable value holding the texts and the latest start and end timestamps shown for a ledger
 * home summary.
 */
package com.renbenix.obtenix.phone.devicebehaviorledger

data class DeviceBehaviorLedgerHomeSummaryDisplay(
    val primaryText: String,
    val secondaryText: String,
    val latestStartTs: Long,
    val latestEndTs: Long,
    val latestText: String
)
