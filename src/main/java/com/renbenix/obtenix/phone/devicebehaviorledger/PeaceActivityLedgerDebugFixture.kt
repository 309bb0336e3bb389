/*
 * Supplies canned ledger data for a debug screen: a mode string picks which fake outcome `query`
 * returns, so a caller can drive list, paging, empty, error, offline, permission and unsupported
 * states without a device. Every timestamp is derived from a passed-in `nowMs`, either anchored to
 * local midnight through `startOfDay` or offset backwards through `expiredReplayStart` and
 * `playableReplayStart`, so the fixed record set keeps landing on the current timeline.
 * `listResult` filters `records` by time window and category, sorts newest first and splits the
 * result into at most two pages joined by one fixed cursor. The launch and replay argument
 * builders reuse the same offset helpers, so for one `nowMs` the expired-replay arguments share
 * the start, end, activity id and clip id of the expired fixture record. The object holds no
 * mutable state.
 */
package com.renbenix.obtenix.phone.devicebehaviorledger

import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.DeviceBehaviorLedgerProtocol
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.DeviceBehaviorLedgerQueryReply
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.DeviceBehaviorLedgerRecordDto
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.DeviceBehaviorLedgerSummaryDto
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.DeviceBehaviorLedgerVideoRefDto
import java.util.Calendar
import java.util.TimeZone

/** Canned ledger data and launch arguments for the debug fixture modes. */
internal object PeaceActivityLedgerDebugFixture {
    /**
     * `query` has no branch for MODE_REAL, MODE_EXPIRED_RECORDING_LIST or
     * MODE_PLAYABLE_RECORDING_LIST, so it returns null for them; of these, only the two
     * recording-list modes get launch arguments from `launchArgsForMode`.
     */
    const val MODE_REAL = "real"
    const val MODE_LIST = "list"
    const val MODE_ACTIVITY_SEGMENT = "activity_segment"
    const val MODE_EXPIRED_REPLAY = "expired_replay"
    const val MODE_EXPIRED_RECORDING_LIST = "expired_recording_list"
    const val MODE_PLAYABLE_RECORDING_LIST = "playable_recording_list"
    const val MODE_NO_REPLAY_REASON = "no_replay_reason"
    const val MODE_LOAD_MORE_ERROR = "load_more_error"
    const val MODE_EMPTY = "empty"
    const val MODE_ERROR = "error"
    const val MODE_OFFLINE = "offline"
    const val MODE_PERMISSION = "permission"
    const val MODE_UNSUPPORTED = "unsupported"

    /**
     * Only this exact value selects the second page in `listResult`; any other non-null cursor is
     * served the first page again. MODE_LOAD_MORE_ERROR, by contrast, fails on any non-null
     * cursor.
     */
    private const val SECOND_PAGE_CURSOR = "peace_activity_fixture_page_2"
    /**
     * First-page size only. The second page has no cap: with all 19 records passing the filters,
     * the first call returns 8 with hasMore true, and the second returns the remaining 11 with
     * hasMore false.
     */
    private const val FIXTURE_PAGE_SIZE = 8
    /**
     * Durations are in milliseconds, so DAY_MS works out to 86,400,000.
     */
    private const val MINUTE_MS = 60_000L
    private const val HOUR_MS = 60 * MINUTE_MS
    private const val DAY_MS = 24 * HOUR_MS

    /**
     * Cycling order used by `nextMode`. It holds the same 13 modes as `selectableModes`, but
     * MODE_REAL comes first here and fifth there.
     */
    private val modes: List<String> = listOf(
        MODE_REAL,
        MODE_EXPIRED_RECORDING_LIST,
        MODE_EXPIRED_REPLAY,
        MODE_PLAYABLE_RECORDING_LIST,
        MODE_NO_REPLAY_REASON,
        MODE_ACTIVITY_SEGMENT,
        MODE_LIST,
        MODE_LOAD_MORE_ERROR,
        MODE_EMPTY,
        MODE_ERROR,
        MODE_OFFLINE,
        MODE_PERMISSION,
        MODE_UNSUPPORTED,
    )

