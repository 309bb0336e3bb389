/*
 * Stores a per-user, per-friend ledger of device behavior records, plus sync bookkeeping, in two
 * SQLite tables reached through the open helper. Writes go through upsertRecords, which skips
 * records that sanitizeRecord rejects and replaces rows on conflict. Reads go through queryRows,
 * which narrows rows in SQL, then filters by window overlap, re-sorts and applies the cursor in
 * memory using DeviceBehaviorLedgerProtocol sort keys. Sync state rows are keyed by user, friend
 * and filter key, and the display-disabled flag lives on the row for the default filter key. Most
 * operations catch failures, log them and return zero, empty or default values instead of
 * throwing.
 */
package com.renbenix.obtenix.phone.devicebehaviorledger

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.renbenix.util.JsonUtils
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.DeviceBehaviorLedgerProtocol
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.DeviceBehaviorLedgerRecordDto
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.DeviceBehaviorLedgerSortKey
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.DeviceBehaviorLedgerVideoRefDto
import com.renbenix.obtenix.log.Logger

/**
 * All reads and writes go through the injected open helper's readable or writable database. The
 * class holds no mutable state of its own.
 */
class DeviceBehaviorLedgerSQLiteLocalStorage(
    private val openHelper: DeviceBehaviorLedgerPhoneOpenHelper,
) : DeviceBehaviorLedgerLocalStorage {
    /**
     * Pairs a decoded record with its stored record key so that sorting and cursors can use the
     * key as a stable tie-breaker. Two records with equal timestamps still get a deterministic
     * order this way.
     */
    private data class StoredRecord(
        val recordKey: String,
        val record: DeviceBehaviorLedgerRecordDto,
    ) {
        /**
         * The sort key depends on nowMs and windowToTs as well as on the record. Sorting, cursor
         * building and cursor comparison within one query must all pass the same pair, which
         * queryRows and queryTimeline do.
         */
        fun sortKey(
            nowMs: Long,
            windowToTs: Long,
        ): DeviceBehaviorLedgerSortKey {
            return DeviceBehaviorLedgerProtocol.sortKey(
                ts = record.ts,
                et = record.et,
                category = record.cat,
                type = record.type,
                stableId = recordKey,
                nowMs = nowMs,
                windowToTs = windowToTs,
            )
        }
    }

    /**
     * Returns how many rows the database accepted, not how many were new. A replaced row also
     * counts as one.
     */
    override fun upsertRecords(
        userId: Long,
        friendId: Long,
        records: List<DeviceBehaviorLedgerRecordDto>,
        nowMs: Long,
    ): Int {
        // Non-positive ids or an empty list write nothing and return 0 without opening the
        // database.
        if (userId <= 0 || friendId <= 0 || records.isEmpty()) {
            return 0
        }
        // Any exception, including one that occurs partway through the list, is logged and the
        // method returns 0. Rows written before the exception are not rolled back, because no
        // transaction wraps the loop.
        return runCatching {
            val db = openHelper.writableDatabase
            var inserted = 0
            var invalidCategoryRejected = 0
            records.forEach { raw ->
                val record = sanitizeRecord(raw)
                // A record that sanitizeRecord turns into null is skipped. It is counted for the
                // warning only when it has a positive ts and a category that the protocol rejects;
                // other rejections are silent.
                if (record == null) {
                    if (raw.ts > 0 && !DeviceBehaviorLedgerProtocol.isValidRecordCategory(raw.cat)) {
                        invalidCategoryRejected++
                    }
                    return@forEach
                }
                // The record key is built from the friend id and the sanitized record. It is the
                // value later used as the sort tie-breaker and as the key that count pruning keeps
                // or deletes.
                val key = buildRecordKey(friendId, record)
                val values = ContentValues().apply {
                    put(COL_USER_ID, userId)
                    put(COL_FRIEND_ID, friendId)
                    put(COL_RECORD_KEY, key)
                    put(COL_RECORD_ID, record.id)
                    put(COL_TS, record.ts)
                    put(COL_ET, record.et)
                    put(COL_CAT, record.cat)
                    put(COL_TYPE, record.type)
                    put(COL_ACTOR, record.actor)
                    put(COL_TARGET, record.target)
                    put(COL_CNT, record.cnt)
                    put(COL_REPLAY, if (record.replay) 1 else 0)
                    // has_replay is stored as 1 when either flag is set. A record with replay=true
                    // and hasReplay=false therefore reads back with both flags true.
                    put(COL_HAS_REPLAY, if (record.hasReplay || record.replay) 1 else 0)
                    put(COL_VIDEO_COUNT, record.videoCount)
                    put(COL_NO_REPLAY_REASON, record.noReplayReason)
                    // The video reference is stored as JSON text, or as SQL NULL when absent.
                    // parseVideoRef reads it back only for queries that ask for it.
                    put(COL_VREF_JSON, record.vref?.let { JsonUtils.objectToJson(it) })
                    put(COL_EXTRA, record.extra)
                    // updated_at and last_seen_at both receive the same nowMs on every write,
                    // including replacements.
                    put(COL_UPDATED_AT, nowMs)
                    put(COL_LAST_SEEN_AT, nowMs)
                }
                // CONFLICT_REPLACE deletes any existing row that violates a uniqueness constraint
                // and inserts this one. A re-sent record therefore overwrites every stored column
                // rather than merging with it.
                val rowId = db.insertWithOnConflict(
                    TABLE_RECORDS,
                    null,
                    values,
                    SQLiteDatabase.CONFLICT_REPLACE,
                )
                // insertWithOnConflict returns -1 when the insert fails without throwing. Such
                // records are not counted.
                if (rowId != -1L) {
                    inserted++
                }
            }
            if (invalidCategoryRejected > 0) {
                Logger.warn("DBL_PHONE_INVALID_RECORD_CATEGORY_REJECTED count=$invalidCategoryRejected")
            }
            inserted
        }.getOrElse { throwable ->
            Logger.error("phone ledger local upsert failed:${throwable.stackTraceToString()}")
            0
        }
    }

    /**
     * Returns one page in the protocol's descending sort order. Pass the nextCursor of the
     * previous page back as cursor to continue.
     */
    override fun queryTimeline(
        userId: Long,
        friendId: Long,
        filter: String,
        fromTs: Long?,
        toTs: Long?,
        cursor: String?,
        limit: Int,
        includeVideoRef: Boolean,
        nowMs: Long,
    ): DeviceBehaviorLedgerLocalPage {
        // One extra row beyond the clamped limit is requested. For example, with a clamped limit
        // of 20, queryRows is asked for 21; if 21 come back, hasMore is true and only the first 20
        // are returned.
        val safeLimit = DeviceBehaviorLedgerProtocol.clampLimit(limit)
        val rows = queryRows(
            userId = userId,
            friendId = friendId,
            filter = filter,
            fromTs = fromTs,
            toTs = toTs,
            cursor = cursor,
            limit = safeLimit + 1,
            includeVideoRef = includeVideoRef,
            nowMs = nowMs,
        )
        val pageRows = rows.take(safeLimit)
        // This is recomputed with the same inputs that queryRows used, so the cursors built here
        // match the sort keys under which the rows were ordered.
        val windowToTs = effectiveWindowToTs(toTs, nowMs)
        val localRecords = pageRows.map { row ->
            DeviceBehaviorLedgerLocalRecord(
                record = row.record,
                cursor = DeviceBehaviorLedgerProtocol.buildCursor(row.sortKey(nowMs, windowToTs)),
            )
        }
        // records and rows carry the same page in the same order; rows additionally attaches a
        // per-record cursor.
        return DeviceBehaviorLedgerLocalPage(
            records = pageRows.map { it.record },
            nextCursor = pageRows.lastOrNull()?.let {
                // nextCursor is built from the last row of the page even when hasMore is false. It
                // is null only for an empty page.
                DeviceBehaviorLedgerProtocol.buildCursor(it.sortKey(nowMs, windowToTs))
            },
            hasMore = rows.size > safeLimit,
            rows = localRecords,
        )
    }

    /**
     * Fetches without a cursor or video references. A limit of 0 or below is raised to 1, so at
     * least one row is requested.
     */
    override fun queryRecords(
        userId: Long,
        friendId: Long,
        filter: String,
        fromTs: Long?,
        toTs: Long?,
        limit: Int,
        nowMs: Long,
    ): List<DeviceBehaviorLedgerRecordDto> {
        return queryRows(
            userId = userId,
            friendId = friendId,
            filter = filter,
            fromTs = fromTs,
            toTs = toTs,
            cursor = null,
            limit = limit.coerceAtLeast(1),
            includeVideoRef = false,
            nowMs = nowMs,
        ).map { row -> row.record }
    }

    /**
     * Returns the ts of the row that ranks first under the protocol sort key within the window, or
     * null when no row matches or the query fails.
     */
    override fun latestRecordTs(
        userId: Long,
        friendId: Long,
        filter: String,
        fromTs: Long?,
        toTs: Long?,
        nowMs: Long,
    ): Long? {
        return queryRows(
            userId = userId,
            friendId = friendId,
            filter = filter,
            fromTs = fromTs,
            toTs = toTs,
            cursor = null,
            limit = 1,
            includeVideoRef = false,
            nowMs = nowMs,
        ).firstOrNull()?.record?.ts
    }

    /**
     * Returns the distinct friend ids that have at least one stored record for the user. Friends
     * that have only a sync state row are not included. On failure it logs and returns an empty
     * set.
     */
    override fun friendIds(userId: Long): Set<Long> {
        if (userId <= 0) return emptySet()
        return runCatching {
            buildSet {
                // Grouping by friend_id makes SQLite return one row per friend.
                openHelper.readableDatabase.query(
                    TABLE_RECORDS,
                    arrayOf(COL_FRIEND_ID),
                    "$COL_USER_ID = ?",
                    arrayOf(userId.toString()),
                    COL_FRIEND_ID,
                    null,
                    null,
                ).use { cursor ->
                    while (cursor.moveToNext()) {
                        add(cursor.getLong(cursor.getColumnIndexOrThrow(COL_FRIEND_ID)))
                    }
                }
            }
        }.getOrElse { throwable ->
            Logger.error("phone ledger friendIds failed:${throwable.stackTraceToString()}")
            emptySet()
        }
    }

    override fun getSyncState(
        userId: Long,
        friendId: Long,
        filterKey: String,
    ): DeviceBehaviorLedgerSyncState {
        // Invalid ids, a missing row and a query failure all produce the same default state.
        // Callers cannot tell these cases apart.
        if (userId <= 0 || friendId <= 0) {
            return DeviceBehaviorLedgerSyncState(userId = userId, friendId = friendId, filterKey = filterKey)
        }
        return runCatching {
            openHelper.readableDatabase.query(
                TABLE_SYNC,
                SYNC_COLUMNS,
                "$COL_USER_ID = ? AND $COL_FRIEND_ID = ? AND $COL_FILTER_KEY = ?",
                arrayOf(userId.toString(), friendId.toString(), filterKey),
                null,
                null,
                null,
            ).use { cursor ->
                if (cursor.moveToFirst()) {
                    cursor.readSyncState()
                } else {
                    DeviceBehaviorLedgerSyncState(userId = userId, friendId = friendId, filterKey = filterKey)
                }
            }
        }.getOrElse { throwable ->
            Logger.error("phone ledger get sync state failed:${throwable.stackTraceToString()}")
            DeviceBehaviorLedgerSyncState(userId = userId, friendId = friendId, filterKey = filterKey)
        }
    }

    /**
     * Writes the whole state row, replacing any existing row that conflicts. States with
     * non-positive ids are ignored, and failures are only logged.
     */
    override fun putSyncState(state: DeviceBehaviorLedgerSyncState) {
        if (state.userId <= 0 || state.friendId <= 0) return
        runCatching {
            val values = ContentValues().apply {
                put(COL_USER_ID, state.userId)
                put(COL_FRIEND_ID, state.friendId)
                put(COL_FILTER_KEY, state.filterKey)
                put(COL_LAST_SUCCESS_AT, state.lastSuccessAt)
                put(COL_LAST_ATTEMPT_AT, state.lastAttemptAt)
                put(COL_NEWER_SYNC_ANCHOR_TS, state.newerSyncAnchorTs)
                put(COL_OLDER_PAGE_CURSOR, state.olderPageCursor)
                put(COL_HAS_UNFILLED_OLDER_PAGE, if (state.hasUnfilledOlderPage) 1 else 0)
                put(COL_LAST_ERROR_KIND, state.lastErrorKind)
                put(COL_DISPLAY_DISABLED, if (state.displayDisabled) 1 else 0)
            }
            openHelper.writableDatabase.insertWithOnConflict(
                TABLE_SYNC,
                null,
                values,
                SQLiteDatabase.CONFLICT_REPLACE,
            )
        }.onFailure { throwable ->
            Logger.error("phone ledger put sync state failed:${throwable.stackTraceToString()}")
        }
    }

    /**
     * Reads the flag from the sync state stored under the default filter key. It is false when
     * that row is absent or the read fails.
     */
    override fun isDisplayDisabled(userId: Long, friendId: Long): Boolean {
        return getSyncState(
            userId = userId,
            friendId = friendId,
            filterKey = defaultFilterKey(),
        ).displayDisabled
    }

    /**
     * This is a read-modify-write of the default-filter sync state, and nothing guards against a
     * concurrent write between the read and the write.
     */
    override fun markDisplayDisabled(
        userId: Long,
        friendId: Long,
        disabled: Boolean,
        nowMs: Long,
    ) {
        val state = getSyncState(
            userId = userId,
            friendId = friendId,
            filterKey = defaultFilterKey(),
        )
        // Enabling display stamps lastSuccessAt with nowMs, while disabling keeps the previous
        // value. Both cases stamp lastAttemptAt and clear lastErrorKind.
        putSyncState(
            state.copy(
                displayDisabled = disabled,
                lastSuccessAt = if (disabled) state.lastSuccessAt else nowMs,
                lastAttemptAt = nowMs,
                lastErrorKind = null,
            )
        )
        // Disabling also deletes all of the friend's records, but the sync state row is kept so
        // that the flag persists.
        if (disabled) {
            clearRecordsForFriend(userId, friendId)
        }
    }

    /**
     * Returns records deleted plus sync state rows deleted, across all filter keys. A failure in
     * the sync delete counts as 0 and is not logged.
     */
    override fun clearFriend(userId: Long, friendId: Long): Int {
        if (userId <= 0 || friendId <= 0) return 0
        val recordDeleted = clearRecordsForFriend(userId, friendId)
        val stateDeleted = runCatching {
            openHelper.writableDatabase.delete(
                TABLE_SYNC,
                "$COL_USER_ID = ? AND $COL_FRIEND_ID = ?",
                arrayOf(userId.toString(), friendId.toString()),
            )
        }.getOrDefault(0)
        return recordDeleted + stateDeleted
    }

    /**
     * Stale friends are those that have records but are absent from activeFriendIds. Each of them
     * is fully cleared through clearFriend, and the counts are summed. An empty active set clears
     * every friend that has records.
     */
    override fun clearMissingFriends(userId: Long, activeFriendIds: Set<Long>): Int {
        if (userId <= 0) return 0
        var deleted = 0
        friendIds(userId).subtract(activeFriendIds).forEach { staleFriendId ->
            deleted += clearFriend(userId = userId, friendId = staleFriendId)
        }
        return deleted
    }

    /**
     * Deletes the user's records and then the user's sync rows, returning the sum. If the second
     * delete throws, the method returns 0 even though the records were already deleted.
     */
    override fun clearUser(userId: Long): Int {
        if (userId <= 0) return 0
        return runCatching {
            val args = arrayOf(userId.toString())
            openHelper.writableDatabase.delete(TABLE_RECORDS, "$COL_USER_ID = ?", args) +
                openHelper.writableDatabase.delete(TABLE_SYNC, "$COL_USER_ID = ?", args)
        }.getOrElse { throwable ->
            Logger.error("phone ledger clear user failed:${throwable.stackTraceToString()}")
            0
        }
    }

    /**
     * Pruning runs in two passes. The first deletes records older than the retention cutoff; the
     * second caps each friend at MAX_RECORDS_PER_DEVICE. A null friendId applies both passes to
     * every friend that still has records.
     */
    override fun prune(userId: Long, friendId: Long?, nowMs: Long): Int {
        if (userId <= 0) return 0
        // For example, with nowMs = 1,000,000,000, the cutoff is 1,000,000,000 − 604,800,000 =
        // 395,200,000, and rows with ts below that value are deleted.
        val retentionFrom = nowMs - RETENTION_MS
        return runCatching {
            var deleted = openHelper.writableDatabase.delete(
                TABLE_RECORDS,
                if (friendId != null) {
                    "$COL_USER_ID = ? AND $COL_FRIEND_ID = ? AND $COL_TS < ?"
                } else {
                    "$COL_USER_ID = ? AND $COL_TS < ?"
                },
                if (friendId != null) {
                    arrayOf(userId.toString(), friendId.toString(), retentionFrom.toString())
                } else {
                    arrayOf(userId.toString(), retentionFrom.toString())
                },
            )
            // friendIds is evaluated after the age delete, so friends whose records were all
            // expired are not visited by the count pass.
            val targets = friendId?.let { setOf(it) } ?: friendIds(userId)
            targets.forEach { targetFriendId ->
                deleted += pruneDeviceCount(userId = userId, friendId = targetFriendId)
            }
            deleted
        }.getOrElse { throwable ->
            Logger.error("phone ledger prune failed:${throwable.stackTraceToString()}")
            0
        }
    }

    /**
     * The SQL step narrows rows by user, friend, retention floor, window end and category. Window
     * overlap, ordering, the cursor and the limit are then applied in memory. Every matching row
     * is therefore loaded, whatever the limit.
     */
    private fun queryRows(
        userId: Long,
        friendId: Long,
        filter: String,
        fromTs: Long?,
        toTs: Long?,
        cursor: String?,
        limit: Int,
        includeVideoRef: Boolean,
        nowMs: Long,
    ): List<StoredRecord> {
        // A non-positive limit returns an empty list without touching the database.
        if (userId <= 0 || friendId <= 0 || limit <= 0) return emptyList()
        val windowToTs = effectiveWindowToTs(toTs, nowMs)
        // When fromTs is null, the window starts at the retention cutoff.
        val windowFromTs = fromTs ?: (nowMs - RETENTION_MS)
        // An inverted window yields nothing. For example, fromTs = 2000 and toTs = 1500 give
        // windowFromTs 2000 > windowToTs 1500.
        if (windowFromTs > windowToTs) return emptyList()
        return runCatching {
            // The SQL lower bound is the retention floor, not windowFromTs. A record whose ts lies
            // before fromTs can still be kept by filterOverlappingWindow when its span reaches
            // into the window.
            val selection = StringBuilder("$COL_USER_ID = ? AND $COL_FRIEND_ID = ? AND $COL_TS >= ? AND $COL_TS <= ?")
            val selectionArgs = mutableListOf(
                userId.toString(),
                friendId.toString(),
                (nowMs - RETENTION_MS).toString(),
                windowToTs.toString(),
            )
            appendFilterSelection(selection, selectionArgs, filter)
            val parsedCursor = DeviceBehaviorLedgerProtocol.parseCursor(cursor)
            // The SQL ORDER BY is only a preliminary order, because the rows are re-sorted by the
            // protocol sort key below.
            val rawRows = openHelper.readableDatabase.query(
                TABLE_RECORDS,
                RECORD_COLUMNS,
                selection.toString(),
                selectionArgs.toTypedArray(),
                null,
                null,
                "$COL_TS DESC, $COL_RECORD_KEY DESC",
                null,
            ).use { localCursor ->
                buildList {
                    while (localCursor.moveToNext()) {
                        add(localCursor.readRecord(includeVideoRef))
                    }
                }
            }
            val overlappingRows = filterOverlappingWindow(
                rows = rawRows,
                windowFromTs = windowFromTs,
                windowToTs = windowToTs,
                nowMs = nowMs,
            )
            val sortedRows = overlappingRows.sortedWith { left, right ->
                DeviceBehaviorLedgerProtocol.compareSortKeyDescending(
                    left.sortKey(nowMs, windowToTs),
                    right.sortKey(nowMs, windowToTs),
                )
            }
            // With a cursor, only rows that the protocol places after it are kept. This works
            // because both sides are computed with the same nowMs and windowToTs.
            val filteredRows = buildList {
                sortedRows.forEach { row ->
                    if (parsedCursor == null || DeviceBehaviorLedgerProtocol.isAfterCursor(
                            row.sortKey(nowMs, windowToTs),
                            parsedCursor,
                        )
                    ) {
                        add(row)
                    }
                }
            }
            filteredRows.take(limit)
        }.getOrElse { throwable ->
            Logger.error("phone ledger query failed:${throwable.stackTraceToString()}")
            emptyList()
        }
    }

    /**
     * Category filtering: "all" adds no condition, "op" matches category op or remote, and any
     * other normalized value must equal the category exactly.
     */
    private fun appendFilterSelection(
        builder: StringBuilder,
        args: MutableList<String>,
        filter: String,
    ) {
        val normalized = DeviceBehaviorLedgerProtocol.normalizeFilter(filter)
        if (normalized == "all") return
        if (normalized == "op") {
            builder.append(" AND ($COL_CAT = ? OR $COL_CAT = ?)")
            args.add("op")
            args.add("remote")
            return
        }
        builder.append(" AND $COL_CAT = ?")
        args.add(normalized)
    }

    /**
     * Deletes every stored record of the friend, returning the count, or 0 after logging a
     * failure.
     */
    private fun clearRecordsForFriend(userId: Long, friendId: Long): Int {
        return runCatching {
            openHelper.writableDatabase.delete(
                TABLE_RECORDS,
                "$COL_USER_ID = ? AND $COL_FRIEND_ID = ?",
                arrayOf(userId.toString(), friendId.toString()),
            )
        }.getOrElse { throwable ->
            Logger.error("phone ledger clear friend records failed:${throwable.stackTraceToString()}")
            0
        }
    }

    // Keeps only the newest MAX_RECORDS_PER_DEVICE records of the friend.
    private fun pruneDeviceCount(userId: Long, friendId: Long): Int {
        // The subquery orders rows the same way as the SQL order in queryRows, so the kept rows
        // are those with the largest ts, with ties broken by the larger record key. A failure
        // returns 0 without logging.
        return runCatching {
            openHelper.writableDatabase.delete(
                TABLE_RECORDS,
                """
                $COL_USER_ID = ? AND $COL_FRIEND_ID = ? AND $COL_RECORD_KEY NOT IN (
                    SELECT $COL_RECORD_KEY FROM $TABLE_RECORDS
                    WHERE $COL_USER_ID = ? AND $COL_FRIEND_ID = ?
                    ORDER BY $COL_TS DESC, $COL_RECORD_KEY DESC
                    LIMIT $MAX_RECORDS_PER_DEVICE
                )
                """.trimIndent(),
                arrayOf(
                    userId.toString(),
                    friendId.toString(),
                    userId.toString(),
                    friendId.toString(),
                ),
            )
        }.getOrDefault(0)
    }

    /**
     * Reads one row in RECORD_COLUMNS form. record_key, ts, cat and the two flags are read as
     * non-null, and the other columns may be NULL. vref stays null unless includeVideoRef is true,
     * even when JSON is stored.
     */
    private fun Cursor.readRecord(includeVideoRef: Boolean): StoredRecord {
        val recordKey = getString(getColumnIndexOrThrow(COL_RECORD_KEY))
        return StoredRecord(
            recordKey = recordKey,
            record = DeviceBehaviorLedgerRecordDto(
                id = getStringOrNull(COL_RECORD_ID),
                ts = getLong(getColumnIndexOrThrow(COL_TS)),
                et = getStringOrNull(COL_ET),
                cat = getString(getColumnIndexOrThrow(COL_CAT)),
                type = getStringOrNull(COL_TYPE),
                actor = getStringOrNull(COL_ACTOR),
                target = getStringOrNull(COL_TARGET),
                cnt = getStringOrNull(COL_CNT),
                replay = getInt(getColumnIndexOrThrow(COL_REPLAY)) == 1,
                hasReplay = getInt(getColumnIndexOrThrow(COL_HAS_REPLAY)) == 1,
                videoCount = getIntOrNull(COL_VIDEO_COUNT),
                noReplayReason = getStringOrNull(COL_NO_REPLAY_REASON),
                vref = if (includeVideoRef) parseVideoRef(getStringOrNull(COL_VREF_JSON)) else null,
                extra = getStringOrNull(COL_EXTRA),
            ),
        )
    }

    /**
     * Requires every column in SYNC_COLUMNS to be present in the cursor; a missing column throws,
     * which getSyncState turns into the default state.
     */
    private fun Cursor.readSyncState(): DeviceBehaviorLedgerSyncState {
        return DeviceBehaviorLedgerSyncState(
            userId = getLong(getColumnIndexOrThrow(COL_USER_ID)),
            friendId = getLong(getColumnIndexOrThrow(COL_FRIEND_ID)),
            filterKey = getString(getColumnIndexOrThrow(COL_FILTER_KEY)),
            lastSuccessAt = getLong(getColumnIndexOrThrow(COL_LAST_SUCCESS_AT)),
            lastAttemptAt = getLong(getColumnIndexOrThrow(COL_LAST_ATTEMPT_AT)),
            newerSyncAnchorTs = getLong(getColumnIndexOrThrow(COL_NEWER_SYNC_ANCHOR_TS)),
            olderPageCursor = getStringOrNull(COL_OLDER_PAGE_CURSOR),
            hasUnfilledOlderPage = getInt(getColumnIndexOrThrow(COL_HAS_UNFILLED_OLDER_PAGE)) == 1,
            lastErrorKind = getStringOrNull(COL_LAST_ERROR_KIND),
            displayDisabled = getInt(getColumnIndexOrThrow(COL_DISPLAY_DISABLED)) == 1,
        )
    }

    /**
     * getColumnIndexOrThrow throws on an unknown column name, so a schema mismatch surfaces as an
     * exception rather than as null.
     */
    private fun Cursor.getStringOrNull(columnName: String): String? {
        val index = getColumnIndexOrThrow(columnName)
        return if (isNull(index)) null else getString(index)
    }

    private fun Cursor.getIntOrNull(columnName: String): Int? {
        val index = getColumnIndexOrThrow(columnName)
        return if (isNull(index)) null else getInt(index)
    }

    /**
     * Blank or absent JSON, and JSON that fails to parse or cast, all yield null instead of
     * failing the whole row.
     */
    private fun parseVideoRef(raw: String?): DeviceBehaviorLedgerVideoRefDto? {
        if (raw.isNullOrBlank()) return null
        return runCatching {
            JsonUtils.jsonToBean(raw, DeviceBehaviorLedgerVideoRefDto::class.java) as DeviceBehaviorLedgerVideoRefDto
        }.getOrNull()
    }

    /**
     * Keeps rows whose span overlaps the window according to the protocol. Rows that the protocol
     * flags for an invalid end timestamp are counted, and the count is logged once per call.
     */
    private fun filterOverlappingWindow(
        rows: List<StoredRecord>,
        windowFromTs: Long,
        windowToTs: Long,
        nowMs: Long,
    ): List<StoredRecord> {
        var invalidEndTsDowngraded = 0
        val filtered = rows.filter { row ->
            val evaluation = DeviceBehaviorLedgerProtocol.overlapsWindow(
                ts = row.record.ts,
                et = row.record.et,
                category = row.record.cat,
                type = row.record.type,
                windowFromTs = windowFromTs,
                windowToTs = windowToTs,
                nowMs = nowMs,
            )
            if (evaluation.invalidEndTs) {
                invalidEndTsDowngraded++
            }
            evaluation.overlapsWindow
        }
        if (invalidEndTsDowngraded > 0) {
            Logger.warn("DBL_PHONE_INVALID_END_TS_DOWNGRADED count=$invalidEndTsDowngraded")
        }
        return filtered
    }

    /**
     * Caps the window end at nowMs. For example, with nowMs = 1000, null becomes 1000, 5000
     * becomes 1000, and 500 stays 500.
     */
    private fun effectiveWindowToTs(
        toTs: Long?,
        nowMs: Long,
    ): Long {
        return (toTs ?: nowMs).coerceAtMost(nowMs)
    }

    companion object {
        /**
         * This is the per-friend cap enforced by pruneDeviceCount.
         */
        private const val MAX_RECORDS_PER_DEVICE = 1000
        /**
         * 604,800,000 ms is 7 × 24 × 3600 × 1000. It is both the retention cutoff used by prune
         * and the SQL floor used by queryRows.
         */
        private const val RETENTION_MS = 604_800_000L

        private const val TABLE_RECORDS = "phone_device_behavior_ledger_record"
        private const val TABLE_SYNC = "phone_device_behavior_ledger_sync_state"

        private const val COL_USER_ID = "user_id"
        private const val COL_FRIEND_ID = "friend_id"
        private const val COL_FILTER_KEY = "filter_key"
        private const val COL_RECORD_KEY = "record_key"
        private const val COL_RECORD_ID = "record_id"
        private const val COL_TS = "ts"
        private const val COL_ET = "et"
        private const val COL_CAT = "cat"
        private const val COL_TYPE = "type"
        private const val COL_ACTOR = "actor"
        private const val COL_TARGET = "target"
        private const val COL_CNT = "cnt"
        private const val COL_REPLAY = "replay"
        private const val COL_HAS_REPLAY = "has_replay"
        private const val COL_VIDEO_COUNT = "video_count"
        private const val COL_NO_REPLAY_REASON = "no_replay_reason"
        private const val COL_VREF_JSON = "vref_json"
        private const val COL_EXTRA = "extra"
        private const val COL_UPDATED_AT = "updated_at"
        private const val COL_LAST_SEEN_AT = "last_seen_at"
        private const val COL_LAST_SUCCESS_AT = "last_success_at"
        private const val COL_LAST_ATTEMPT_AT = "last_attempt_at"
        private const val COL_NEWER_SYNC_ANCHOR_TS = "newer_sync_anchor_ts"
        private const val COL_OLDER_PAGE_CURSOR = "older_page_cursor"
        private const val COL_HAS_UNFILLED_OLDER_PAGE = "has_unfilled_older_page"
        private const val COL_LAST_ERROR_KIND = "last_error_kind"
        private const val COL_DISPLAY_DISABLED = "display_disabled"
        private const val TABLE_RECORDS_ALIAS = TABLE_RECORDS

        /**
         * This is the projection that readRecord expects. Any column read there must appear here.
         */
        private val RECORD_COLUMNS = arrayOf(
            COL_RECORD_KEY,
            COL_RECORD_ID,
            COL_TS,
            COL_ET,
            COL_CAT,
            COL_TYPE,
            COL_ACTOR,
            COL_TARGET,
            COL_CNT,
            COL_REPLAY,
            COL_HAS_REPLAY,
            COL_VIDEO_COUNT,
            COL_NO_REPLAY_REASON,
            COL_VREF_JSON,
            COL_EXTRA,
        )

        /**
         * This is the projection that readSyncState expects, including the key columns it reads
         * back.
         */
        private val SYNC_COLUMNS = arrayOf(
            COL_USER_ID,
            COL_FRIEND_ID,
            COL_FILTER_KEY,
            COL_LAST_SUCCESS_AT,
            COL_LAST_ATTEMPT_AT,
            COL_NEWER_SYNC_ANCHOR_TS,
            COL_OLDER_PAGE_CURSOR,
            COL_HAS_UNFILLED_OLDER_PAGE,
            COL_LAST_ERROR_KIND,
            COL_DISPLAY_DISABLED,
        )
    }
}
