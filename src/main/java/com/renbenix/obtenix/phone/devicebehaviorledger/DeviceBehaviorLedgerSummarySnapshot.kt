/*
 * Bundles a ledger summary with its fetch time and flags for possible staleness and debug pinning.
 */
package com.renbenix.obtenix.phone.devicebehaviorledger

import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.DeviceBehaviorLedgerSummaryDto

/**
 * Callers that omit the last two fields get the RECENT_3_HOURS window and a null latest record.
 */
data class DeviceBehaviorLedgerSummarySnapshot(
    val summary: DeviceBehaviorLedgerSummaryDto,
    val fetchedAtMillis: Long,
    val possiblyStale: Boolean,
    val debugPinned: Boolean,
    val homeWindow: DeviceBehaviorLedgerHomeSummaryWindow =
        DeviceBehaviorLedgerHomeSummaryWindow.RECENT_3_HOURS,
    val latestRecord: DeviceBehaviorLedgerHomeSummaryLatestRecord? = null,
)