    /**
     * A null or unknown `current` maps to index 0, so it gets the same result as MODE_REAL, which
     * is MODE_EXPIRED_RECORDING_LIST. The modulo wraps the last entry, MODE_UNSUPPORTED, back
     * around to MODE_REAL.
     */
    fun nextMode(current: String?): String {
        val currentIndex = modes.indexOf(current).takeIf { it >= 0 } ?: 0
        return modes[(currentIndex + 1) % modes.size]
    }

    /**
     * Builds a new list on each call, in the order these modes are offered for selection. That
     * order is independent of the cycle in `modes`.
     */
    fun selectableModes(): List<String> = listOf(
        MODE_EXPIRED_RECORDING_LIST,
        MODE_EXPIRED_REPLAY,
        MODE_PLAYABLE_RECORDING_LIST,
        MODE_NO_REPLAY_REASON,
        MODE_REAL,
        MODE_ACTIVITY_SEGMENT,
        MODE_LIST,
        MODE_LOAD_MORE_ERROR,
        MODE_EMPTY,
        MODE_ERROR,
        MODE_OFFLINE,
        MODE_PERMISSION,
        MODE_UNSUPPORTED,
    )

    /**
     * Maps a mode to a canned result. `cursor`, `fromTs` and `toTs` only matter for the paged list
     * modes. `nowMs` anchors every fixture timestamp, so a caller that passes a fixed value gets
     * repeatable data.
     */
    fun query(
        mode: String,
        cursor: String?,
        filter: String,
        fromTs: Long? = null,
        toTs: Long? = null,
        nowMs: Long = System.currentTimeMillis(),
    ): DeviceBehaviorLedgerQueryResult? =
        when (mode) {
            // These three modes get the same paged, window-filtered and category-filtered list
            // here.
            MODE_EXPIRED_REPLAY,
            MODE_ACTIVITY_SEGMENT,
            MODE_LIST,
            -> listResult(cursor = cursor, filterCat = filter, fromTs = fromTs, toTs = toTs, nowMs = nowMs)
            // The first page loads normally. Any follow-up request that carries a cursor, whatever
            // its value, fails instead, which lets a caller exercise a load-more failure after a
            // successful first load.
            MODE_LOAD_MORE_ERROR -> {
                if (cursor == null) {
                    listResult(cursor = cursor, filterCat = filter, fromTs = fromTs, toTs = toTs, nowMs = nowMs)
                } else {
                    DeviceBehaviorLedgerQueryResult.Error("debug_fixture_load_more_error")
                }
            }
            // This branch ignores `cursor`, `fromTs` and `toTs`. It always returns a single
            // unpaged page of the no-replay sample records.
            MODE_NO_REPLAY_REASON -> noReplayReasonResult(filterCat = filter, nowMs = nowMs)
            // Returns Empty with a reply that lists no records. `listResult` builds the same shape
            // when a filtered page comes out empty.
            MODE_EMPTY -> DeviceBehaviorLedgerQueryResult.Empty(
                DeviceBehaviorLedgerQueryReply(
                    status = "empty",
                    mode = "timeline",
                    generatedAtMs = nowMs,
                ),
            )
            // The error carries a fixed message string; it has no cause or other detail.
            MODE_ERROR -> DeviceBehaviorLedgerQueryResult.Error("debug_fixture_error")
            MODE_OFFLINE -> DeviceBehaviorLedgerQueryResult.Offline
            MODE_PERMISSION -> DeviceBehaviorLedgerQueryResult.PermissionDenied
            MODE_UNSUPPORTED -> DeviceBehaviorLedgerQueryResult.Unsupported
            else -> null
        }

    /**
     * Only the two recording-list modes have launch arguments. Every other mode, including
     * MODE_REAL and unknown strings, returns null.
     */
    fun launchArgsForMode(
        mode: String,
        deviceName: String,
        nowMs: Long = System.currentTimeMillis(),
    ): PeaceActivityLedgerLaunchArgs? =
        when (mode) {
            MODE_EXPIRED_RECORDING_LIST -> expiredSegmentLaunchArgs(deviceName, nowMs)
            MODE_PLAYABLE_RECORDING_LIST -> playableSegmentLaunchArgs(deviceName, nowMs)
            else -> null
        }

