/*
 * Defines the phone-side contract for storing behavior-ledger rows and sync state per user and
 * friend, plus top-level helpers that prepare records for it. sanitizeRecord drops unusable
 * records and trims their text fields. buildRecordKey gives each row a stable key, either its own
 * id or a hash of its content. defaultFilterKey turns a filter and a time range into a text key of
 * the kind getSyncState takes.
 */
@file:JvmName("DeviceBehaviorLedgerLocalStorageKt")

package com.renbenix.obtenix.phone.devicebehaviorledger

import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.DeviceBehaviorLedgerRecordDto
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.DeviceBehaviorLedgerProtocol
import java.security.MessageDigest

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
     * Every query is scoped by the userId and friendId pair, and nowMs defaults to the clock at
     * call time.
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

    fun prune(userId: Long, friendId: Long?, nowMs: Long): Int
}

/**
 * A non-blank trimmed id wins, so records that carry ids are told apart by id alone. Otherwise the
 * key hashes friendId, ts and every content field joined with "|", writing null fields as empty
 * text, so a null value and an empty value give the same key.
 */
fun buildRecordKey(friendId: Long, record: DeviceBehaviorLedgerRecordDto): String {
    val id = record.id?.trim()?.takeIf { it.isNotBlank() }
    if (id != null) return id
    val vref = record.vref
    val raw = listOf(
        friendId.toString(),
        record.ts.toString(),
        record.et.orEmpty(),
        DeviceBehaviorLedgerProtocol.normalizeRecordCategoryOrNull(record.cat).orEmpty(),
        record.type.orEmpty(),
        record.actor.orEmpty(),
        record.target.orEmpty(),
        record.cnt.orEmpty(),
        vref?.activityId.orEmpty(),
        vref?.clipId.orEmpty(),
        vref?.startTs?.toString().orEmpty(),
        vref?.endTs?.toString().orEmpty()
    ).joinToString("|")
    val digest = MessageDigest.getInstance("SHA-256").digest(raw.toByteArray(Charsets.UTF_8))
    // A SHA-256 digest is 32 bytes, or 64 hex digits. Keeping the first 32 digits behind the "h_"
    // prefix gives a 34-character key.
    return "h_" + digest.joinToString("") { "%02x".format(it) }.take(32)
}

/**
 * Returns null when a record should be skipped: its ts is zero or below, or
 * normalizeRecordCategoryOrNull rejects its category.
 */
internal fun sanitizeRecord(record: DeviceBehaviorLedgerRecordDto): DeviceBehaviorLedgerRecordDto? {
    if (record.ts <= 0L) return null
    val normalizedCategory = DeviceBehaviorLedgerProtocol.normalizeRecordCategoryOrNull(record.cat) ?: return null
    // 入库前裁剪字符串字段，空白值转为 null。
    return record.copy(
        id = record.id?.trim()?.takeIf { it.isNotBlank() },
        et = record.et?.trim()?.takeIf { it.isNotBlank() },
        cat = normalizedCategory,
        type = record.type?.trim()?.takeIf { it.isNotBlank() },
        actor = record.actor?.trim()?.takeIf { it.isNotBlank() },
        target = record.target?.trim()?.takeIf { it.isNotBlank() },
        cnt = record.cnt?.trim()?.takeIf { it.isNotBlank() },
        noReplayReason = record.noReplayReason?.trim()?.takeIf { it.isNotBlank() },
        extra = record.extra?.trim()?.takeIf { it.isNotBlank() }
    )
}

/**
 * Null bounds print as 0, so fromTs 1000 with toTs null gives "<normalized filter>:1000:0", and a
 * null bound shares its key with an explicit 0.
 */
fun defaultFilterKey(
    filter: String = "all",
    fromTs: Long? = null,
    toTs: Long? = null
): String = "${DeviceBehaviorLedgerProtocol.normalizeFilter(filter)}:${fromTs ?: 0L}:${toTs ?: 0L}"
