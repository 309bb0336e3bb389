/*
 * Constants for box app usage history: reply status strings, a retention window in days, and
 * limits on how many entries one query returns.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype

import kotlin.ranges.coerceIn

/**
 * 大盒 App 使用时长历史协议。
 */
object BoxAppUsageHistoryProtocol {

    // Response status
    const val STATUS_OK = "ok"
    const val STATUS_ERROR = "error"

    /** 使用情况统计不可用 */
    const val STATUS_USAGE_STATS_UNAVAILABLE = "usage_stats_unavailable"

    /** 保留天数 */
    const val RETENTION_DAYS = 7

    /** 单次查询的最大条目数 */
    const val MAX_LIMIT = 50

    /** 默认查询条目数 */
    const val DEFAULT_LIMIT = 50

    /**
     * A null limit becomes 50, and the result is clamped to 1..50: 0 becomes 1 and 80 becomes 50.
     */
    fun clampLimit(limit: Int?): Int = (limit ?: DEFAULT_LIMIT).coerceIn(1, MAX_LIMIT)
}
