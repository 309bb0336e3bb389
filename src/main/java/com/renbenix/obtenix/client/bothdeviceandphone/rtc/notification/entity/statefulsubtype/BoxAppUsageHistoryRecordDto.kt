/*
 * One app usage record; only startAtMs is non-null, while end time and duration may be null.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype

data class BoxAppUsageHistoryRecordDto(
    var packageName: String? = null,
    var appName: String? = null,
    var startAtMs: Long = 0L,
    var returnDesktopAtMs: Long? = null,
    var durationMs: Long? = null
)