    /**
     * Builds replay navigation arguments that point straight at the expired sample. With the same
     * `nowMs`, its start, end, activity id and clip id equal those of
     * fixture-expired-motion-replay in `records`. For example, for nowMs = N the span runs from N
     * − 49 h to N − 48 h 48 min.
     */
    fun expiredReplayArgs(
        friendId: Long,
        deviceName: String,
        nowMs: Long = System.currentTimeMillis(),
    ): PeaceActivityReplayNavigationArgs {
        val created = expiredReplayStart(nowMs)
        // The twelve-minute length matches the `et` and vref end of the expired fixture record.
        // The display range is set equal to the video range.
        val videoEnd = created + 12 * MINUTE_MS
        return PeaceActivityReplayNavigationArgs(
            friendId = friendId,
            recordId = "fixture-expired-replay-direct",
            category = "env",
            type = "motion",
            startTs = created,
            endTs = videoEnd,
            displayStartTs = created,
            displayEndTs = videoEnd,
            activityId = "fixture-expired-activity",
            clipId = "fixture-expired-clip",
            sourceTitle = "debug expired replay",
        )
    }

    /**
     * Returns two 5-second items that start 10 minutes apart, both inside the 20-minute window
     * that `playableSegmentLaunchArgs` produces for the same `nowMs`. Both use the same candidate
     * URL, and they are told apart by record id and source index 0 and 1.
     */
    fun playableRecordingItems(
        friendId: Long,
        nowMs: Long = System.currentTimeMillis(),
    ): List<PeaceActivityReplayListItemArgs> {
        val created = playableReplayStart(nowMs)
        return listOf(
            playableRecordingItem(
                friendId = friendId,
                recordId = "fixture-playable-replay-1",
                created = created,
                title = "debug playable replay",
                sourceIndex = 0,
            ),
            playableRecordingItem(
                friendId = friendId,
                recordId = "fixture-playable-replay-2",
                created = created + 10 * MINUTE_MS,
                title = "debug playable replay 2",
                sourceIndex = 1,
            ),
        )
    }

    /**
     * Answers a recording count only in MODE_LIST, and only for the span of fixture-motion-replay.
     * Because `records` is built around key.startTs, a key starting at 09:20 local time on any
     * day, with an end 15 minutes later, matches. Any other key, or any other mode, returns null.
     */
    fun recordingCountStateForMode(
        mode: String,
        key: PeaceActivityRecordingCountKey,
    ): PeaceActivityRecordingCountState? {
        if (mode != MODE_LIST) return null
        // Passing key.startTs as the `nowMs` puts the fixture day on the key's own day. Without
        // this, keys from earlier days could never match today's timestamps.
        val record = records(key.startTs)
            .firstOrNull { record ->
                record.id == "fixture-motion-replay" &&
                    record.ts == key.startTs &&
                    (record.et?.toLongOrNull() ?: record.vref?.endTs ?: record.ts) == key.endTs
            }
            ?: return null
        // A missing or non-positive videoCount still reports 1; for this record the value is 1 as
        // written.
        return PeaceActivityRecordingCountState.Success(record.videoCount?.coerceAtLeast(1) ?: 1)
    }

    /**
     * The summary values are literals and are not computed from `records`. Only the timestamps
     * move with `nowMs`: firstTs equals the ts of fixture-op-settings, today − 7 h 40 min, and the
     * latest span covers the 8 minutes up to now.
     */
    fun homeSummary(nowMs: Long = System.currentTimeMillis()): DeviceBehaviorLedgerSummaryDto {
        val today = startOfDay(nowMs)
        return DeviceBehaviorLedgerSummaryDto(
            total = 6,
            byCategory = mapOf(
                "env" to 1,
                "call" to 1,
                "op" to 2,
                "remote" to 1,
                "app" to 1,
            ),
            firstTs = today - 7 * HOUR_MS - 40 * MINUTE_MS,
            lastTs = nowMs,
            latestStartTs = nowMs - 8 * MINUTE_MS,
            latestEndTs = nowMs,
            displayable = true,
            latestText = "正在使用抖音",
            todayText = "今天 6 条动态",
            activityCount = 4,
            missedCallCount = 1,
            hasReplay = true,
            videoCount = 1,
        )
    }

