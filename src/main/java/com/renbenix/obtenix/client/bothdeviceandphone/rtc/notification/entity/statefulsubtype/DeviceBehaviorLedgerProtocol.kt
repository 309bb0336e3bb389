/*
 * Defines the strings, limits and ordering rules for device behavior ledger queries. A record's
 * place in the list comes from a sort key: sortKey gets the end time from effectiveEndTs and the
 * tie-breaker from categoryPriority, and compareSortKeyDescending orders the keys. buildCursor
 * turns the key of the last returned record into a string. parseCursor reads it back, so
 * isAfterCursor can pick the records for the next page. Older ts|id cursors still page, but
 * compare only timestamp and id.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype

import java.util.Calendar

object DeviceBehaviorLedgerProtocol {
    const val MODE_SUMMARY = "summary"
    const val MODE_TIMELINE = "timeline"
    const val FILTER_ALL = "all"
    const val FILTER_ENV = "env"
    const val FILTER_CALL = "call"
    const val FILTER_REMOTE = "remote"
    const val FILTER_OP = "op"
    const val FILTER_APP = "app"

    const val STATUS_OK = "ok"
    const val STATUS_EMPTY = "empty"
    const val STATUS_OFFLINE = "offline"
    const val STATUS_PERMISSION_DENIED = "permission_denied"
    const val STATUS_ERROR = "error"
    const val STATUS_UNSUPPORTED = "unsupported"
    const val MESSAGE_DISPLAY_DISABLED = "display_disabled"

    const val RESPONSE_TARGET_BYTES = 30 * 1024
    const val RESPONSE_HARD_LIMIT_BYTES = 64 * 1024
    const val MAX_LIMIT = 30
    const val DEFAULT_LIMIT = 30
    const val RETENTION_DAYS = 7

    const val TYPE_CALL_ANSWERED = "answered"
    const val TYPE_CALL_ENDED = "ended"
    const val TYPE_CALL_INCOMING = "incoming"
    const val TYPE_CALL_MISSED = "missed"

    const val TYPE_REMOTE_CONTROL = "remote_control"
    const val TYPE_REMOTE_SILENT_WATCH = "silent_watch"

    const val TYPE_OP_SELF_CHECK_COMPLETED = "self_check_completed"
    const val TYPE_OP_POWER_ON_RUNNING = "power_on_running"
    const val TYPE_OP_RETURN_DESKTOP = "return_desktop"
    const val TYPE_OP_BUTTON_RETURN_DESKTOP = "button_return_desktop"
    const val TYPE_WIRELESS_PIR_ACTIVITY = "wireless_pir_activity"

    const val TYPE_WIRELESS_SOS_PRESSED = "wireless_sos_pressed"

    const val PHASE_START = "start"
    const val PHASE_END = "end"

    /** 设备端 App 前台会话；未结束时按当前时间推算结束时间。 */
    private const val TYPE_BOX_APP_SESSION = "box_app_session"
    private const val TYPE_MOTION = "motion"
    private const val CURSOR_VERSION_V2 = "v2"
    private const val CURSOR_SEPARATOR = "|"

    private val validModes = setOf(MODE_SUMMARY, MODE_TIMELINE)
    private val validFilters = setOf(FILTER_ALL, FILTER_ENV, FILTER_CALL, FILTER_REMOTE, FILTER_OP, FILTER_APP)
    private val validRecordCategories = setOf(FILTER_ENV, FILTER_CALL, FILTER_REMOTE, FILTER_OP, FILTER_APP)

    /**
     * A null limit becomes 30, and the result stays in 1..30, so 0 becomes 1 and 100 becomes 30.
     */
    fun clampLimit(limit: Int?): Int = (limit ?: DEFAULT_LIMIT).coerceIn(1, MAX_LIMIT)

    fun isValidMode(mode: String?): Boolean = mode in validModes
    fun isValidFilter(filter: String?): Boolean = filter in validFilters
    fun isValidRecordCategory(category: String?): Boolean = normalizeRecordCategoryOrNull(category) != null

    /**
     * Whitespace is trimmed first, so " call " gives "call". "all" is a filter but not a record
     * category, so it gives null.
     */
    fun normalizeRecordCategoryOrNull(category: String?): String? {
        val normalized = category?.trim()
        return normalized?.takeIf { it in validRecordCategories }
    }

    /**
     * The !! runs only after the value was found in the set, so it never meets null. Any unknown
     * or null value falls back to the default.
     */
    fun normalizeMode(mode: String?): String = if (isValidMode(mode)) mode!! else MODE_SUMMARY
    fun normalizeFilter(filter: String?): String = if (isValidFilter(filter)) filter!! else FILTER_ALL

    /**
     * A blank or null id gives no cursor at all, so a record without an id cannot be paged past.
     */
    fun buildCursor(ts: Long, id: String?): String? {
        if (id.isNullOrBlank()) return null
        return "$ts$CURSOR_SEPARATOR$id"
    }

    /**
     * For example, displaySortTs 2000, priority 30, ts 1500 and id "a|b" give
     * "2000|v2|30|1500|a|b". The id goes last so that any separators inside it can be rejoined.
     */
    fun buildCursor(sortKey: DeviceBehaviorLedgerSortKey): String? {
        if (sortKey.stableId.isBlank()) return null
        return listOf(
            sortKey.displaySortTs.toString(),
            CURSOR_VERSION_V2,
            sortKey.categoryPriority.toString(),
            sortKey.ts.toString(),
            sortKey.stableId,
        ).joinToString(CURSOR_SEPARATOR)
    }

    /**
     * v2 格式：displaySortTs|v2|categoryPriority|ts|stableId（stableId 可含分隔符）；
     * 否则按旧格式 ts|id 解析。
     */
    fun parseCursor(cursor: String?): DeviceBehaviorLedgerCursor? {
        if (cursor.isNullOrBlank()) return null
        val parts = cursor.split(CURSOR_SEPARATOR)
        if (parts.size >= 5 && parts[1] == CURSOR_VERSION_V2) {
            val displaySortTs = parts[0].toLongOrNull() ?: return null
            val categoryPriority = parts[2].toIntOrNull() ?: return null
            val ts = parts[3].toLongOrNull() ?: return null
            // Everything from the fifth part on is joined back, so an id "a|b" that split into "a"
            // and "b" comes back as "a|b".
            val stableId = parts.drop(4).joinToString(CURSOR_SEPARATOR)
            if (stableId.isBlank()) return null
            return DeviceBehaviorLedgerCursor(
                ts = ts,
                id = stableId,
                sortKey = DeviceBehaviorLedgerSortKey(
                    displaySortTs = displaySortTs,
                    categoryPriority = categoryPriority,
                    ts = ts,
                    stableId = stableId,
                )
            )
        }
        // Splitting into at most two parts keeps all text after the first separator as the id. A
        // timestamp that is not a number gives null.
        val legacyParts = cursor.split(CURSOR_SEPARATOR, limit = 2)
        if (legacyParts.size != 2 || legacyParts[1].isBlank()) return null
        return DeviceBehaviorLedgerCursor(
            ts = legacyParts[0].toLongOrNull() ?: return null,
            id = legacyParts[1],
        )
    }

    fun sortKey(
        ts: Long,
        et: String?,
        category: String?,
        type: String?,
        stableId: String?,
        nowMs: Long,
        windowToTs: Long
    ): DeviceBehaviorLedgerSortKey {
        val effective = effectiveEndTs(ts, et, category, type, nowMs, windowToTs)
        return DeviceBehaviorLedgerSortKey(
            displaySortTs = effective.endTs,
            categoryPriority = categoryPriority(category, type, et),
            ts = ts,
            stableId = stableId ?: "",
        )
    }

    fun effectiveEndTs(
        ts: Long,
        et: String?,
        category: String?,
        type: String?,
        nowMs: Long,
        windowToTs: Long
    ): DeviceBehaviorLedgerEffectiveEnd {
        // A non-numeric et parses to null, so it is handled the same as a missing end.
        val rawEnd = et?.toLongOrNull()
        if (rawEnd != null && rawEnd >= ts) {
            return DeviceBehaviorLedgerEffectiveEnd(endTs = rawEnd)
        }
        // An end earlier than the start is flagged invalid and collapsed to the start.
        if (rawEnd != null) {
            return DeviceBehaviorLedgerEffectiveEnd(endTs = ts, invalidEndTs = true)
        }
        // An open app session ends at the earliest of now, the window end and the last millisecond
        // of its local day, but never before ts. For example, a session starting at 10:00 with now
        // 11:30 and the window ending at 12:00 gets 11:30.
        if (isActiveSession(category, type)) {
            val localDayEnd = startOfNextLocalDay(ts) - 1L
            val pseudoEnd = minOf(nowMs, minOf(windowToTs, localDayEnd)).coerceAtLeast(ts)
            return DeviceBehaviorLedgerEffectiveEnd(endTs = pseudoEnd)
        }
        return DeviceBehaviorLedgerEffectiveEnd(endTs = ts)
    }

    fun overlapsWindow(
        ts: Long,
        et: String?,
        category: String?,
        type: String?,
        windowFromTs: Long,
        windowToTs: Long,
        nowMs: Long
    ): DeviceBehaviorLedgerEffectiveEnd {
        val effective = effectiveEndTs(ts, et, category, type, nowMs, windowToTs)
        // Both bounds are inclusive. A record counts if it starts no later than the window end and
        // effectively ends no earlier than the window start.
        return effective.copy(overlapsWindow = ts <= windowToTs && effective.endTs >= windowFromTs)
    }

    /**
     * A negative result puts first ahead of second. Order is by later display end, then higher
     * priority, then later start, then stableId in reverse string order.
     */
    fun compareSortKeyDescending(first: DeviceBehaviorLedgerSortKey, second: DeviceBehaviorLedgerSortKey): Int {
        var compare = second.displaySortTs.compareTo(first.displaySortTs)
        if (compare != 0) return compare
        compare = second.categoryPriority.compareTo(first.categoryPriority)
        if (compare != 0) return compare
        compare = second.ts.compareTo(first.ts)
        if (compare != 0) return compare
        return second.stableId.compareTo(first.stableId)
    }

    /**
     * Only keys that sort strictly after the cursor pass, so the record the cursor was built from
     * is not repeated. Legacy cursors compare by descending ts, then by id.
     */
    fun isAfterCursor(sortKey: DeviceBehaviorLedgerSortKey, cursor: DeviceBehaviorLedgerCursor): Boolean {
        val cursorSortKey = cursor.sortKey
        if (cursorSortKey != null) {
            return compareSortKeyDescending(sortKey, cursorSortKey) > 0
        }
        return sortKey.ts < cursor.ts || (sortKey.ts == cursor.ts && sortKey.stableId < cursor.id)
    }

    /**
     * A session with no end text ranks 45, above the 40 of a closed session. All env types share
     * 10, and unknown categories get 0.
     */
    fun categoryPriority(category: String?, type: String?, et: String? = null): Int {
        if (isActiveSession(category, type) && et.isNullOrBlank()) {
            return 45
        }
        return when {
            category == FILTER_APP && type == TYPE_BOX_APP_SESSION -> 40
            category == FILTER_APP -> 35
            category == FILTER_CALL -> 30
            category == FILTER_REMOTE -> 25
            category == FILTER_OP && type == TYPE_WIRELESS_SOS_PRESSED -> 22
            category == FILTER_OP -> 20
            category == FILTER_ENV && type == TYPE_MOTION -> 10
            category == FILTER_ENV && type == TYPE_WIRELESS_PIR_ACTIVITY -> 10
            category == FILTER_ENV -> 10
            else -> 0
        }
    }

    /**
     * The op filter also admits remote records. The all filter admits every record, including one
     * with a null category.
     */
    fun matchesFilter(category: String?, filter: String): Boolean {
        return filter == FILTER_ALL || category == filter || (filter == FILTER_OP && category == FILTER_REMOTE)
    }

    fun isDisplayDisabledReply(reply: DeviceBehaviorLedgerQueryReply?): Boolean {
        // Display-disabled is signalled by an empty status carrying this message. A null reply
        // gives false.
        return reply?.status == STATUS_EMPTY && reply.message == MESSAGE_DISPLAY_DISABLED
    }

    private fun isActiveSession(category: String?, type: String?): Boolean {
        return category == FILTER_APP && type == TYPE_BOX_APP_SESSION
    }

    /**
     * This uses the default time zone. DAY_OF_YEAR rolls over into the next year, and clearing the
     * time fields gives local midnight.
     */
    private fun startOfNextLocalDay(ts: Long): Long {
        return Calendar.getInstance().apply {
            timeInMillis = ts
            add(Calendar.DAY_OF_YEAR, 1)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
    }
}
