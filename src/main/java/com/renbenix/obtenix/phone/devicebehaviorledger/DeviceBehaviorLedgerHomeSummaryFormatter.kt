/*
 * Turns a ledger summary snapshot into a home-screen display with a primary and a secondary line,
 * or null when nothing should be shown. format first rejects null, non-displayable or zero-total
 * summaries. It then takes the latest text from the structured latest record, or from filtered
 * legacy text. It tries a duration-style activity summary first and falls back to a single-time
 * point summary. Both forms share secondary text that always carries the event count, worded by
 * home window. All wording comes from the passed text set, and the object keeps no mutable state.
 */
package com.renbenix.obtenix.phone.devicebehaviorledger

import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.DeviceBehaviorLedgerSummaryDto
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.DeviceBehaviorLedgerWirelessPirExtraCodec
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.max

/**
 * 首页动态摘要格式器。
 *
 * 目标：把动态聚合摘要转换成“用户可理解”的短文案。
 *
 * 这里同时负责两件事：
 * 1. 选择本地展示用文案（含历史兼容文案过滤）
 * 2. 区分“刚发生的动态”和“仅作为今日动态统计”的次级信息
 */
internal object DeviceBehaviorLedgerHomeSummaryFormatter {

    /**
     * Applies only when there are exactly two rooms: the joined string, separator included, must
     * be at most this length, or the multi-room title is used.
     */
    private const val WIRELESS_ROOMS_MAX_CHARS = 12   // 两个房间名合并后的最大长度，超出则显示多房间文案。
    /**
     * Truncation applies only in the single-room case; names in the two-room join are not cut.
     */
    private const val WIRELESS_ROOM_MAX_CHARS = 12    // 单个房间名超长截断，避免挤满首页。
    private const val TYPE_MOTION = "motion"   // 环境感知中的运动事件类型。
    private const val TYPE_BOX_APP_OPEN = "box_app_open"
    private const val TYPE_BOX_APP_SESSION = "box_app_session"

    // 首页动态次数的展示上限。
    private const val MAX_DISPLAY_COUNT = 99
    /**
     * One minute in milliseconds, used by formatDuration for its ceiling division.
     */
    private const val MINUTE_MS = 60_000L

    fun format(
        snapshot: DeviceBehaviorLedgerSummarySnapshot?,
        textSet: DeviceBehaviorLedgerHomeSummaryTextSet,
    ): DeviceBehaviorLedgerHomeSummaryDisplay? {
        if (snapshot == null) return null

        val summary = snapshot.summary
        // A summary flagged non-displayable, or with a zero or negative total, yields no display.
        if (!summary.displayable || summary.total <= 0) return null

        // With no acceptable latest text, such as legacy text that is hidden or a protocol token,
        // the whole summary is suppressed rather than shown with an empty title.
        val latestText = latestText(snapshot, textSet) ?: return null
        // Only when the activity form returns null, because of a missing or invalid start/end pair
        // or a missing secondary line, does the point form run.
        formatActivitySummary(snapshot, latestText, textSet)?.let { return it }
        return formatPointSummary(snapshot, latestText, textSet)
    }

    /**
     * 真正有“事件持续过程”的动态，尽量给出起止时间对。
     * 这样首页能同时回答“什么时候发生”和“持续了多久”。
     */
    private fun formatActivitySummary(
        snapshot: DeviceBehaviorLedgerSummarySnapshot,
        latestText: String,
        textSet: DeviceBehaviorLedgerHomeSummaryTextSet,
    ): DeviceBehaviorLedgerHomeSummaryDisplay? {
        val summary = snapshot.summary
        val startTs = summary.latestStartTs ?: return null
        val endTs = summary.latestEndTs ?: return null
        // Requires a positive start and a strictly later end, so a zero-length or reversed span
        // falls through to the point form.
        if (startTs <= 0L || endTs <= startTs) return null

        // Example: a span of 1,800,001 ms rounds up to 31 minutes in formatDuration.
        val primary = textSet.activityDurationPrimaryFormatter.format(
            latestText,
            formatDuration(endTs - startTs, textSet),
        )
        // A null secondary line discards the activity form as well, and format then tries the
        // point form.
        val secondary = formatSecondaryText(
            snapshot = snapshot,
            includeTodayClock = true,
            textSet = textSet,
        ) ?: return null
        return DeviceBehaviorLedgerHomeSummaryDisplay(
            primaryText = primary,
            secondaryText = secondary,
            latestStartTs = startTs,
            latestEndTs = endTs,
            latestText = latestText,
        )
    }

