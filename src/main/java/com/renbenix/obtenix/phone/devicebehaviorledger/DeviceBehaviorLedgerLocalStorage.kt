package com.renbenix.obtenix.phone.devicebehaviorledger

import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.DeviceBehaviorLedgerRecordDto

/**
 * 手机端设备行为账本本地存储。
 */
interface DeviceBehaviorLedgerLocalStorage {
    fun upsertRecords(
        userId: Long,
        friendId: Long,
        records: List<DeviceBehaviorLedgerRecordDto>,
        nowMs: Long
    ): Int

    /**
     * nowMs defaults to the wall clock. Pass it explicitly to get a repeatable result.
     */
    fun queryTimeline(
        userId: Long,
        friendId: Long,
        filter: String,
        fromTs: Long?,
        toTs: Long?,
        cursor: String?,
        limit: Int,
        includeVideoRef: Boolean,
        nowMs: Long = System.currentTimeMillis()
    ): DeviceBehaviorLedgerLocalPage

    fun queryRecords(
        userId: Long,
        friendId: Long,
        filter: String,
        fromTs: Long?,
        toTs: Long?,
        limit: Int,
        nowMs: Long = System.currentTimeMillis()
    ): List<DeviceBehaviorLedgerRecordDto>

    /**
     * With the default arguments this is the unbounded "all" scope, the same one
     * defaultFilterKey() builds with no arguments.
     */
    fun latestRecordTs(
        userId: Long,
        friendId: Long,
        filter: String = "all",
        fromTs: Long? = null,
        toTs: Long? = null,
        nowMs: Long = System.currentTimeMillis()
    ): Long?

    fun getSyncState(userId: Long, friendId: Long, filterKey: String): DeviceBehaviorLedgerSyncState

    fun putSyncState(state: DeviceBehaviorLedgerSyncState)

    fun markDisplayDisabled(
        userId: Long,
        friendId: Long,
        disabled: Boolean,
        nowMs: Long
    )

    fun isDisplayDisabled(userId: Long, friendId: Long): Boolean

    fun friendIds(userId: Long): Set<Long>

    fun clearMissingFriends(userId: Long, activeFriendIds: Set<Long>): Int

    fun clearUser(userId: Long): Int

    fun clearFriend(userId: Long, friendId: Long): Int

    /**
     * The friendId parameter is nullable, unlike in clearFriend.
     */
    fun prune(userId: Long, friendId: Long?, nowMs: Long): Int
}
