/*
 * Holds a single controller behind a process-wide object and defines the helpers that choose and
 * word the home-screen summary record. Each suspend entry point returns Error("invalid_friend_id")
 * when the friend is null, without calling the controller. Where a callback owner is taken and
 * none is given, the repository's own class is used. The helpers rank records by effective end
 * time, category priority, start time and id. A wireless SOS press can replace the latest PIR
 * activity in the same window, and each category/type pair maps to a fixed summary string.
 */
package com.renbenix.obtenix.phone.devicebehaviorledger

import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.DeviceBehaviorLedgerSummaryDto
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.CallSessionManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.DeviceBehaviorLedgerProtocol
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.DeviceBehaviorLedgerRecordDto
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.DeviceBehaviorLedgerVisibilityRecord
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.DeviceBehaviorLedgerWirelessPirExtraCodec
import java.util.Calendar

object DeviceBehaviorLedgerRepository {
    /**
     * Every method of the object delegates to this one instance, so all callers in the process
     * share whatever summary and timeline state it keeps.
     */
    private val controller = DeviceBehaviorLedgerRepositoryController()

    fun snapshotMap(): Map<Long, DeviceBehaviorLedgerSummarySnapshot> {
        return controller.snapshotMap()
    }

    fun snapshot(friendId: Long): DeviceBehaviorLedgerSummarySnapshot? {
        return controller.snapshot(friendId)
    }

    fun isDisplayDisabled(friendId: Long): Boolean {
        return controller.isDisplayDisabled(friendId)
    }

    fun isDisplayAllowed(friendId: Long): Boolean {
        return controller.isDisplayAllowed(friendId)
    }

    fun refreshSummaryIfNeeded(
        friendInfo: FriendInfo,
        callbackOwner: Class<*>,
        onChanged: () -> Unit
    ) {
        controller.refreshSummaryIfNeeded(
            friendInfo = friendInfo,
            callbackOwner = callbackOwner,
            onChanged = onChanged
        )
    }

    fun refreshSummaryForHomeVisible(
        friendInfo: FriendInfo,
        callbackOwner: Class<*>,
        onChanged: () -> Unit
    ) {
        controller.refreshSummaryForHomeVisible(
            friendInfo = friendInfo,
            callbackOwner = callbackOwner,
            onChanged = onChanged
        )
    }

    suspend fun refreshSummaryNow(
        friendInfo: FriendInfo?,
        callbackOwner: Class<*>?
    ): DeviceBehaviorLedgerQueryResult {
        // The elvis return leaves the whole function before the controller is called, so the
        // controller always gets a non-null friend.
        return controller.refreshSummaryNow(
            friendInfo = friendInfo ?: return DeviceBehaviorLedgerQueryResult.Error("invalid_friend_id"),
            callbackOwner = callbackOwner ?: DeviceBehaviorLedgerRepository::class.java
        )
    }

    /**
     * Unlike the other timeline calls, this one takes no callback owner, so it has nothing to pass
     * as an owner when delegating.
     */
    suspend fun queryLocalTimeline(
        friendInfo: FriendInfo?,
        cursor: String? = null,
        limit: Int = 30,
        filter: String = "all",
        fromTs: Long? = null,
        toTs: Long? = null,
        includeVideoRef: Boolean = false
    ): DeviceBehaviorLedgerQueryResult {
        return controller.queryLocalTimeline(
            friendInfo = friendInfo ?: return DeviceBehaviorLedgerQueryResult.Error("invalid_friend_id"),
            cursor = cursor,
            limit = limit,
            filter = filter,
            fromTs = fromTs,
            toTs = toTs,
            includeVideoRef = includeVideoRef
        )
    }

