/*
 * Contract for fetching a friend device's behavior ledger, either as a summary or as a
 * cursor-paged, filtered timeline, with optional timestamp bounds; each outcome is a
 * DeviceBehaviorLedgerQueryResult.
 */
package com.renbenix.obtenix.phone.devicebehaviorledger

import com.renbenix.common.bean.FriendInfo

interface DeviceBehaviorLedgerQuerySource {
    suspend fun querySummary(
        friendInfo: FriendInfo,
        fromTs: Long?,
        toTs: Long?,
    ): DeviceBehaviorLedgerQueryResult

    suspend fun queryTimeline(
        friendInfo: FriendInfo,
        cursor: String?,
        limit: Int,
        filter: String,
        fromTs: Long?,
        toTs: Long?,
        includeVideoRef: Boolean,
    ): DeviceBehaviorLedgerQueryResult

    fun clear()
}
