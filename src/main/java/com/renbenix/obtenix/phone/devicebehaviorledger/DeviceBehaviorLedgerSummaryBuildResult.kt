/*
 * Pairs a built ledger summary with an optional latest record; internal, so visible only within
 * this module.
 */
package com.renbenix.obtenix.phone.devicebehaviorledger

import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.DeviceBehaviorLedgerSummaryDto

internal data class DeviceBehaviorLedgerSummaryBuildResult(
    val summary: DeviceBehaviorLedgerSummaryDto,
    val latestRecord: DeviceBehaviorLedgerHomeSummaryLatestRecord?,
)