    /**
     * 只有一个时间点的动态，用“时间 + 文案”的话术展示。
     */
    private fun formatPointSummary(
        snapshot: DeviceBehaviorLedgerSummarySnapshot,
        latestText: String,
        textSet: DeviceBehaviorLedgerHomeSummaryTextSet,
    ): DeviceBehaviorLedgerHomeSummaryDisplay? {
        val summary = snapshot.summary
        // Uses the end-first fallback chain, so a summary with only firstTs still gets a time.
        val eventTs = latestEventTs(summary) ?: return null
        if (eventTs <= 0L) return null

        val primary = textSet.pointPrimaryFormatter.format(
            formatClock(eventTs, textSet),
            latestText,
        )
        val secondary = formatSecondaryText(
            snapshot = snapshot,
            includeTodayClock = false,
            textSet = textSet,
        ) ?: return null
        // Start and end are both set to the single timestamp, so callers see a zero-length range.
        return DeviceBehaviorLedgerHomeSummaryDisplay(
            primaryText = primary,
            secondaryText = secondary,
            latestStartTs = eventTs,
            latestEndTs = eventTs,
            latestText = latestText,
        )
    }

    /**
     * 次级文案始终带上动态次数。
     *
     * 1. 最近 3 小时：突出“最近一次发生在几点，一共几条”
     * 2. 今天、单点摘要：显示成“今日共 N 条动态”
     * 3. 今天、活动型摘要：带上今日代表时间
     */
    private fun formatSecondaryText(
        snapshot: DeviceBehaviorLedgerSummarySnapshot,
        includeTodayClock: Boolean,
        textSet: DeviceBehaviorLedgerHomeSummaryTextSet,
    ): String? {
        val summary = snapshot.summary
        val dynamicCount = formatDynamicCount(summary.total, textSet)
        // Used as an expression without an else branch, so every window value needs a branch here.
        return when (snapshot.homeWindow) {
            DeviceBehaviorLedgerHomeSummaryWindow.RECENT_3_HOURS -> {
                // Null only when the summary has no timestamp at all, which drops the whole
                // display.
                val eventTs = latestEventTs(summary) ?: return null
                textSet.recentSummaryFormatter.format(
                    formatClock(eventTs, textSet),
                    dynamicCount,
                )
            }
            DeviceBehaviorLedgerHomeSummaryWindow.TODAY -> {
                if (includeTodayClock) {
                    val eventTs = latestEventTs(summary) ?: return null
                    textSet.todaySummaryWithClockFormatter.format(
                        formatClock(eventTs, textSet),
                        dynamicCount,
                    )
                } else {
                    // Point summaries already show the clock in the primary line, so the TODAY
                    // window adds only the count.
                    textSet.todaySummaryFormatter.format(dynamicCount)
                }
            }
        }
    }

    /**
     * “动态的最近一刻”不一定等于“事件最近一次开始”。
     * 例如活动型动态想展示“到 18:46 才结束”，就需要优先使用 latestEndTs。
     */
    private fun latestEventTs(summary: DeviceBehaviorLedgerSummaryDto): Long? =
        summary.latestEndTs ?: summary.lastTs ?: summary.latestStartTs ?: summary.firstTs

    /**
     * 最近动态优先使用结构化 latestRecord 生成本地可理解文案；
     * 只有真实用户内容才允许回退到 latestText，避免协议 token 直接露给长者。
     */
    private fun latestText(
        snapshot: DeviceBehaviorLedgerSummarySnapshot,
        textSet: DeviceBehaviorLedgerHomeSummaryTextSet,
    ): String? {
        // When a structured record exists, its mapped title is returned and the legacy text is
        // never consulted.
        snapshot.latestRecord?.let { record ->
            return latestRecordText(record, snapshot.possiblyStale, textSet)
        }

        // Trimmed before the checks, so whitespace-only text counts as blank and padded tokens
        // still match the hidden set.
        val legacyText = snapshot.summary.latestText?.trim().orEmpty()
        if (
            legacyText.isBlank()
            || legacyText in textSet.hiddenLegacyLatestTexts
            || isUnsafeProtocolText(legacyText)
        ) {
            return null
        }
        return legacyText
    }

