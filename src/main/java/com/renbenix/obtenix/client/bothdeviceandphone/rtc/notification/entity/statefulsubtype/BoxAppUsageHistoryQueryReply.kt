/*
 * Reply holding app usage history records; by default it is an empty, untruncated "ok" reply with
 * time zero.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype

data class BoxAppUsageHistoryQueryReply(
    var status: String = "ok",
    var records: List<BoxAppUsageHistoryRecordDto> = emptyList(),
    var generatedAtMs: Long = 0L,
    var truncated: Boolean = false,
    var message: String? = null
)