    /**
     * Builds the paged list for the list-like modes from `records`. Records are filtered by time
     * window, then by category through DeviceBehaviorLedgerProtocol.matchesFilter, and are then
     * sorted and split into pages.
     */
    private fun listResult(
        cursor: String?,
        filterCat: String,
        fromTs: Long?,
        toTs: Long?,
        nowMs: Long,
    ): DeviceBehaviorLedgerQueryResult {
        // Sorting by ts descending, then by id descending, gives records that share a timestamp a
        // fixed order. At 13:05, fixture-call-group-friend comes before fixture-call-group-admin.
        // At 12:40, fixture-call-missed-incoming comes before fixture-call-missed, because a
        // longer string with the same prefix sorts higher.
        val allRecords = records(nowMs)
            .filter { it.overlapsFixtureWindow(fromTs, toTs) }
            .filter { DeviceBehaviorLedgerProtocol.matchesFilter(it.cat, filterCat) }
            .sortedWith(
                compareByDescending<DeviceBehaviorLedgerRecordDto> { it.ts }
                    .thenByDescending { it.id.orEmpty() },
            )
        // The second page is everything after the first FIXTURE_PAGE_SIZE records, so the fixture
        // never produces a third page.
        val page = if (cursor == SECOND_PAGE_CURSOR) {
            allRecords.drop(FIXTURE_PAGE_SIZE)
        } else {
            allRecords.take(FIXTURE_PAGE_SIZE)
        }
        // More pages are advertised only on a first-page request with more than 8 matching
        // records. Requesting the second page always ends the sequence.
        val hasMore = cursor != SECOND_PAGE_CURSOR && allRecords.size > FIXTURE_PAGE_SIZE
        // An empty page becomes Empty rather than a Success with no records. This happens when the
        // window or the category excludes everything, or when the second page is requested while 8
        // or fewer records match.
        return if (page.isEmpty()) {
            DeviceBehaviorLedgerQueryResult.Empty(
                DeviceBehaviorLedgerQueryReply(
                    status = "empty",
                    mode = "timeline",
                    generatedAtMs = nowMs,
                ),
            )
        } else {
            // nextCursor is set exactly when hasMore is true, so a caller can follow either
            // signal.
            DeviceBehaviorLedgerQueryResult.Success(
                DeviceBehaviorLedgerQueryReply(
                    status = "ok",
                    mode = "timeline",
                    records = page,
                    nextCursor = if (hasMore) SECOND_PAGE_CURSOR else null,
                    generatedAtMs = nowMs,
                    hasMore = hasMore,
                ),
            )
        }
    }

    /**
     * Filters by category only. There is no time window and no cursor, and the result is always
     * one page with hasMore false.
     */
    private fun noReplayReasonResult(
        filterCat: String,
        nowMs: Long,
    ): DeviceBehaviorLedgerQueryResult {
        // Uses the same newest-first ordering as `listResult`, so the 14:00 sample comes first.
        val records = noReplayReasonRecords(nowMs)
            .filter { DeviceBehaviorLedgerProtocol.matchesFilter(it.cat, filterCat) }
            .sortedWith(
                compareByDescending<DeviceBehaviorLedgerRecordDto> { it.ts }
                    .thenByDescending { it.id.orEmpty() },
            )
        return DeviceBehaviorLedgerQueryResult.Success(
            DeviceBehaviorLedgerQueryReply(
                status = "ok",
                mode = "timeline",
                records = records,
                generatedAtMs = nowMs,
                hasMore = false,
            ),
        )
    }