    private fun latestRecordText(
        record: DeviceBehaviorLedgerHomeSummaryLatestRecord,
        possiblyStale: Boolean,
        textSet: DeviceBehaviorLedgerHomeSummaryTextSet,
    ): String {
        // Branch order matters: missed calls are tested before the general call branch, and the
        // remote check runs before the app and op branches, so a record with cat "app" and type
        // "silent_watch" gets a remote title.
        val text = when {
            // 运动事件：cat=env, type=motion → textSet.environmentMotionTitle
            record.cat == "env" && record.type == TYPE_MOTION -> textSet.environmentMotionTitle

            record.cat == "env" && record.type == "wireless_pir_activity" -> wirelessPirTitle(record.extra, textSet)

            record.cat == "call" && record.type == "missed" -> textSet.missedCallTitle
            record.cat == "call" -> textSet.callTitle
            isRemoteRecord(record) -> remoteTitle(record, textSet)
            record.cat == "app" -> appTitle(record, possiblyStale, textSet)
            record.cat == "op" -> operationTitle(record, textSet)
            else -> textSet.activityFallbackTitle
        }
        // Guards against a text-set entry that is empty or blank.
        return text.ifBlank { textSet.activityFallbackTitle }
    }

    private fun remoteTitle(
        record: DeviceBehaviorLedgerHomeSummaryLatestRecord,
        textSet: DeviceBehaviorLedgerHomeSummaryTextSet,
    ): String = when (record.type) {
        "silent_watch" -> if (hasExplicitEnd(record)) textSet.silentWatchEndTitle else textSet.silentWatchStartTitle
        "remote_control" -> if (hasExplicitEnd(record)) textSet.remoteControlEndTitle else textSet.remoteControlStartTitle
        else -> textSet.operationFallbackTitle
    }

    private fun appTitle(
        record: DeviceBehaviorLedgerHomeSummaryLatestRecord,
        possiblyStale: Boolean,
        textSet: DeviceBehaviorLedgerHomeSummaryTextSet,
    ): String {
        val app = readableContent(record.target)
        return when (record.type) {
            TYPE_BOX_APP_SESSION -> when {
                // An open session is worded as still running unless the snapshot may be stale, in
                // which case it reads as past usage.
                hasExplicitEnd(record) || possiblyStale ->
                    app?.let { textSet.appUsageTitleFormatter.format(it) } ?: textSet.appFallbackTitle
                else -> app?.let { textSet.appRunningTitleFormatter.format(it) } ?: textSet.appRunningFallbackTitle
            }
            // An open event names the app when its trimmed target is non-blank; otherwise the open
            // fallback is used.
            TYPE_BOX_APP_OPEN -> app?.let { textSet.appOpenTitleFormatter.format(it) } ?: textSet.appOpenFallbackTitle
            else -> app?.let { textSet.appUsageTitleFormatter.format(it) } ?: textSet.appFallbackTitle
        }
    }

    private fun operationTitle(
        record: DeviceBehaviorLedgerHomeSummaryLatestRecord,
        textSet: DeviceBehaviorLedgerHomeSummaryTextSet,
    ): String = when (record.type) {
        "power_on_running" -> textSet.powerOnRunningTitle
        "self_check_completed" -> textSet.selfCheckCompletedTitle
        "wireless_sos_pressed" -> textSet.wirelessSosPressedTitle
        "button_return_desktop" -> textSet.buttonReturnDesktopTitle
        else -> readableContent(record.target)?.let {
            // Unknown op types feed the trimmed target into the open formatter; a null or blank
            // target gives the operation fallback.
            textSet.operationOpenTitleFormatter.format(it)
        } ?: textSet.operationFallbackTitle
    }

    /**
     * 1. 无房间 -> 兜底文案
     * 2. 1个房间 -> <卧室有活动>
     * 3. 2个房间且合并后不超长 -> <卧室,客厅有活动>
     * 4. 其他 -> 多房间文案
     */
    private fun wirelessPirTitle(
        extra: String?,
        textSet: DeviceBehaviorLedgerHomeSummaryTextSet,
    ): String {
        // A null room list is treated as empty.
        val rooms = DeviceBehaviorLedgerWirelessPirExtraCodec.parse(extra).rooms.orEmpty()
        if (rooms.isEmpty()) return textSet.wirelessPirActivityFallbackTitle
        if (rooms.size == 1) {
            return textSet.wirelessPirSingleRoomTitleFormatter.format(rooms.first().take(WIRELESS_ROOM_MAX_CHARS))
        }
        // Example: two 2-character room names with a 1-character separator join to 3 characters,
        // within the limit, so the single-room formatter is used. Three or more rooms always get
        // the multi-room title because the size must be exactly 2.
        val roomText = rooms.take(2).joinToString(textSet.wirelessPirRoomSeparator)
        if (rooms.size == 2 && roomText.length <= WIRELESS_ROOMS_MAX_CHARS) {
            return textSet.wirelessPirSingleRoomTitleFormatter.format(roomText)
        }
        return textSet.wirelessPirMultiRoomActivityTitle
    }

