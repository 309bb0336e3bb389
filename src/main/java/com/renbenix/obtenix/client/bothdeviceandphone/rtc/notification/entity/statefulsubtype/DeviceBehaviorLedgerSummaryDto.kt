/*
 * Holds ledger summary values; all properties default to zero, false, null or an empty map.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype

/**
 * Timestamps and videoCount use null for unset, while the Int counts start at zero.
 */
data class DeviceBehaviorLedgerSummaryDto(
    var total: Int = 0,
    var byCategory: Map<String, Int> = emptyMap(),
    var firstTs: Long? = null,
    var lastTs: Long? = null,
    var latestStartTs: Long? = null,
    var latestEndTs: Long? = null,
    var displayable: Boolean = false,
    var latestText: String? = null,
    var todayText: String? = null,
    var activityCount: Int = 0,
    var missedCallCount: Int = 0,
    var hasReplay: Boolean = false,
    var videoCount: Int? = null,
)