    /**
     * Mixes six plain motion records with varied noReplayReason values (four named values, a null
     * and an unrecognised one) with two records that have replay flags and a vref but also carry a
     * reason. All of them are placed on today's timeline except the last one, which sits at the
     * expired-replay start, 49 hours before now.
     */
    private fun noReplayReasonRecords(nowMs: Long): List<DeviceBehaviorLedgerRecordDto> {
        val today = startOfDay(nowMs)
        val expiredCreated = expiredReplayStart(nowMs)
        return listOf(
            noReplayMotionRecord(
                id = "fixture-no-replay-recording-disabled",
                ts = today + 14 * HOUR_MS,
                reason = "sensor_recording_disabled",
                gadget = "4",
            ),
            noReplayMotionRecord(
                id = "fixture-no-replay-privacy",
                ts = today + 13 * HOUR_MS + 40 * MINUTE_MS,
                reason = "privacy_mode",
                gadget = "3",
            ),
            noReplayMotionRecord(
                id = "fixture-no-replay-av-session",
                ts = today + 13 * HOUR_MS + 20 * MINUTE_MS,
                reason = "av_session_occupied",
                gadget = "5",
            ),
            noReplayMotionRecord(
                id = "fixture-no-replay-dark",
                ts = today + 13 * HOUR_MS,
                reason = "dark_image",
                gadget = "8",
            ),
            noReplayMotionRecord(
                id = "fixture-no-replay-old-null",
                ts = today + 12 * HOUR_MS + 40 * MINUTE_MS,
                reason = null,
                gadget = "2",
            ),
            noReplayMotionRecord(
                id = "fixture-no-replay-unknown",
                ts = today + 12 * HOUR_MS + 20 * MINUTE_MS,
                reason = "future_reason",
                gadget = "2",
            ),
            DeviceBehaviorLedgerRecordDto(
                id = "fixture-no-replay-has-replay",
                ts = today + 12 * HOUR_MS,
                et = (today + 12 * HOUR_MS + 5 * MINUTE_MS).toString(),
                cat = "env",
                type = "motion",
                cnt = "6",
                replay = true,
                hasReplay = true,
                videoCount = 1,
                noReplayReason = "dark_image",
                vref = DeviceBehaviorLedgerVideoRefDto(
                    activityId = "fixture-no-replay-has-replay",
                    clipId = "fixture-no-replay-clip",
                    startTs = today + 12 * HOUR_MS,
                    endTs = today + 12 * HOUR_MS + 5 * MINUTE_MS,
                ),
            ),
            DeviceBehaviorLedgerRecordDto(
                id = "fixture-no-replay-expired-replay",
                ts = expiredCreated,
                et = (expiredCreated + 12 * MINUTE_MS).toString(),
                cat = "env",
                type = "motion",
                cnt = "expired replay",
                replay = true,
                hasReplay = true,
                videoCount = 1,
                noReplayReason = "dark_image",
                vref = DeviceBehaviorLedgerVideoRefDto(
                    activityId = "fixture-no-replay-expired",
                    clipId = "fixture-no-replay-expired-clip",
                    startTs = expiredCreated,
                    endTs = expiredCreated + 12 * MINUTE_MS,
                ),
            ),
        )
    }

    /**
     * Builds a 4-minute motion record with no replay flags and no vref, so only `noReplayReason`
     * varies. The `gadget` argument is stored in `cnt`. `et` is stored as a decimal string of
     * epoch milliseconds, which `overlapsFixtureWindow` parses back with toLongOrNull.
     */
    private fun noReplayMotionRecord(
        id: String,
        ts: Long,
        reason: String?,
        gadget: String,
    ): DeviceBehaviorLedgerRecordDto =
        DeviceBehaviorLedgerRecordDto(
            id = id,
            ts = ts,
            et = (ts + 4 * MINUTE_MS).toString(),
            cat = "env",
            type = "motion",
            cnt = gadget,
            noReplayReason = reason,
        )