    private fun formatDynamicCount(
        total: Int,
        textSet: DeviceBehaviorLedgerHomeSummaryTextSet,
    ): String {
        // Example: a total of 150 is capped through maxDisplayCountFormatter with 99, while a
        // total of 99 prints as "99".
        val value = if (total > MAX_DISPLAY_COUNT) {
            textSet.maxDisplayCountFormatter.format(MAX_DISPLAY_COUNT)
        } else {
            total.toString()
        }
        // The singular form is used only for exactly 1; format returns early on zero or negative
        // totals.
        val formatter = if (total == 1) {
            textSet.dynamicCountSingleFormatter
        } else {
            textSet.dynamicCountFormatter
        }
        return formatter.format(value)
    }

    private fun formatClock(
        ts: Long,
        textSet: DeviceBehaviorLedgerHomeSummaryTextSet,
    ): String {
        // A new SimpleDateFormat is built per call, so no instance is shared across threads. It
        // formats in the default time zone.
        val formatter = SimpleDateFormat(textSet.clockPattern, textSet.locale)
        return formatter.format(Date(ts))
    }

    /**
     * 这里统一把持续时间向上取整到分钟，至少 1 分钟。
     */
    private fun formatDuration(
        durationMs: Long,
        textSet: DeviceBehaviorLedgerHomeSummaryTextSet,
    ): String {
        // Ceiling division: 1 ms gives 1 minute, 60,000 ms gives 1 and 60,001 ms gives 2. max(1,
        // …) keeps zero or negative input at 1 minute.
        val totalMinutes = max(1L, (durationMs + MINUTE_MS - 1L) / MINUTE_MS)
        val hours = totalMinutes / 60
        val minutes = totalMinutes % 60
        // Examples: 45 minutes uses the minutes formatter, 120 uses the hours formatter with 2,
        // and 125 uses the hours-minutes formatter with 2 and 5.
        return when {
            hours <= 0L -> textSet.durationMinutesFormatter.format(totalMinutes)
            minutes <= 0L -> textSet.durationHoursFormatter.format(hours)
            else -> textSet.durationHoursMinutesFormatter.format(hours, minutes)
        }
    }

    /**
     * Either the category alone or one of the two types alone is enough to route a record to
     * remoteTitle.
     */
    private fun isRemoteRecord(record: DeviceBehaviorLedgerHomeSummaryLatestRecord): Boolean =
        record.cat == "remote" || record.type == "remote_control" || record.type == "silent_watch"

    private fun hasExplicitEnd(record: DeviceBehaviorLedgerHomeSummaryLatestRecord): Boolean =
        record.et?.toLongOrNull()?.let { endTs -> endTs >= record.ts } ?: false

    /**
     * Returns null for null, empty or whitespace-only input, and otherwise the trimmed text.
     */
    private fun readableContent(content: String?): String? = content?.trim()?.takeIf { it.isNotBlank() }

    private fun isUnsafeProtocolText(text: String): Boolean {
        // Lowercased with Locale.US, so mixed-case tokens match the same way on every device
        // locale.
        val normalized = text.trim().lowercase(Locale.US)
        // Rejects an exact listed token or any single word starting with a letter and made only of
        // ASCII letters, digits and underscores, such as "Box_App_Open". Text with spaces,
        // punctuation or non-ASCII characters passes.
        return normalized in unsafeProtocolTexts || normalized.matches(protocolTokenPattern)
    }

    private val unsafeProtocolTexts = setOf(
        "ended",
        "app",
        "all",
        "call",
        "env",
        "op",
        "remote",
        "remote_control",
        "silent_watch",
    )

    /**
     * Anchored at both ends, so the whole string must be one token.
     */
    private val protocolTokenPattern = Regex("^[a-z][a-z0-9_]*$")
}
