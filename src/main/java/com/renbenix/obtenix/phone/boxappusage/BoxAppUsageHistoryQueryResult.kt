/*
 * Lists each outcome of a box app usage history query: a parsed reply, refusals decided before
 * sending, a missing reply, and errors with an optional message. BoxAppUsageHistoryRemoteQuery
 * produces all six.
 */
package com.renbenix.obtenix.phone.boxappusage

import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.BoxAppUsageHistoryQueryReply

sealed class BoxAppUsageHistoryQueryResult {
    data class Success(val reply: BoxAppUsageHistoryQueryReply) : BoxAppUsageHistoryQueryResult()
    object Unsupported : BoxAppUsageHistoryQueryResult()
    data class UsageStatsUnavailable(val message: String?) : BoxAppUsageHistoryQueryResult()
    object Offline : BoxAppUsageHistoryQueryResult()
    object Timeout : BoxAppUsageHistoryQueryResult()
    data class Error(val message: String?) : BoxAppUsageHistoryQueryResult()
}