    /**
     * Builds the 19-record sample timeline. Most records are offset from local midnight, two use
     * negative offsets that place them on the previous day, and one sits at the expired-replay
     * start. Several pairs deliberately share a `ts`, such as the call start and end,
     * remote-control and silent-watch pairs, which exercises the id tie-break in the sort.
     */
    private fun records(nowMs: Long): List<DeviceBehaviorLedgerRecordDto> {
        val today = startOfDay(nowMs)
        // 49 hours before `nowMs`, so this record falls two days back, unlike the
        // midnight-anchored ones.
        val expiredCreated = expiredReplayStart(nowMs)
        return listOf(
            DeviceBehaviorLedgerRecordDto(
                id = "fixture-call-group-friend",
                ts = today + 13 * HOUR_MS + 5 * MINUTE_MS,
                et = (today + 13 * HOUR_MS + 24 * MINUTE_MS).toString(),
                cat = "call",
                type = "ended",
                actor = "亲友",
                cnt = "视频通话已结束",
            ),
            DeviceBehaviorLedgerRecordDto(
                id = "fixture-call-group-admin",
                ts = today + 13 * HOUR_MS + 5 * MINUTE_MS,
                et = (today + 13 * HOUR_MS + 24 * MINUTE_MS).toString(),
                cat = "call",
                type = "ended",
                actor = "管理员0365",
                cnt = "视频通话已结束",
            ),
            DeviceBehaviorLedgerRecordDto(
                id = "fixture-call-missed-incoming",
                ts = today + 12 * HOUR_MS + 40 * MINUTE_MS,
                cat = "call",
                type = "incoming",
                actor = "李明",
                cnt = "视频通话呼入",
            ),
            DeviceBehaviorLedgerRecordDto(
                id = "fixture-call-missed",
                ts = today + 12 * HOUR_MS + 40 * MINUTE_MS,
                et = (today + 12 * HOUR_MS + 41 * MINUTE_MS).toString(),
                cat = "call",
                type = "missed",
                actor = "李明",
                cnt = "未接视频来电",
            ),
            DeviceBehaviorLedgerRecordDto(
                id = "fixture-remote-control-start",
                ts = today + 12 * HOUR_MS + 30 * MINUTE_MS,
                cat = "remote",
                type = "remote_control",
                actor = "管理员0365",
                cnt = "远程控屏开始",
            ),
            DeviceBehaviorLedgerRecordDto(
                id = "fixture-remote-control-end",
                ts = today + 12 * HOUR_MS + 30 * MINUTE_MS,
                et = (today + 12 * HOUR_MS + 31 * MINUTE_MS).toString(),
                cat = "remote",
                type = "remote_control",
                actor = "管理员0365",
                cnt = "远程控屏结束",
            ),
            DeviceBehaviorLedgerRecordDto(
                id = "fixture-silent-watch-start",
                ts = today + 12 * HOUR_MS + 20 * MINUTE_MS,
                cat = "remote",
                type = "silent_watch",
                actor = "管理员0365",
                cnt = "静默看护开始",
            ),
            DeviceBehaviorLedgerRecordDto(
                id = "fixture-silent-watch-end",
                ts = today + 12 * HOUR_MS + 20 * MINUTE_MS,
                et = (today + 12 * HOUR_MS + 27 * MINUTE_MS).toString(),
                cat = "remote",
                type = "silent_watch",
                actor = "管理员0365",
                cnt = "静默看护结束",
            ),
            DeviceBehaviorLedgerRecordDto(
                id = "fixture-box-entry-before-app",
                ts = today + 10 * HOUR_MS + 16 * MINUTE_MS,
                cat = "op",
                type = "desktop_click",
                target = "百宝箱",
                cnt = "打开百宝箱",
            ),
            DeviceBehaviorLedgerRecordDto(
                id = "fixture-app-weather-open",
                ts = today + 10 * HOUR_MS + 17 * MINUTE_MS,
                cat = "app",
                type = "box_app_open",
                target = "墨迹天气语音版",
                cnt = "使用墨迹天气语音版",
            ),
            DeviceBehaviorLedgerRecordDto(
                id = "fixture-app-weather-session",
                ts = today + 10 * HOUR_MS + 17 * MINUTE_MS,
                et = (today + 10 * HOUR_MS + 17 * MINUTE_MS + 30_000L).toString(),
                cat = "app",
                type = "box_app_session",
                target = "墨迹天气语音版",
                cnt = "使用墨迹天气语音版",
            ),
            DeviceBehaviorLedgerRecordDto(
                id = "fixture-box-entry-lone",
                ts = today + 10 * HOUR_MS + 14 * MINUTE_MS,
                cat = "op",
                type = "desktop_click",
                target = "百宝箱",
                cnt = "打开百宝箱",
            ),
            DeviceBehaviorLedgerRecordDto(
                id = "fixture-op-album",
                ts = today + 10 * HOUR_MS + 12 * MINUTE_MS,
                cat = "op",
                type = "open_album",
                target = "相册",
                cnt = "打开相册",
            ),
            DeviceBehaviorLedgerRecordDto(
                id = "fixture-segment-op-album",
                ts = today + 9 * HOUR_MS + 31 * MINUTE_MS,
                cat = "op",
                type = "open_album",
                target = "相册",
                cnt = "打开相册",
                replay = true,
                hasReplay = true,
                videoCount = 1,
                vref = DeviceBehaviorLedgerVideoRefDto(
                    activityId = "fixture-activity-1",
                    clipId = "fixture-clip-op-1",
                    startTs = today + 9 * HOUR_MS + 31 * MINUTE_MS,
                    endTs = today + 9 * HOUR_MS + 32 * MINUTE_MS,
                ),
            ),
            DeviceBehaviorLedgerRecordDto(
                id = "fixture-motion-change",
                ts = today + 9 * HOUR_MS + 28 * MINUTE_MS,
                et = (today + 9 * HOUR_MS + 32 * MINUTE_MS).toString(),
                cat = "env",
                type = "motion",
                cnt = "8",
            ),
            DeviceBehaviorLedgerRecordDto(
                id = "fixture-motion-replay",
                ts = today + 9 * HOUR_MS + 20 * MINUTE_MS,
                et = (today + 9 * HOUR_MS + 35 * MINUTE_MS).toString(),
                cat = "env",
                type = "motion",
                cnt = "23",
                replay = true,
                hasReplay = true,
                videoCount = 1,
                vref = DeviceBehaviorLedgerVideoRefDto(
                    activityId = "fixture-activity-1",
                    clipId = "fixture-clip-1",
                    startTs = today + 9 * HOUR_MS + 20 * MINUTE_MS,
                    endTs = today + 9 * HOUR_MS + 35 * MINUTE_MS,
                ),
            ),
            DeviceBehaviorLedgerRecordDto(
                id = "fixture-remote-watch",
                ts = today - 5 * HOUR_MS - 25 * MINUTE_MS,
                et = (today - 5 * HOUR_MS - 23 * MINUTE_MS).toString(),
                cat = "remote",
                type = "silent_watch",
                actor = "王芳",
                cnt = "静默看护结束",
            ),
            DeviceBehaviorLedgerRecordDto(
                id = "fixture-op-settings",
                ts = today - 7 * HOUR_MS - 40 * MINUTE_MS,
                cat = "op",
                type = "open_settings",
                target = "设置",
                cnt = "打开设置",
            ),
            DeviceBehaviorLedgerRecordDto(
                id = "fixture-expired-motion-replay",
                ts = expiredCreated,
                et = (expiredCreated + 12 * MINUTE_MS).toString(),
                cat = "env",
                type = "motion",
                cnt = "debug expired replay sample",
                replay = true,
                hasReplay = true,
                videoCount = 1,
                vref = DeviceBehaviorLedgerVideoRefDto(
                    activityId = "fixture-expired-activity",
                    clipId = "fixture-expired-clip",
                    startTs = expiredCreated,
                    endTs = expiredCreated + 12 * MINUTE_MS,
                ),
            ),
        )
    }

