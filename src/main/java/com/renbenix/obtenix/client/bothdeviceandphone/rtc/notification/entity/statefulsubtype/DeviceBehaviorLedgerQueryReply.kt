/*
 * Mutable reply to a ledger query, which by default is an ok summary with no records. nextCursor
 * and hasMore carry paging state, and isDisplayDisabledReply checks status and message together.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype

data class DeviceBehaviorLedgerQueryReply(
    var status: String = DeviceBehaviorLedgerProtocol.STATUS_OK,
    var mode: String = DeviceBehaviorLedgerProtocol.MODE_SUMMARY,
    var generatedAtMs: Long = 0L,
    var summary: DeviceBehaviorLedgerSummaryDto? = null,
    var records: List<DeviceBehaviorLedgerRecordDto> = emptyList(),
    var nextCursor: String? = null,
    var hasMore: Boolean = false,
    var compressed: Boolean = false,
    var encoding: String = "",
    var message: String? = null,
)