    /**
     * Defaults match the other timeline calls: 30 records, filter "all", no time bounds and no
     * video references.
     */
    suspend fun syncTimelineOnOpen(
        friendInfo: FriendInfo?,
        callbackOwner: Class<*>?,
        limit: Int = 30,
        filter: String = "all",
        fromTs: Long? = null,
        toTs: Long? = null,
        includeVideoRef: Boolean = false
    ): DeviceBehaviorLedgerQueryResult {
        return controller.syncTimelineOnOpen(
            friendInfo = friendInfo ?: return DeviceBehaviorLedgerQueryResult.Error("invalid_friend_id"),
            callbackOwner = callbackOwner ?: DeviceBehaviorLedgerRepository::class.java,
            limit = limit,
            filter = filter,
            fromTs = fromTs,
            toTs = toTs,
            includeVideoRef = includeVideoRef
        )
    }

    suspend fun syncTimelineForManualRefresh(
        friendInfo: FriendInfo?,
        callbackOwner: Class<*>?,
        limit: Int = 30,
        filter: String = "all",
        fromTs: Long? = null,
        toTs: Long? = null,
        includeVideoRef: Boolean = false
    ): DeviceBehaviorLedgerQueryResult {
        return controller.syncTimelineForManualRefresh(
            friendInfo = friendInfo ?: return DeviceBehaviorLedgerQueryResult.Error("invalid_friend_id"),
            callbackOwner = callbackOwner ?: DeviceBehaviorLedgerRepository::class.java,
            limit = limit,
            filter = filter,
            fromTs = fromTs,
            toTs = toTs,
            includeVideoRef = includeVideoRef
        )
    }

    /**
     * Not suspending and non-null in its friend argument, so callers must already hold a
     * FriendInfo; the filter and time bounds are passed through unchanged.
     */
    fun lastTimelineSuccessAt(
        friendInfo: FriendInfo,
        filter: String = "all",
        fromTs: Long? = null,
        toTs: Long? = null
    ): Long {
        return controller.lastTimelineSuccessAt(
            friendInfo = friendInfo,
            filter = filter,
            fromTs = fromTs,
            toTs = toTs
        )
    }

    suspend fun loadMoreTimeline(
        friendInfo: FriendInfo?,
        callbackOwner: Class<*>?,
        cursor: String?,
        limit: Int = 30,
        filter: String = "all",
        fromTs: Long? = null,
        toTs: Long? = null,
        includeVideoRef: Boolean = false
    ): DeviceBehaviorLedgerQueryResult {
        return controller.loadMoreTimeline(
            friendInfo = friendInfo ?: return DeviceBehaviorLedgerQueryResult.Error("invalid_friend_id"),
            callbackOwner = callbackOwner ?: DeviceBehaviorLedgerRepository::class.java,
            cursor = cursor,
            limit = limit,
            filter = filter,
            fromTs = fromTs,
            toTs = toTs,
            includeVideoRef = includeVideoRef
        )
    }

    suspend fun queryTimeline(
        friendInfo: FriendInfo?,
        callbackOwner: Class<*>?,
        cursor: String? = null,
        limit: Int = 30,
        filter: String = "all",
        fromTs: Long? = null,
        toTs: Long? = null,
        includeVideoRef: Boolean = false
    ): DeviceBehaviorLedgerQueryResult {
        return controller.queryTimeline(
            friendInfo = friendInfo ?: return DeviceBehaviorLedgerQueryResult.Error("invalid_friend_id"),
            callbackOwner = callbackOwner ?: DeviceBehaviorLedgerRepository::class.java,
            cursor = cursor,
            limit = limit,
            filter = filter,
            fromTs = fromTs,
            toTs = toTs,
            includeVideoRef = includeVideoRef
        )
    }

    /**
     * It takes no cursor and no includeVideoRef.
     */
    suspend fun queryReplayDisplayGate(
        friendInfo: FriendInfo?,
        callbackOwner: Class<*>?,
        limit: Int = 30,
        filter: String = "all",
        fromTs: Long? = null,
        toTs: Long? = null
    ): DeviceBehaviorLedgerQueryResult {
        return controller.queryReplayDisplayGate(
            friendInfo = friendInfo ?: return DeviceBehaviorLedgerQueryResult.Error("invalid_friend_id"),
            callbackOwner = callbackOwner ?: DeviceBehaviorLedgerRepository::class.java,
            limit = limit,
            filter = filter,
            fromTs = fromTs,
            toTs = toTs
        )
    }