    /**
     * The window matches the expired fixture record's span exactly, from its ts to 12 minutes
     * later, with the env filter preselected.
     */
    private fun expiredSegmentLaunchArgs(
        deviceName: String,
        nowMs: Long,
    ): PeaceActivityLedgerLaunchArgs {
        // Computed from the same helper as the record and `expiredReplayArgs`, so all three agree
        // for one `nowMs`.
        val created = expiredReplayStart(nowMs)
        return PeaceActivityLedgerLaunchArgs(
            startTs = created,
            endTs = created + 12 * MINUTE_MS,
            activityTitle = "debug expired replay",
            deviceName = deviceName,
            initialFilter = "env",
        )
    }

    /**
     * Covers the 20 minutes ending at `nowMs`. That contains both items from
     * `playableRecordingItems`, at +0 and +10 minutes, each 5 seconds long.
     */
    private fun playableSegmentLaunchArgs(
        deviceName: String,
        nowMs: Long,
    ): PeaceActivityLedgerLaunchArgs {
        val created = playableReplayStart(nowMs)
        return PeaceActivityLedgerLaunchArgs(
            startTs = created,
            endTs = created + 20 * MINUTE_MS,
            activityTitle = "debug playable replay",
            deviceName = deviceName,
            initialFilter = "env",
        )
    }

    /**
     * Each item reuses its recordId as its clipId, and every item shares one activity id. The
     * video signature type is left null, and `sourceIndex` is passed through unchanged.
     */
    private fun playableRecordingItem(
        friendId: Long,
        recordId: String,
        created: Long,
        title: String,
        sourceIndex: Int,
    ): PeaceActivityReplayListItemArgs {
        // A fixed 5-second span; the display range is set equal to the video range.
        val videoEnd = created + 5_000L
        return PeaceActivityReplayListItemArgs(
            friendId = friendId,
            recordId = recordId,
            category = "env",
            type = "17",
            startTs = created,
            endTs = videoEnd,
            displayStartTs = created,
            displayEndTs = videoEnd,
            activityId = "fixture-playable-activity",
            clipId = recordId,
            sourceTitle = title,
            candidateVideoUrl = DEBUG_PLAYABLE_VIDEO_URL,
            candidateVideoSignType = null,
            candidateSourceIndex = sourceIndex,
        )
    }

    /**
     * A record passes the window when it starts no later than `toTs` and ends no earlier than
     * `fromTs`, inclusive at both bounds. For example, a record running from 10:17:00 to 10:17:30
     * passes a window of 10:17:30 to 11:00.
     */
    private fun DeviceBehaviorLedgerRecordDto.overlapsFixtureWindow(fromTs: Long?, toTs: Long?): Boolean {
        // The window applies only when both bounds are given; a single bound alone filters
        // nothing.
        if (fromTs == null || toTs == null) return true
        // The end falls back from a parsed `et`, to the vref end, to `ts` itself, so a record with
        // neither is treated as an instant.
        val end = et?.toLongOrNull() ?: vref?.endTs ?: ts
        return ts <= toTs && end >= fromTs
    }

    /**
     * Returns local midnight of the day containing `timeMs`, using the default time zone, so the
     * record hours follow device-local time.
     */
    private fun startOfDay(timeMs: Long): Long =
        Calendar.getInstance(TimeZone.getDefault()).run {
            // The instant must be set before the time fields are cleared; otherwise the fields
            // would be cleared on the current time instead.
            timeInMillis = timeMs
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
            // Reading timeInMillis after the field changes recomputes the instant; this value
            // becomes the result of run.
            timeInMillis
        }

    /**
     * Two days plus one hour before `nowMs`, which is 49 hours back.
     */
    private fun expiredReplayStart(nowMs: Long): Long =
        nowMs - 2 * DAY_MS - HOUR_MS

    /**
     * Twenty minutes before `nowMs`, so the playable window ends exactly at `nowMs`.
     */
    private fun playableReplayStart(nowMs: Long): Long =
        nowMs - 20 * MINUTE_MS

    /**
     * A remote MP4 used as the candidate video for every playable item.
     */
    private const val DEBUG_PLAYABLE_VIDEO_URL =
        "https://test-videos.co.uk/vids/bigbuckbunny/mp4/h264/360/Big_Buck_Bunny_360_10s_1MB.mp4"
}