    fun clear() {
        controller.clear()
    }

    fun reconcileVisibleFriends(friendInfos: List<FriendInfo>) {
        controller.reconcileVisibleFriends(friendInfos)
    }

    fun clearPersistentForCurrentUser() {
        controller.clearPersistentForCurrentUser()
    }

    fun clearPersistentForUser(userId: Long) {
        controller.clearPersistentForUser(userId)
    }

    /**
     * When no window is given, the debug snapshot is stored with the RECENT_3_HOURS home window.
     */
    fun putDebugSummarySnapshot(
        friendId: Long,
        summary: DeviceBehaviorLedgerSummaryDto,
        homeWindow: DeviceBehaviorLedgerHomeSummaryWindow = DeviceBehaviorLedgerHomeSummaryWindow.RECENT_3_HOURS
    ): Boolean {
        return controller.putDebugSummarySnapshot(
            friendId = friendId,
            summary = summary,
            homeWindow = homeWindow
        )
    }

    fun putDebugEmptySnapshot(friendId: Long): Boolean {
        return controller.putDebugEmptySnapshot(friendId)
    }

    fun putDebugHiddenSnapshot(friendId: Long): Boolean {
        return controller.putDebugHiddenSnapshot(friendId)
    }

    fun clearDebugSnapshots() {
        controller.clearDebugSnapshots()
    }
}

private const val HOME_TYPE_BOX_APP_OPEN = "box_app_open"
private const val HOME_TYPE_BOX_APP_SESSION = "box_app_session"
private const val HOME_TYPE_MOTION = "motion"
/**
 * Sixty seconds either side of a PIR record's end within which a wireless SOS press still counts
 * as the same home window.
 */
private const val HOME_WINDOW_TOLERANCE_MS: Long = 60_000L
/**
 * Caps the joined text of two room names; a longer pair falls back to the multi-room text.
 */
private const val HOME_WIRELESS_ROOMS_MAX_CHARS = 12
/**
 * Caps a single room name by taking its first 12 characters.
 */
private const val HOME_WIRELESS_ROOM_MAX_CHARS = 12

/**
 * Uses the default time zone of Calendar.getInstance(). For example, 14:35:12.345 local time
 * becomes 00:00:00.000 on the same local day.
 */
internal fun startOfLocalDay(nowMillis: Long): Long =
    Calendar.getInstance().apply {
        timeInMillis = nowMillis
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis

/**
 * True only for a Success whose reply and records are both present and non-empty; every other
 * variant, or a null reply or record list, gives false.
 */
internal fun DeviceBehaviorLedgerQueryResult.hasDisplayRecords(): Boolean =
    (this as? DeviceBehaviorLedgerQueryResult.Success)
        ?.reply
        ?.records
        ?.isNotEmpty()
        ?: false

/**
 * Only Success and Empty give true; Error, Offline, Timeout, PermissionDenied, Unsupported and
 * DisplayDisabled give false.
 */
internal fun DeviceBehaviorLedgerQueryResult.shouldReadLocalAfterSync(): Boolean =
    this is DeviceBehaviorLedgerQueryResult.Success || this is DeviceBehaviorLedgerQueryResult.Empty

/**
 * Because the when is an expression with no else branch, a new result variant will not compile
 * until it is mapped here. An Error with a null message maps to "error".
 */
internal fun DeviceBehaviorLedgerQueryResult.errorKind(): String =
    when (this) {
        DeviceBehaviorLedgerQueryResult.DisplayDisabled -> "display_disabled"
        is DeviceBehaviorLedgerQueryResult.Empty -> "empty"
        is DeviceBehaviorLedgerQueryResult.Error -> message ?: "error"
        DeviceBehaviorLedgerQueryResult.Offline -> "offline"
        DeviceBehaviorLedgerQueryResult.PermissionDenied -> "permission_denied"
        is DeviceBehaviorLedgerQueryResult.Success -> "success"
        DeviceBehaviorLedgerQueryResult.Timeout -> "timeout"
        DeviceBehaviorLedgerQueryResult.Unsupported -> "unsupported"
    }

/**
 * A null receiver counts as not displayable, and a summary with a blank or null latestText is
 * rejected even when total is positive.
 */
private fun DeviceBehaviorLedgerSummaryDto?.isDisplayableHomeSummary(): Boolean =
    this != null &&
        displayable &&
        total > 0 &&
        !latestText.isNullOrBlank()

/**
 * This variant checks that a latest record is present instead of checking latestText.
 */
internal fun DeviceBehaviorLedgerSummaryBuildResult.isDisplayableHomeSummary(): Boolean =
    summary.displayable &&
        summary.total > 0 &&
        latestRecord != null

/**
 * Passes nowMs as both the current time and the window end, so the end time is worked out against
 * a window that closes now.
 */
internal fun DeviceBehaviorLedgerRecordDto.homeEndTs(nowMs: Long): Long =
    DeviceBehaviorLedgerProtocol.effectiveEndTs(
        ts = ts,
        et = et,
        category = cat,
        type = type,
        nowMs = nowMs,
        windowToTs = nowMs,
    ).endTs

/**
 * Returns null for an empty list. Otherwise it takes the highest-ranked record and, if that is a
 * PIR activity, lets a matching SOS press replace it. For example, a PIR ending at 10:05 loses to
 * an SOS press ending at 10:04 when the SOS falls inside the PIR's window.
 */
internal fun List<DeviceBehaviorLedgerRecordDto>.bestHomeSummaryRecord(nowMs: Long): DeviceBehaviorLedgerRecordDto? {
    val latestRecord = maxWithOrNull(homeSummaryRecordComparator(nowMs))
        ?: return null
    return wirelessSosOverrideForPir(latestRecord, nowMs) ?: latestRecord
}

// A wireless SOS press in the same home window as the latest PIR activity takes its place.
private fun List<DeviceBehaviorLedgerRecordDto>.wirelessSosOverrideForPir(
    latestRecord: DeviceBehaviorLedgerRecordDto,
    nowMs: Long,
): DeviceBehaviorLedgerRecordDto? {
    // Only a PIR activity as the top record can be overridden; any other latest record is kept as
    // it is.
    if (!latestRecord.isWirelessPirActivityRecord()) return null
    val pirEndTs = latestRecord.homeEndTs(nowMs)
    // Among the SOS presses that match the window, the highest-ranked by the same comparator wins.
    // If none match, null is returned and the caller keeps the PIR record.
    return filter { it.isWirelessSosPressedRecord() }
        .filter { sos -> latestRecord.isSameHomeWindowWirelessPir(sos, pirEndTs, nowMs) }
        .maxWithOrNull(homeSummaryRecordComparator(nowMs))
}

/**
 * Sorting is ascending, so maxWith picks the latest end time first. Ties go to the larger priority
 * value, then the later start time, then the larger id, with a null id compared as an empty
 * string.
 */
private fun homeSummaryRecordComparator(
    nowMs: Long,
): Comparator<DeviceBehaviorLedgerRecordDto> =
    compareBy<DeviceBehaviorLedgerRecordDto> { it.homeEndTs(nowMs) }
        .thenBy { record -> DeviceBehaviorLedgerProtocol.categoryPriority(record.cat, record.type, record.et) }
        .thenBy { it.ts }
        .thenBy { it.id.orEmpty() }

private fun DeviceBehaviorLedgerRecordDto.isSameHomeWindowWirelessPir(
    sos: DeviceBehaviorLedgerRecordDto,
    pirEndTs: Long,
    nowMs: Long,
): Boolean {
    val sosEndTs = sos.homeEndTs(nowMs)
    // && binds tighter than ||. Take a PIR with ts=1000 and end 5000: an SOS ending at 3000
    // matches because it lies inside the PIR's span. One ending at 64000 also matches, since it is
    // 59000 away and within the 60000 tolerance. One ending at 66000 does not.
    return ts <= sosEndTs && sosEndTs <= pirEndTs ||
        absDiff(pirEndTs, sosEndTs) <= HOME_WINDOW_TOLERANCE_MS
}

private fun DeviceBehaviorLedgerRecordDto.isWirelessPirActivityRecord(): Boolean =
    cat == "env" && type == "wireless_pir_activity"

private fun DeviceBehaviorLedgerRecordDto.isWirelessSosPressedRecord(): Boolean =
    cat == "op" && type == "wireless_sos_pressed"

/**
 * Unlike homeEndTs, the window end comes from the caller, so the cursor's sort key depends on the
 * timeline window being paged; the result may be null.
 */
internal fun DeviceBehaviorLedgerRecordDto.localCursor(nowMs: Long, windowToTs: Long): String? =
    DeviceBehaviorLedgerProtocol.buildCursor(
        DeviceBehaviorLedgerProtocol.sortKey(
            ts = ts,
            et = et,
            category = cat,
            type = type,
            stableId = id,
            nowMs = nowMs,
            windowToTs = windowToTs,
        ),
    )

/**
 * True for call or remote categories, and for remote_control or silent_watch types under any
 * category.
 */
internal fun DeviceBehaviorLedgerRecordDto.needsRemoteCallVisibilityContext(): Boolean =
    cat == "call" ||
        cat == "remote" ||
        type == "remote_control" ||
        type == "silent_watch"

/**
 * Copies only id, ts, et, cat, type and actor; target, cnt and extra are left out.
 */
internal fun DeviceBehaviorLedgerRecordDto.toVisibilityRecord(): DeviceBehaviorLedgerVisibilityRecord =
    DeviceBehaviorLedgerVisibilityRecord(
        id = id,
        ts = ts,
        et = et,
        cat = cat,
        type = type,
        actor = actor,
    )

/**
 * Nulls become empty strings. For example, id "a", ts 5, et null, cat "op", type "x" and actor
 * null give "a|5||op|x|".
 */
internal fun DeviceBehaviorLedgerRecordDto.visibilityIdentity(): String =
    listOf(
        id.orEmpty(),
        ts.toString(),
        et.orEmpty(),
        cat.orEmpty(),
        type.orEmpty(),
        actor.orEmpty(),
    ).joinToString(separator = "|")

/**
 * Point records are everything except env records and box app sessions, which have a duration.
 */
private fun DeviceBehaviorLedgerRecordDto.isPointHomeRecord(): Boolean =
    cat != "env" && !(cat == "app" && type == HOME_TYPE_BOX_APP_SESSION)

internal fun DeviceBehaviorLedgerRecordDto.toHomeSummaryLatestRecord(nowMs: Long): DeviceBehaviorLedgerHomeSummaryLatestRecord {
    val endTs = homeEndTs(nowMs)
    return DeviceBehaviorLedgerHomeSummaryLatestRecord(
        cat = cat,
        type = type,
        actor = actor,
        target = target,
        cnt = cnt,
        extra = extra,
        ts = ts,
        et = et,
        latestStartTs = if (isPointHomeRecord()) endTs else ts,
        latestEndTs = endTs,
    )
}

/**
 * Branch order decides overlaps. A missed call is tested before other calls, call records before
 * the remote check, and the remote check before app and op. So an app record whose type is
 * silent_watch gets the remote wording.
 */
internal fun DeviceBehaviorLedgerRecordDto.homeSummaryText(): String =
    when {
        cat == "env" && type == HOME_TYPE_MOTION -> "前方持续活动"
        cat == "env" && type == "wireless_pir_activity" -> wirelessPirHomeSummaryText()
        cat == "call" && type == "missed" -> "未接视频来电"
        cat == "call" -> "视频通话"
        isRemoteHomeRecord() -> when (type) {
            "remote_control" -> if (hasExplicitHomeEnd()) "远程控屏结束" else "远程控屏开始"
            "silent_watch" -> if (hasExplicitHomeEnd()) "静默看护结束" else "静默看护开始"
            else -> "设备操作"
        }
        cat == "app" && type == HOME_TYPE_BOX_APP_SESSION -> {
            val target = readableHomeTarget() ?: "应用"
            if (hasExplicitHomeEnd()) "使用$target" else "正在使用$target"
        }
        cat == "app" && type == HOME_TYPE_BOX_APP_OPEN -> "打开${readableHomeTarget() ?: "应用"}"
        cat == "app" -> readableHomeTarget()?.let { "使用$it" } ?: "使用应用"
        cat == "op" && type == "wireless_sos_pressed" -> "紧急求助按钮被按下"
        cat == "op" && type == "button_return_desktop" -> "按键返回桌面"
        cat == "op" && type == "power_on_running" -> "陪护机上电运行"
        cat == "op" && type == "self_check_completed" -> "设备例行自检完成"
        cat == "op" -> readableHomeTarget()?.let { "打开$it" } ?: "设备操作"
        else -> {
            DeviceBehaviorLedgerProtocol.normalizeRecordCategoryOrNull(cat)
            "安心动态"
        }
    }

/**
 * Room names come from the record's extra field through the codec, and a missing list counts as
 * empty.
 */
private fun DeviceBehaviorLedgerRecordDto.wirelessPirHomeSummaryText(): String {
    val rooms = DeviceBehaviorLedgerWirelessPirExtraCodec.parse(extra).rooms.orEmpty()
    return when {
        rooms.isEmpty() -> "有活动"
        // With one room, its name is cut to at most 12 characters.
        rooms.size == 1 -> "${rooms.first().take(HOME_WIRELESS_ROOM_MAX_CHARS)}有活动"
        else -> {
            val list = rooms.take(2).joinToString("、")
            // Three or more rooms always give the multi-room text. For two rooms, names of 5 and 6
            // characters plus the separator make 12 and are listed; names of 7 and 6 make 14 and
            // fall back to the multi-room text.
            if (rooms.size == 2 && list.length <= HOME_WIRELESS_ROOMS_MAX_CHARS) {
                "${list}有活动"
            } else {
                "多个房间有活动"
            }
        }
    }
}

private fun DeviceBehaviorLedgerRecordDto.isRemoteHomeRecord(): Boolean =
    cat == "remote" || type == "remote_control" || type == "silent_watch"

/**
 * A null or non-numeric et gives false, and so does an end before the start. An et equal to ts
 * counts as an explicit end.
 */
private fun DeviceBehaviorLedgerRecordDto.hasExplicitHomeEnd(): Boolean {
    val end = et?.toLongOrNull() ?: return false
    return end >= ts
}

/**
 * Returns the trimmed target, or null when it is missing or blank, so callers can fall back to
 * generic wording.
 */
private fun DeviceBehaviorLedgerRecordDto.readableHomeTarget(): String? =
    target?.trim()?.takeIf { it.isNotBlank() }

/**
 * True if any session flag is set or any pending-call collection is non-empty. runCatching turns
 * any exception from reading the call state into false.
 */
internal fun defaultActiveCallState(): Boolean =
    runCatching {
        CallSessionManager.isInCallSession ||
            CallSessionManager.isCallConnected ||
            CallSessionManager.isCallAccepted ||
            CallSessionManager.revOfferUids.isNotEmpty() ||
            CallSessionManager.waitingUids.isNotEmpty() ||
            CallSessionManager.needAnswerPeerMap.isNotEmpty()
    }.getOrDefault(false)

/**
 * Returns the non-negative distance between the two values without depending on argument order.
 */
private fun absDiff(first: Long, second: Long): Long =
    if (first >= second) first - second else second - first
