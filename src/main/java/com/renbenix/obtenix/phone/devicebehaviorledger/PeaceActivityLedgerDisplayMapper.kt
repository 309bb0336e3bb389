/*
 * Maps behavior ledger records into display models for the activity record screen: filter chips,
 * date-grouped sections of rows with title, subtitle and tap action, and a one-line summary.
 * mapPage first narrows records to an activity segment window when a segment is given, drops
 * records the visibility rules reject and sorts newest first. In normal mode it merges calls,
 * remote actions and box apps into grouped items; in segment mode it keeps only rows that can open
 * a replay. mapRecordingListPage builds the same page shape from a resolved recording list, and
 * recordingCountKey gives callers the keys for the counts that environment rows show. All labels
 * share one time zone, and every "now" check reads nowProvider.
 */
package com.renbenix.obtenix.phone.devicebehaviorledger

import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.DeviceBehaviorLedgerNoReplayReason
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.DeviceBehaviorLedgerProtocol
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.DeviceBehaviorLedgerRecordDto
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.DeviceBehaviorLedgerSortKey
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.DeviceBehaviorLedgerVisibilityRecord
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.DeviceBehaviorLedgerVisibilityRules
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.DeviceBehaviorLedgerWirelessPirExtraCodec
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.max

/**
 * 将行为账本 DTO 映射为行为记录页展示模型。
 */
class PeaceActivityLedgerDisplayMapper(
    locale: Locale = Locale.getDefault(),
    private val timeZone: TimeZone = TimeZone.getDefault(),
    private val textSet: PeaceActivityLedgerTextSet,
    dateLabelPattern: String = defaultDateLabelPattern(locale),
    private val timeLabelPattern: String = DEFAULT_TIME_LABEL_PATTERN,
    private val nowProvider: () -> Long = { System.currentTimeMillis() },
) {
    // Formats section headers for dates other than today and yesterday. Each formatter here is
    // given the mapper's timeZone so that labels and the day boundaries computed by dateKey agree
    // even when a non-default zone is injected.
    private val dateFormatter = SimpleDateFormat(dateLabelPattern, locale).apply {
        timeZone = this@PeaceActivityLedgerDisplayMapper.timeZone
    }
    // Clock times in subtitles and same-day ranges; the pattern defaults to hours and minutes.
    private val timeFormatter = SimpleDateFormat(timeLabelPattern, locale).apply {
        timeZone = this@PeaceActivityLedgerDisplayMapper.timeZone
    }
    // Adds seconds and is used only for recording list row titles, where several clips can start
    // in the same minute.
    private val recordingTimeFormatter = SimpleDateFormat(RECORDING_TIME_LABEL_PATTERN, locale).apply {
        timeZone = this@PeaceActivityLedgerDisplayMapper.timeZone
    }
    // Its pattern comes from the text set and is used only when a range crosses a day boundary, so
    // both ends need a date.
    private val fullDateTimeFormatter = SimpleDateFormat(textSet.fullDateTimePattern, locale).apply {
        timeZone = this@PeaceActivityLedgerDisplayMapper.timeZone
    }
    // Shared by every dateKey call, which overwrites its time each time, so its value between
    // calls carries no meaning.
    private val calendar = Calendar.getInstance(timeZone, locale)

    /** 构造筛选按钮列表及其选中态。 */
    fun filterOptions(
        selectedFilter: String,
        activitySegment: PeaceActivityLedgerActivitySegment? = null,
    ): List<PeaceActivityLedgerFilterOption> {
        // Any non-null segment switches to the three-chip segment set, whatever the selected
        // filter is.
        if (activitySegment != null) {
            return activitySegmentFilterOptions(selectedFilter)
        }
        // The selected value is normalized first, so "remote" lights the operation chip. A chip is
        // selected when the normalized value equals its filter key; if it matches none of the
        // five, no chip is selected.
        val selected = normalizeDisplayFilter(selectedFilter)
        return listOf(
            PeaceActivityLedgerFilterOption(
                filter = "all",
                label = textSet.filterAll,
                selected = selected == "all",
            ),
            PeaceActivityLedgerFilterOption(
                filter = "env",
                label = textSet.filterEnv,
                selected = selected == "env",
            ),
            PeaceActivityLedgerFilterOption(
                filter = "call",
                label = textSet.filterCall,
                selected = selected == "call",
            ),
            PeaceActivityLedgerFilterOption(
                filter = "op",
                label = textSet.filterOperation,
                selected = selected == "op",
            ),
            PeaceActivityLedgerFilterOption(
                filter = "app",
                label = textSet.filterApp,
                selected = selected == "app",
            ),
        )
    }

    /** 将一页原始记录映射为按日期分组的页面展示模型。 */
    fun mapPage(
        friendId: Long,
        deviceName: String,
        records: List<DeviceBehaviorLedgerRecordDto>,
        selectedFilter: String,
        hasMore: Boolean,
        nextCursor: String?,
        nativeReplayAvailable: Boolean,
        activitySegment: PeaceActivityLedgerActivitySegment? = null,
        recordingCountStates: Map<PeaceActivityRecordingCountKey, PeaceActivityRecordingCountState> = emptyMap(),
    ): PeaceActivityLedgerPageDisplay {
        // A blank device name becomes "-" both in the page header and in the view-events
        // navigation args built for rows.
        val safeDeviceName = deviceName.ifBlank { "-" }
        // The segment filter runs before the visibility rules; with no segment the whole page
        // passes through.
        val filteredRecords = activitySegment?.let {
            filterActivitySegmentRecords(
                records = records,
                selectedFilter = selectedFilter,
                activitySegment = it,
            )
        } ?: records
        // The visibility rules get the unfiltered page as context, so each remaining record is
        // judged against every record of the page, including those the segment window dropped.
        val visibleRecords = filterUserVisibleRecords(filteredRecords, records)
        // Ordering is the protocol's descending sort key, computed per record against the current
        // time from nowProvider.
        val sortedRecords = visibleRecords.sortedWith { left, right ->
            DeviceBehaviorLedgerProtocol.compareSortKeyDescending(
                displaySortKey(left),
                displaySortKey(right),
            )
        }
        // Normal mode: rows come from merged display items, and every item becomes a row, with or
        // without an action.
        if (activitySegment == null) {
            // LinkedHashMap keeps insertion order, so sections appear in the order their first
            // item appears, and items arrive newest first from buildNormalDisplayItems.
            val sections = LinkedHashMap<Long, MutableList<PeaceActivityLedgerRow>>()
            val sectionTitles = LinkedHashMap<Long, String>()
            // Grouping re-sorts by its own key, so sections follow item order here, not the order
            // of sortedRecords.
            val displayItems = buildNormalDisplayItems(sortedRecords)
            displayItems.forEach { item ->
                val displayDateKey = dateKey(item.dateTs)
                val row = displayItemToRow(
                    friendId = friendId,
                    deviceName = safeDeviceName,
                    item = item,
                    nativeReplayAvailable = nativeReplayAvailable,
                    recordingCountStates = recordingCountStates,
                )
                // Later items with the same key rewrite the same title; all items on one day
                // produce the same label.
                sectionTitles[displayDateKey] = dateLabel(item.dateTs)
                sections.getOrPut(displayDateKey) { mutableListOf() }.add(row)
            }
            // Filters are built without the segment, which yields the five normal chips.
            return PeaceActivityLedgerPageDisplay(
                deviceName = safeDeviceName,
                summaryText = buildSummary(displayItems),
                filters = filterOptions(selectedFilter),
                sections = sections.map { (key, rows) ->
                    PeaceActivityLedgerSection(
                        dateKey = key,
                        dateLabel = sectionTitles[key].orEmpty(),
                        rows = rows.toList(),
                    )
                },
                hasMore = hasMore,
                nextCursor = nextCursor,
                activitySegmentMode = false,
                activitySegmentSubtitle = null,
            )
        }
        // Builds the replay playlist from sortedRecords and a map from record index to playlist
        // position. Example: if only records 0 and 2 are replayable, the playlist is [item0,
        // item2] and the map is {0 to 0, 2 to 1}, so each row can open the player at its own clip
        // and still page through the rest.
        val replayItems = sortedRecords.mapIndexedNotNull { index, record ->
            replayListItem(
                friendId = friendId,
                record = record,
                nativeReplayAvailable = nativeReplayAvailable,
                activitySegmentMode = true,
            )?.let { ReplaySeed(index, it) }
        }.let { seeds ->
            seeds.map { it.item } to seeds.mapIndexed { index, seed -> seed.recordIndex to index }.toMap()
        }
        val replayListItems = replayItems.first
        val recordReplayIndexes = replayItems.second
        val sections = LinkedHashMap<Long, MutableList<PeaceActivityLedgerRow>>()
        val sectionTitles = LinkedHashMap<Long, String>()
        // Segment mode: one row per sorted record, keyed by the record's start time rather than
        // its end time as in normal mode.
        sortedRecords.forEachIndexed { index, record ->
            val displayDateKey = dateKey(record.ts)
            val row = toRow(
                friendId = friendId,
                deviceName = safeDeviceName,
                record = record,
                nativeReplayAvailable = nativeReplayAvailable,
                activitySegment = activitySegment,
                replayItems = replayListItems,
                replayIndex = recordReplayIndexes[index] ?: -1,
                recordingCountState = null,
            )
            // Only rows whose action is Replay are kept, so rows that would show no-replay info or
            // no action vanish, and a day with no replayable records gets no section at all.
            if (row.action !is PeaceActivityLedgerRowAction.Replay) return@forEachIndexed
            sectionTitles[displayDateKey] = dateLabel(record.ts)
            sections.getOrPut(displayDateKey) { mutableListOf() }.add(row)
        }
        // The subtitle repeats the segment summary after the segment's device name.
        return PeaceActivityLedgerPageDisplay(
            deviceName = safeDeviceName,
            summaryText = buildActivitySegmentSummary(activitySegment),
            filters = filterOptions(selectedFilter, activitySegment),
            sections = sections.map { (key, rows) ->
                PeaceActivityLedgerSection(
                    dateKey = key,
                    dateLabel = sectionTitles[key].orEmpty(),
                    rows = rows.toList(),
                )
            },
            hasMore = hasMore,
            nextCursor = nextCursor,
            activitySegmentMode = true,
            activitySegmentSubtitle = "${activitySegment.deviceName} · ${buildActivitySegmentSummary(activitySegment)}",
        )
    }

    /** 将录制列表映射为页面展示模型；开始时间用于日期分组。 */
    fun mapRecordingListPage(
        friendId: Long,
        deviceName: String,
        recordings: List<PeaceActivityReplayListItemArgs>,
        activitySegment: PeaceActivityLedgerActivitySegment,
        recordingCount: Int? = recordings.size,
    ): PeaceActivityLedgerPageDisplay {
        // Recordings are already resolved, so no filtering, merging or visibility check happens
        // here; every recording becomes one environment row that opens the replay at its own index
        // in the list.
        val safeDeviceName = deviceName.ifBlank { "-" }
        val sections = LinkedHashMap<Long, MutableList<PeaceActivityLedgerRow>>()
        val sectionTitles = LinkedHashMap<Long, String>()
        recordings.forEachIndexed { index, recording ->
            val timestamp = recording.displayStartTs
                ?.takeIf { it > 0 }
                ?: activitySegment.startTs
            val displayDateKey = dateKey(timestamp)
            sectionTitles[displayDateKey] = dateLabel(timestamp)
            sections.getOrPut(displayDateKey) { mutableListOf() }.add(
                PeaceActivityLedgerRow(
                    id = recording.recordId,
                    title = recordingTitle(recording),
                    subtitle = "",
                    category = PeaceActivityLedgerDisplayCategory.ENVIRONMENT,
                    action = PeaceActivityLedgerRowAction.Replay(
                        args = recording.toNavigationArgs(recordings, index),
                    ),
                    true,
                ),
            )
        }
        // No filter chips and no paging: the list is treated as complete.
        return PeaceActivityLedgerPageDisplay(
            deviceName = safeDeviceName,
            summaryText = buildRecordingListSummary(activitySegment, recordingCount),
            filters = emptyList(),
            sections = sections.map { (key, rows) ->
                PeaceActivityLedgerSection(
                    dateKey = key,
                    dateLabel = sectionTitles[key].orEmpty(),
                    rows = rows.toList(),
                )
            },
            hasMore = false,
            nextCursor = null,
            activitySegmentMode = true,
            activitySegmentSubtitle = "${activitySegment.deviceName} · ${buildRecordingListSummary(activitySegment, recordingCount)}",
        )
    }

    /** 返回录制列表页读取录制数量所需的缓存 key；非环境声音行不参与录制数量查询。 */
    fun recordingCountKey(
        friendId: Long,
        record: DeviceBehaviorLedgerRecordDto,
        nativeReplayAvailable: Boolean,
    ): PeaceActivityRecordingCountKey? {
        // Applies the same checks as viewEventsArgs except the zero-count check, so a key exists
        // exactly for rows whose view-events entry depends on a recording count. Order matters
        // only for cost; any failing check yields null.
        val category = displayCategory(record.cat)
        if (category != PeaceActivityLedgerDisplayCategory.ENVIRONMENT) return null
        if (isWirelessPirActivity(record) && !hasVideoLocator(record)) return null
        if (!nativeReplayAvailable || (!record.replay && !record.hasReplay)) return null
        val startTs = record.ts.takeIf { it > 0 } ?: return null
        // The end must be strictly after the start: a record with ts 1000 and et "1000" has no
        // key.
        val endTs = viewEventsEndTs(record).takeIf { it > startTs } ?: return null
        if (!isReplayWithinRetentionWindow(startTs)) return null
        // The title is computed as in normal mode, so it matches the title a normal row shows for
        // the same record.
        return PeaceActivityRecordingCountKey(
            friendId = friendId,
            startTs = startTs,
            endTs = endTs,
            activityTitle = title(record, category, false),
        )
    }

    /** 生成单次活动回放页的筛选项，活动专用文案为空时回退到普通筛选文案。 */
    private fun activitySegmentFilterOptions(selectedFilter: String): List<PeaceActivityLedgerFilterOption> {
        // After normalization "remote" becomes "op", and anything other than env or op falls back
        // to "all".
        val selected = normalizeActivitySegmentFilter(selectedFilter)
        return listOf(
            PeaceActivityLedgerFilterOption(
                filter = "all",
                label = textSet.filterAll,
                selected = selected == "all",
            ),
            PeaceActivityLedgerFilterOption(
                filter = "env",
                label = textSet.segmentFilterEnv.ifBlank { textSet.filterEnv },
                selected = selected == "env",
            ),
            PeaceActivityLedgerFilterOption(
                filter = "op",
                label = textSet.segmentFilterOperation.ifBlank { textSet.filterOperation },
                selected = selected == "op",
            ),
        )
    }

    /** 只保留活动时间窗（含前后补偿）内、分类和筛选都匹配的记录。 */
    private fun filterActivitySegmentRecords(
        records: List<DeviceBehaviorLedgerRecordDto>,
        selectedFilter: String,
        activitySegment: PeaceActivityLedgerActivitySegment,
    ): List<DeviceBehaviorLedgerRecordDto> {
        val normalizedFilter = normalizeActivitySegmentFilter(selectedFilter)
        // The window is padded on both sides and its start is clamped to at least 1. Example:
        // start 10_000 with padding 30_000 gives a window start of 1, not a negative value.
        val windowStartTs = (activitySegment.startTs - activitySegment.windowPaddingMs).coerceAtLeast(1L)
        val windowEndTs = activitySegment.endTs + activitySegment.windowPaddingMs
        // A record must be of a segment category, match the chosen filter and touch the padded
        // window.
        return records.filter { record ->
            isActivitySegmentCategory(record.cat) &&
                DeviceBehaviorLedgerProtocol.matchesFilter(record.cat, normalizedFilter) &&
                overlaps(record, windowStartTs, windowEndTs)
        }
    }

    /** 活动页只展示环境、操作和远程类记录，不混入电话和应用。 */
    private fun isActivitySegmentCategory(category: String?): Boolean {
        // A null category or any other value, including call and app, is excluded.
        return category == "env" ||
            category == "op" ||
            category == "remote"
    }

    /** 以记录起止时间和活动窗口重叠来匹配，允许录制稍早开始或稍晚结束。 */
    private fun overlaps(
        record: DeviceBehaviorLedgerRecordDto,
        windowStartTs: Long,
        windowEndTs: Long,
    ): Boolean {
        // Records without a positive start never match, and neither does an empty or inverted
        // window.
        val startTs = record.ts.takeIf { it > 0 } ?: return false
        if (windowEndTs <= windowStartTs) return false
        // A record with no usable end is treated as an instant. Example: ts 5000 with no end
        // checks 5000 against the window on both sides.
        val endTs = endTs(record).takeIf { it > startTs } ?: startTs
        // Closed intervals: touching the window edge at a single millisecond counts as an overlap.
        return startTs <= windowEndTs && endTs >= windowStartTs
    }

    /** 拼接活动标题与活动时间范围。 */
    private fun buildActivitySegmentSummary(activitySegment: PeaceActivityLedgerActivitySegment): String {
        // Title and range are joined by a single space, without the dot separator used in
        // subtitles.
        return buildString {
            append(activitySegment.activityTitle)
            append(' ')
            append(activitySegmentRangeLabel(activitySegment))
        }
    }

    /** 录制列表摘要用中性分隔符连接本次活动与录制数量。 */
    private fun buildRecordingListSummary(
        activitySegment: PeaceActivityLedgerActivitySegment,
        recordingCount: Int?,
    ): String {
        // A null count, or a count whose label is blank, leaves only the activity part, so no
        // trailing separator appears.
        return listOfNotNull(
            buildActivitySegmentSummary(activitySegment),
            recordingCount?.let(::recordingTotalCountLabel),
        )
            .filter { it.isNotBlank() }
            .joinToString(" / ")
    }

    /** 录制列表只展示录制开始时刻（时:分:秒）和来源，来源不可用时使用文案兜底。 */
    private fun recordingTitle(item: PeaceActivityReplayListItemArgs): String {
        // Without a positive start the whole title is the unknown-time text, with no source part.
        val startTs = item.displayStartTs?.takeIf { it > 0 } ?: return textSet.unknownTime
        val timeLabel = recordingTimeFormatter.format(Date(startTs))
        // A blank source title falls back through the recording row title, then the segment title,
        // then the generic motion title.
        val sourceTitle = item.sourceTitle.ifBlank {
            textSet.recordingRowTitle
                .ifBlank { textSet.segmentEnvironmentTitle }
                .ifBlank { textSet.environmentMotionTitleFallback }
        }
        // The compact formatter gets the time first and the source second; if it is blank the two
        // are joined by a space.
        return textSet.recordingCompactTitleFormatter
            .takeIf { it.isNotBlank() }
            ?.let { String.format(it, timeLabel, sourceTitle) }
            ?: "$timeLabel $sourceTitle"
    }

    /** 录制总数格式由文案层提供，缺失时复用单行数量格式。 */
    private fun recordingTotalCountLabel(count: Int): String {
        // If no total formatter exists, the per-row formatter is used. A count of 0 gives null
        // from recordingCountLabel, so the result is an empty string, which
        // buildRecordingListSummary then filters out.
        return textSet.recordingTotalCountFormatter
            .takeIf { it.isNotBlank() }
            ?.let { String.format(it, count) }
            ?: recordingCountLabel(PeaceActivityRecordingCountState.Success(count))
            .orEmpty()
    }

    // Returns null for records not eligible for a count, and Loading for eligible records the
    // caller has not yet resolved. A row therefore shows the loading text until the map contains
    // its key.
    private fun recordingCountState(
        friendId: Long,
        record: DeviceBehaviorLedgerRecordDto,
        nativeReplayAvailable: Boolean,
        recordingCountStates: Map<PeaceActivityRecordingCountKey, PeaceActivityRecordingCountState>,
    ): PeaceActivityRecordingCountState? {
        val key = recordingCountKey(friendId, record, nativeReplayAvailable) ?: return null
        return recordingCountStates[key] ?: PeaceActivityRecordingCountState.Loading
    }

    private fun recordingCountLabel(
        state: PeaceActivityRecordingCountState?,
    ): String? {
        // A null result means the count part is left out of the subtitle; blank texts are treated
        // as missing.
        return when (state) {
            is PeaceActivityRecordingCountState.Success -> {
                // Zero or negative counts show nothing, because viewEventsArgs already hides the
                // entry in that case.
                if (state.count <= 0) return null
                textSet.recordingCountFormatter
                    .takeIf { it.isNotBlank() }
                    ?.let { String.format(it, state.count) }
                    ?: state.count.toString()
            }
            PeaceActivityRecordingCountState.Loading -> {
                textSet.recordingCountLoading.takeIf { it.isNotBlank() }
            }
            PeaceActivityRecordingCountState.Failure -> {
                textSet.recordingCountFailure.takeIf { it.isNotBlank() }
            }
            null -> null
        }
    }

    private fun buildNormalDisplayItems(
        sortedRecords: List<DeviceBehaviorLedgerRecordDto>,
    ): List<NormalDisplayItem> {
        // Groups the sorted records into display items. Once an index is consumed it is never
        // reused. For calls, remote actions and box apps, the first unconsumed record anchors the
        // group and always matches itself. Group members are compared with the anchor only, not
        // with each other.
        val consumedIndexes = mutableSetOf<Int>()
        // Records are visited in sorted order, so each group's anchor is the newest unconsumed
        // record of its kind.
        val items = mutableListOf<NormalDisplayItem>()
        sortedRecords.forEachIndexed { index, record ->
            if (index in consumedIndexes) return@forEachIndexed
            when {
                // The anchor matches itself through the equal-timestamp rule in
                // sameCallDisplayGroup, so every call group has at least one record.
                isCallRecord(record) -> {
                    val statusIndexes = sortedRecords.indices.filter { itemIndex ->
                        itemIndex !in consumedIndexes &&
                            sameCallDisplayGroup(record, sortedRecords[itemIndex])
                    }
                    consumedIndexes += statusIndexes
                    items += callDisplayItem(statusIndexes.map { sortedRecords[it] })
                }
                // The anchor matches itself because type, timestamp and actor are equal to its
                // own.
                isRemoteRecord(record) -> {
                    val relatedIndexes = sortedRecords.indices.filter { itemIndex ->
                        itemIndex !in consumedIndexes &&
                            sameRemoteDisplayGroup(record, sortedRecords[itemIndex])
                    }
                    consumedIndexes += relatedIndexes
                    items += remoteDisplayItem(relatedIndexes.map { sortedRecords[it] })
                }
                // The anchor is included explicitly, since sameBoxAppDisplayGroup rejects records
                // whose target gives no group key.
                isBoxAppRecord(record) -> {
                    val relatedIndexes = sortedRecords.indices.filter { itemIndex ->
                        itemIndex !in consumedIndexes &&
                            (itemIndex == index || sameBoxAppDisplayGroup(record, sortedRecords[itemIndex]))
                    }
                    consumedIndexes += relatedIndexes
                    items += boxAppDisplayItem(relatedIndexes.map { sortedRecords[it] })
                }
                // A desktop click followed within two minutes by a box app record is consumed
                // without producing an item, so only the app entry shows. hasFollowingBoxApp looks
                // at all records, consumed ones included.
                isBoxEntryRecord(record) && hasFollowingBoxApp(record, sortedRecords) -> {
                    consumedIndexes += index
                }
                else -> {
                    consumedIndexes += index
                    // Ungrouped records sort by their display end time, which the protocol
                    // computes against the current time.
                    items += NormalDisplayItem.Raw(
                        record = record,
                        sortTs = displayEndTs(record),
                        sortPriority = DeviceBehaviorLedgerProtocol.categoryPriority(
                            category = record.cat,
                            type = record.type,
                            et = record.et,
                        ),
                        category = displayCategory(record.cat),
                        missedCall = record.cat == "call" &&
                            record.type == "missed",
                    )
                }
            }
        }
        // Items sort newest end first, then by higher category priority, then later start, then id
        // descending. Example: two items ending at the same millisecond with equal priority are
        // ordered by start time.
        return items.sortedWith(
            compareByDescending<NormalDisplayItem> { it.sortTs }
                .thenByDescending { it.sortPriority }
                .thenByDescending { it.startTs }
                .thenByDescending { it.id },
        )
    }

    // Raw items go through toRow with their recording count state; Merged items already carry
    // their texts and are built without passing an action.
    private fun displayItemToRow(
        friendId: Long,
        deviceName: String,
        item: NormalDisplayItem,
        nativeReplayAvailable: Boolean,
        recordingCountStates: Map<PeaceActivityRecordingCountKey, PeaceActivityRecordingCountState>,
    ): PeaceActivityLedgerRow {
        return when (item) {
            is NormalDisplayItem.Raw -> toRow(
                friendId = friendId,
                deviceName = deviceName,
                record = item.record,
                nativeReplayAvailable = nativeReplayAvailable,
                activitySegment = null,
                replayItems = emptyList(),
                replayIndex = -1,
                recordingCountState = recordingCountState(
                    friendId = friendId,
                    record = item.record,
                    nativeReplayAvailable = nativeReplayAvailable,
                    recordingCountStates = recordingCountStates,
                ),
            )
            is NormalDisplayItem.Merged -> PeaceActivityLedgerRow(
                id = item.id,
                title = ellipsize(item.title, MAX_TITLE_LENGTH),
                subtitle = ellipsize(
                    item.subtitle.ifBlank { textSet.unknownTime },
                    MAX_SUBTITLE_LENGTH,
                ),
                category = item.category,
            )
        }
    }

    private fun callDisplayItem(records: List<DeviceBehaviorLedgerRecordDto>): NormalDisplayItem.Merged {
        val representative = records.first()
        // Start is the earliest positive timestamp; if none is positive, the first record's ts is
        // used.
        val startTs = records.map { it.ts }.filter { it > 0 }.minOrNull() ?: representative.ts
        // End is the latest record end, using ts where an end is not positive, so it is never
        // before any member's start.
        val endTs = records.maxOf { record -> this.endTs(record).takeIf { it > 0 } ?: record.ts }
        val actorNames = readableActorNames(records)
        // 接听、结束或带有效结束时间的非未接记录都视为已接通。
        val connected = records.any { record ->
            record.type == "answered" ||
                record.type == "ended" ||
                (record.type != "missed" && this.endTs(record) > record.ts)
        }
        // Missed only if no record shows a connection. Example: a missed record and an answered
        // record in one group give a connected call titled as a normal call.
        val missed = records.any { it.type == "missed" } && !connected
        // A range is shown only for calls lasting at least a minute. Example: 10:00:00 to 10:00:40
        // shows just the start time.
        val timeText = if (!missed && endTs - startTs >= MINUTE_MS) {
            timeRangeLabel(startTs, endTs)
        } else {
            timeLabel(startTs)
        }
        // Duration is left out for missed calls and for calls with more than one readable actor,
        // where one span would mix several people.
        val durationText = if (!missed && actorNames.size <= 1) {
            durationLabel(
                startTs = startTs,
                endTs = endTs,
                zeroDurationAsLessThanMinute = true,
            )
        } else {
            null
        }
        // Null when no actor name is readable, so the subtitle keeps only time and duration.
        val actorText = actorNames.joinToString(textSet.actorListSeparator).takeIf { it.isNotBlank() }
        return NormalDisplayItem.Merged(
            id = records.firstOrNull()?.id,
            sortTs = endTs,
            sortPriority = DeviceBehaviorLedgerProtocol.categoryPriority(
                category = "call",
                type = representative.type,
            ),
            startTs = startTs,
            dateTs = endTs,
            category = PeaceActivityLedgerDisplayCategory.CALL,
            title = if (missed) textSet.missedCallTitle else textSet.callTitle,
            subtitle = joinSubtitle(listOfNotNull(timeText, actorText, durationText)),
            records = records,
            missedCall = missed,
        )
    }

    private fun remoteDisplayItem(records: List<DeviceBehaviorLedgerRecordDto>): NormalDisplayItem.Merged {
        val representative = records.first()
        val startTs = records.map { it.ts }.filter { it > 0 }.minOrNull() ?: representative.ts
        val endTs = records.maxOf { record -> this.endTs(record).takeIf { it > 0 } ?: record.ts }
        // Any member that ends after it starts marks the action as a range, which selects the
        // ongoing title and a time range.
        val activeRange = records.any { this.endTs(it) > it.ts }
        // Types other than the two remote types reuse the operation title of the anchor record.
        val title = when (representative.type) {
            "silent_watch" -> {
                if (activeRange) textSet.silentWatchTitle else textSet.silentWatchStartTitle
            }
            "remote_control" -> {
                if (activeRange) textSet.remoteControlTitle else textSet.remoteControlStartTitle
            }
            else -> operationTitle(representative)
        }
        return NormalDisplayItem.Merged(
            id = representative.id,
            sortTs = endTs,
            sortPriority = DeviceBehaviorLedgerProtocol.categoryPriority(
                category = "remote",
                type = representative.type,
            ),
            startTs = startTs,
            dateTs = endTs,
            category = PeaceActivityLedgerDisplayCategory.OPERATION,
            title = title,
            subtitle = joinSubtitle(
                listOfNotNull(
                    if (activeRange) {
                        timeRangeLabel(startTs, endTs)
                    } else {
                        timeLabel(startTs)
                    },
                    readableActorName(representative.actor),
                ),
            ),
            records = records,
        )
    }

    private fun boxAppDisplayItem(records: List<DeviceBehaviorLedgerRecordDto>): NormalDisplayItem.Merged {
        // A session record is preferred as representative because it carries the usage span;
        // otherwise the first record stands in.
        val representative = records.firstOrNull { record ->
            record.type == APP_TYPE_BOX_APP_SESSION
        } ?: records.first()
        val startTs = records.map { it.ts }.filter { it > 0 }.minOrNull() ?: representative.ts
        val endTs = records.maxOf { record -> this.endTs(record).takeIf { it > 0 } ?: record.ts }
        val appName = readableContent(representative.target)
        // Without a session the item reads as an app open, with no duration.
        val hasSession = records.any { record ->
            record.type == APP_TYPE_BOX_APP_SESSION
        }
        // A session with a readable app name gives a usage title, a session without one gives a
        // fallback, and an open uses the open formatter or its own fallback.
        val title = when {
            hasSession && appName != null -> textSet.appUsageTitleFormatter.format(appName)
            hasSession -> textSet.appFallbackTitle
            appName != null -> textSet.appOpenTitleFormatter.format(appName)
            else -> textSet.appOpenFallbackTitle
        }
        val durationLabel = if (hasSession) {
            durationLabel(
                startTs = startTs,
                endTs = endTs,
                zeroDurationAsLessThanMinute = true,
            )
        } else {
            null
        }
        val subtitle = joinSubtitle(
            listOfNotNull(
                if (hasSession && endTs - startTs >= MINUTE_MS) {
                    timeRangeLabel(startTs, endTs)
                } else {
                    timeLabel(startTs)
                },
                durationLabel,
            ),
        )
        return NormalDisplayItem.Merged(
            id = representative.id,
            sortTs = endTs,
            sortPriority = DeviceBehaviorLedgerProtocol.categoryPriority(
                category = "app",
                type = representative.type,
                et = representative.et,
            ),
            startTs = startTs,
            dateTs = endTs,
            category = PeaceActivityLedgerDisplayCategory.APP,
            title = title,
            subtitle = subtitle,
            records = records,
            missedCall = false,
        )
    }

    /** 将同一通电话相关的进行、未接、接听和结束记录归并成一项账本展示。 */
    private fun sameCallDisplayGroup(
        anchor: DeviceBehaviorLedgerRecordDto,
        candidate: DeviceBehaviorLedgerRecordDto,
    ): Boolean {
        if (!isCallRecord(candidate)) return false
        // Equal timestamps always match, which also makes the anchor match itself.
        if (anchor.ts == candidate.ts) return true
        // Calls more than one minute apart never merge, whatever their actors.
        if (abs(anchor.ts - candidate.ts) > CALL_NEARBY_MERGE_MS) return false
        val anchorActor = readableActorName(anchor.actor)
        val candidateActor = readableActorName(candidate.actor)
        // Within the minute, records merge when they share a readable actor or their ranges
        // overlap.
        return (anchorActor != null && anchorActor == candidateActor) ||
            rangesOverlap(anchor, candidate)
    }

    /** 将同一远程动作的开始、进行和结束记录归并为一条账本。 */
    private fun sameRemoteDisplayGroup(
        anchor: DeviceBehaviorLedgerRecordDto,
        candidate: DeviceBehaviorLedgerRecordDto,
    ): Boolean {
        if (!isRemoteRecord(candidate)) return false
        // Remote records merge only on exact type, timestamp and readable actor, so two starts one
        // millisecond apart stay separate rows.
        return anchor.type == candidate.type &&
            anchor.ts == candidate.ts &&
            readableActorName(anchor.actor) == readableActorName(candidate.actor)
    }

    /** 将同一盒子应用的开启和使用时长归并为一条用户可理解的应用账本。 */
    private fun sameBoxAppDisplayGroup(
        anchor: DeviceBehaviorLedgerRecordDto,
        candidate: DeviceBehaviorLedgerRecordDto,
    ): Boolean {
        if (!isBoxAppRecord(candidate)) return false
        // Keys ignore case and surrounding spaces. Example: "Video " and "video" match if their
        // timestamps are at most one minute apart.
        val anchorKey = appGroupKey(anchor) ?: return false
        val candidateKey = appGroupKey(candidate) ?: return false
        return anchorKey == candidateKey &&
            abs(anchor.ts - candidate.ts) <= APP_NEARBY_MERGE_MS
    }

    /** 判断进入盒子之后是否紧接着有具体应用记录，避免用户看到重复入口。 */
    private fun hasFollowingBoxApp(
        boxEntry: DeviceBehaviorLedgerRecordDto,
        records: List<DeviceBehaviorLedgerRecordDto>,
    ): Boolean {
        // Only app records at or after the click, within two minutes, count; earlier app records
        // do not hide it.
        return records.any { candidate ->
            isBoxAppRecord(candidate) &&
                candidate.ts >= boxEntry.ts &&
                candidate.ts - boxEntry.ts <= BOX_ENTRY_HIDE_WINDOW_MS
        }
    }

    private fun isCallRecord(record: DeviceBehaviorLedgerRecordDto): Boolean {
        return record.cat == "call"
    }

    private fun isRemoteRecord(record: DeviceBehaviorLedgerRecordDto): Boolean {
        // The two remote types count as remote even under another category, so they also group
        // through the remote path.
        return record.cat == "remote" ||
            record.type == "remote_control" ||
            record.type == "silent_watch"
    }

    private fun isBoxAppRecord(record: DeviceBehaviorLedgerRecordDto): Boolean {
        return record.cat == "app" &&
            (record.type == APP_TYPE_BOX_APP_OPEN ||
                record.type == APP_TYPE_BOX_APP_SESSION)
    }

    private fun isBoxEntryRecord(record: DeviceBehaviorLedgerRecordDto): Boolean {
        return record.cat == "op" &&
            record.type == OP_TYPE_DESKTOP_CLICK
    }

    // Null for a missing or blank target, which keeps the record out of app grouping.
    private fun appGroupKey(record: DeviceBehaviorLedgerRecordDto): String? {
        return record.target
            ?.trim()
            ?.takeIf { it.isNotEmpty() }
            ?.lowercase(Locale.US)
    }

    // Closed intervals that must share a point, and at least one must have length. Two instants at
    // the same time do not overlap here; sameCallDisplayGroup covers that case by its
    // equal-timestamp rule.
    private fun rangesOverlap(
        first: DeviceBehaviorLedgerRecordDto,
        second: DeviceBehaviorLedgerRecordDto,
    ): Boolean {
        val firstStart = first.ts
        val secondStart = second.ts
        val firstEnd = endTs(first).coerceAtLeast(firstStart)
        val secondEnd = endTs(second).coerceAtLeast(secondStart)
        return firstStart <= secondEnd &&
            secondStart <= firstEnd &&
            (firstEnd > firstStart || secondEnd > secondStart)
    }

    // The title computed here is reused as the replay source title, so player and row show the
    // same text.
    private fun toRow(
        friendId: Long,
        deviceName: String,
        record: DeviceBehaviorLedgerRecordDto,
        nativeReplayAvailable: Boolean,
        activitySegment: PeaceActivityLedgerActivitySegment?,
        replayItems: List<PeaceActivityReplayListItemArgs>,
        replayIndex: Int,
        recordingCountState: PeaceActivityRecordingCountState?,
    ): PeaceActivityLedgerRow {
        val category = displayCategory(record.cat)
        val title = title(record, category, activitySegment != null)
        return PeaceActivityLedgerRow(
            id = record.id,
            title = title,
            subtitle = subtitle(record, category, recordingCountState),
            category = category,
            action = rowAction(
                friendId = friendId,
                deviceName = deviceName,
                record = record,
                sourceTitle = title,
                category = category,
                nativeReplayAvailable = nativeReplayAvailable,
                activitySegment = activitySegment,
                replayItems = replayItems,
                replayIndex = replayIndex,
                recordingCountState = recordingCountState,
            ),
        )
    }

    // Segment mode tries a Replay action, normal mode a ViewEvents action; both fall back to a
    // no-replay info action, and the result is null when none applies.
    private fun rowAction(
        friendId: Long,
        deviceName: String,
        record: DeviceBehaviorLedgerRecordDto,
        sourceTitle: String,
        category: PeaceActivityLedgerDisplayCategory,
        nativeReplayAvailable: Boolean,
        activitySegment: PeaceActivityLedgerActivitySegment?,
        replayItems: List<PeaceActivityReplayListItemArgs>,
        replayIndex: Int,
        recordingCountState: PeaceActivityRecordingCountState?,
    ): PeaceActivityLedgerRowAction? {
        if (activitySegment != null) {
            replayArgs(
                friendId = friendId,
                record = record,
                sourceTitle = sourceTitle,
                nativeReplayAvailable = nativeReplayAvailable,
                replayItems = replayItems,
                replayIndex = replayIndex,
            )?.let { return PeaceActivityLedgerRowAction.Replay(it) }
            return noReplayInfoAction(record, category)
        }

        viewEventsArgs(
            friendId = friendId,
            deviceName = deviceName,
            record = record,
            sourceTitle = sourceTitle,
            category = category,
            nativeReplayAvailable = nativeReplayAvailable,
            recordingCountState = recordingCountState,
        )?.let { return PeaceActivityLedgerRowAction.ViewEvents(it) }
        return noReplayInfoAction(record, category)
    }

    // Counts only items whose dateTs is today, so an item that started yesterday and ended today
    // counts as today.
    private fun buildSummary(items: List<NormalDisplayItem>): String {
        val today = dateKey(nowProvider())
        val todayItems = items.filter { dateKey(it.dateTs) == today }
        val operationCount = todayItems.count { it.category == PeaceActivityLedgerDisplayCategory.OPERATION }
        val appCount = todayItems.count { it.category == PeaceActivityLedgerDisplayCategory.APP }
        val environmentCount = todayItems.count { it.category == PeaceActivityLedgerDisplayCategory.ENVIRONMENT }
        val callCount = todayItems.count { it.category == PeaceActivityLedgerDisplayCategory.CALL }
        val missedCallCount = todayItems.count { it.missedCall }
        // The first non-empty kind wins, in the order operation, app, environment, missed call,
        // call. Missed calls are appended only after the first three. Example: 2 operations and 1
        // missed call give the operation text, then the missed-call text.
        val mainSummary = when {
            operationCount > 0 -> TodaySummaryPart(
                text = textSet.todayOperationFormatter.format(operationCount),
                appendMissedCall = true,
            )
            appCount > 0 -> TodaySummaryPart(
                text = textSet.todayAppFormatter.format(appCount),
                appendMissedCall = true,
            )
            environmentCount > 0 -> TodaySummaryPart(
                text = textSet.todayActivityFormatter.format(environmentCount),
                appendMissedCall = true,
            )
            missedCallCount > 0 -> TodaySummaryPart(
                text = textSet.todayMissedCallFormatter.format(missedCallCount),
                appendMissedCall = false,
            )
            callCount > 0 -> TodaySummaryPart(
                text = textSet.todayCallFormatter.format(callCount),
                appendMissedCall = false,
            )
            else -> TodaySummaryPart(text = textSet.noTodayActivity, appendMissedCall = false)
        }
        val parts = buildList {
            add(mainSummary.text)
            if (missedCallCount > 0 && mainSummary.appendMissedCall) {
                add(textSet.missedCallFormatter.format(missedCallCount))
            }
            // The replay hint is added if any underlying record of today's items has a replay flag
            // and starts within the retention window.
            if (todayItems.any { record ->
                    record.records.any { (it.replay || it.hasReplay) && isReplayWithinRetentionWindow(it.ts) }
                }
            ) {
                add(textSet.hasReplay)
            }
        }
        return parts.joinToString(" · ")
    }

    /** 将分类、声音类型和是否从活动录制页进入统一成行主标题。 */
    private fun title(
        record: DeviceBehaviorLedgerRecordDto,
        category: PeaceActivityLedgerDisplayCategory,
        activitySegmentMode: Boolean,
    ): String {
        // Every title is cut to 24 characters; PIR titles return early but are cut the same way.
        val rawTitle = when (category) {
            PeaceActivityLedgerDisplayCategory.ENVIRONMENT -> {
                if (isWirelessPirActivity(record)) {
                    return ellipsize(wirelessPirTitle(record), MAX_TITLE_LENGTH)
                }
                val duration = durationLabel(record)
                when {
                    // Segment mode uses the segment title whatever the duration is, falling back
                    // to the generic motion title when it is blank.
                    activitySegmentMode -> textSet.segmentEnvironmentTitle
                        .ifBlank { textSet.environmentMotionTitleFallback }
                    // Outside segment mode, a known duration goes into the title; an instant or a
                    // record with an invalid start uses the fallback.
                    duration != null -> textSet.environmentMotionTitleFormatter.format(duration)
                    else -> textSet.environmentMotionTitleFallback
                }
            }
            PeaceActivityLedgerDisplayCategory.CALL -> {
                if (record.type == "missed") {
                    textSet.missedCallTitle
                } else {
                    textSet.callTitle
                }
            }
            PeaceActivityLedgerDisplayCategory.OPERATION -> operationTitle(record)
            PeaceActivityLedgerDisplayCategory.APP -> {
                // Apps with an unreadable target, such as a package name or path, use the fallback
                // title.
                readableContent(record.target)?.let { appName ->
                    textSet.appUsageTitleFormatter.format(appName)
                } ?: textSet.appFallbackTitle
            }
        }
        return ellipsize(rawTitle, MAX_TITLE_LENGTH)
    }

    /** 按具体用户可见的操作类型生成标题，只有无法识别时才使用通用兜底。 */
    private fun operationTitle(record: DeviceBehaviorLedgerRecordDto): String {
        // For the two remote types a blank et marks the start and a present et the end, whatever
        // its value.
        return when (record.type) {
            "silent_watch" -> {
                if (record.et.isNullOrBlank()) {
                    textSet.silentWatchStartTitle
                } else {
                    textSet.silentWatchEndTitle
                }
            }
            "remote_control" -> {
                if (record.et.isNullOrBlank()) {
                    textSet.remoteControlStartTitle
                } else {
                    textSet.remoteControlEndTitle
                }
            }
            "wireless_sos_pressed" -> {
                textSet.wirelessSosPressedTitle
            }
            "power_on_running" -> {
                // These three types prefer their fixed title, then readable content from cnt, then
                // the generic fallback.
                textSet.powerOnRunningTitle.ifBlank {
                    readableContent(record.cnt) ?: textSet.operationFallbackTitle
                }
            }
            "self_check_completed" -> {
                textSet.selfCheckCompletedTitle.ifBlank {
                    readableContent(record.cnt) ?: textSet.operationFallbackTitle
                }
            }
            "button_return_desktop" -> {
                textSet.buttonReturnDesktopTitle.ifBlank {
                    readableContent(record.cnt) ?: textSet.operationFallbackTitle
                }
            }
            else -> {
                // Other types show the target when readable, otherwise the generic fallback.
                readableContent(record.target)?.let { target ->
                    textSet.operationOpenTitleFormatter.format(target)
                } ?: textSet.operationFallbackTitle
            }
        }
    }

    private fun subtitle(
        record: DeviceBehaviorLedgerRecordDto,
        category: PeaceActivityLedgerDisplayCategory,
        recordingCountState: PeaceActivityRecordingCountState?,
    ): String {
        // PIR records have their own subtitle built from rooms and trigger count.
        if (isWirelessPirActivity(record)) {
            return wirelessPirSubtitle(record).ifBlank { textSet.unknownTime }
        }
        // The time part comes first in the subtitle; null when the start is not positive.
        val time = timeRangeLabel(record)
        val parts = when (category) {
            PeaceActivityLedgerDisplayCategory.ENVIRONMENT -> buildList {
                // Environment rows add duration and, in normal mode, the recording count label.
                durationLabel(record)?.let { add(textSet.environmentMotionDurationFormatter.format(it)) }
                recordingCountLabel(recordingCountState)?.let(::add)
            }
            PeaceActivityLedgerDisplayCategory.CALL -> listOfNotNull(readableActorName(record.actor))
            PeaceActivityLedgerDisplayCategory.OPERATION -> {
                if (isRemoteRecord(record)) {
                    listOfNotNull(readableActorName(record.actor))
                } else {
                    emptyList()
                }
            }
            // Zero-length app records show "less than a minute" only for sessions; a zero-length
            // open shows no duration.
            PeaceActivityLedgerDisplayCategory.APP -> listOfNotNull(
                durationLabel(
                    startTs = record.ts,
                    endTs = endTs(record),
                    zeroDurationAsLessThanMinute = record.type == APP_TYPE_BOX_APP_SESSION,
                ),
            )
        }
        // Blank results become the unknown-time text, and the subtitle is cut to 42 characters.
        return ellipsize(
            joinSubtitle(listOfNotNull(time) + parts).ifBlank { textSet.unknownTime },
            MAX_SUBTITLE_LENGTH,
        )
    }

    private fun replayArgs(
        friendId: Long,
        record: DeviceBehaviorLedgerRecordDto,
        sourceTitle: String,
        nativeReplayAvailable: Boolean,
        replayItems: List<PeaceActivityReplayListItemArgs>,
        replayIndex: Int,
    ): PeaceActivityReplayNavigationArgs? {
        // Rebuilds this record's playlist item with the row's title, then points navigation at its
        // index in the shared list.
        val replayItem = replayListItem(
            friendId = friendId,
            record = record,
            sourceTitle = sourceTitle,
            nativeReplayAvailable = nativeReplayAvailable,
        ) ?: return null
        return replayItem.toNavigationArgs(replayItems, replayIndex)
    }

    private fun replayListItem(
        friendId: Long,
        record: DeviceBehaviorLedgerRecordDto,
        nativeReplayAvailable: Boolean,
        activitySegmentMode: Boolean,
    ): PeaceActivityReplayListItemArgs? {
        // Computes the source title the same way toRow does, so playlist items and rows show
        // identical titles.
        return replayListItem(
            friendId = friendId,
            record = record,
            sourceTitle = title(
                record = record,
                category = displayCategory(record.cat),
                activitySegmentMode = activitySegmentMode,
            ),
            nativeReplayAvailable = nativeReplayAvailable,
        )
    }

    private fun replayListItem(
        friendId: Long,
        record: DeviceBehaviorLedgerRecordDto,
        sourceTitle: String,
        nativeReplayAvailable: Boolean,
    ): PeaceActivityReplayListItemArgs? {
        // Replay needs native support and a replay flag; PIR records also need a video locator.
        if (!nativeReplayAvailable || (!record.replay && !record.hasReplay)) return null
        if (isWirelessPirActivity(record) && !hasVideoLocator(record)) return null
        val ref = record.vref
        // Video reference times win over record times when present.
        val startTs = ref?.startTs ?: record.ts.takeIf { it > 0 }
        val endTs = ref?.endTs ?: this.endTs(record).takeIf { it > 0 }
        // A range counts only when both ends are known and the end is after the start.
        val hasRange = startTs != null && endTs != null && endTs > startTs
        val hasLocator = !ref?.activityId.isNullOrBlank() || !ref?.clipId.isNullOrBlank()
        // Either a valid range or a locator is enough to build an item.
        if (!hasRange && !hasLocator) return null
        // Passes 0 when no start is known, leaving that case to the resolver's retention rule.
        if (!isReplayWithinRetentionWindow(startTs ?: 0L)) return null
        return PeaceActivityReplayListItemArgs(
            friendId = friendId,
            recordId = record.id,
            category = record.cat,
            type = record.type,
            startTs = startTs,
            endTs = endTs,
            activityId = ref?.activityId,
            clipId = ref?.clipId,
            displayStartTs = startTs,
            displayEndTs = endTs,
            sourceTitle = sourceTitle,
        )
    }

    private fun viewEventsArgs(
        friendId: Long,
        deviceName: String,
        record: DeviceBehaviorLedgerRecordDto,
        sourceTitle: String,
        category: PeaceActivityLedgerDisplayCategory,
        nativeReplayAvailable: Boolean,
        recordingCountState: PeaceActivityRecordingCountState?,
    ): PeaceActivityViewEventsNavigationArgs? {
        // Only environment rows can open the full event view.
        if (category != PeaceActivityLedgerDisplayCategory.ENVIRONMENT) return null
        // 只有明确确认无录制时才隐藏；查询中或失败时保留入口。
        val hasKnownZeroRecording =
            recordingCountState is PeaceActivityRecordingCountState.Success && recordingCountState.count <= 0
        if (hasKnownZeroRecording) return null
        if (!nativeReplayAvailable || (!record.replay && !record.hasReplay)) return null
        if (isWirelessPirActivity(record) && !hasVideoLocator(record)) return null
        val startTs = record.ts.takeIf { it > 0 } ?: return null
        val endTs = viewEventsEndTs(record).takeIf { it > startTs } ?: return null
        if (!isReplayWithinRetentionWindow(startTs)) return null
        // The event view always opens with the "all" filter and a fixed 30-second padding.
        return PeaceActivityViewEventsNavigationArgs(
            friendId = friendId,
            startTs = startTs,
            endTs = endTs,
            activityTitle = sourceTitle,
            deviceName = deviceName,
            filter = "all",
            windowPaddingMs = 30000L,
        )
    }

    // Shows a reason only for non-PIR environment records without replay flags, and only when the
    // reason maps to a non-blank text.
    private fun noReplayInfoAction(
        record: DeviceBehaviorLedgerRecordDto,
        category: PeaceActivityLedgerDisplayCategory,
    ): PeaceActivityLedgerRowAction.NoReplayInfo? {
        if (category != PeaceActivityLedgerDisplayCategory.ENVIRONMENT) return null
        if (isWirelessPirActivity(record)) return null
        if (record.replay || record.hasReplay) return null
        val message = noReplayReasonMessage(record.noReplayReason) ?: return null
        return PeaceActivityLedgerRowAction.NoReplayInfo(message)
    }

    private fun noReplayReasonMessage(reason: String?): String? {
        // Reasons are normalized by the protocol first; unknown reasons give no message.
        val message = when (DeviceBehaviorLedgerNoReplayReason.normalize(reason)) {
            "dark_image" -> textSet.noReplayDarkImage
            "privacy_mode" -> textSet.noReplayPrivacyMode
            "av_session_occupied" -> textSet.noReplayAvSessionOccupied
            "recording_register_failed" -> textSet.noReplayRecordingRegisterFailed
            "recording_upload_failed" -> textSet.noReplayRecordingUploadFailed
            "recording_save_failed" -> textSet.noReplayRecordingSaveFailed
            "replay_link_failed" -> textSet.noReplayReplayLinkFailed
            "sensor_recording_disabled" -> textSet.noReplaySensorRecordingDisabled
            else -> null
        }
        return message?.takeIf { it.isNotBlank() }
    }

    // Unknown or null categories display as operations.
    private fun displayCategory(category: String?): PeaceActivityLedgerDisplayCategory {
        return when (category) {
            "env" -> {
                PeaceActivityLedgerDisplayCategory.ENVIRONMENT
            }
            "call" -> PeaceActivityLedgerDisplayCategory.CALL
            "app" -> PeaceActivityLedgerDisplayCategory.APP
            "op",
            "remote",
            -> PeaceActivityLedgerDisplayCategory.OPERATION
            else -> PeaceActivityLedgerDisplayCategory.OPERATION
        }
    }

    private fun isWirelessPirActivity(record: DeviceBehaviorLedgerRecordDto): Boolean {
        return record.cat == "env" &&
            record.type == "wireless_pir_activity"
    }

    // Either a non-blank activity id or a non-blank clip id is enough.
    private fun hasVideoLocator(record: DeviceBehaviorLedgerRecordDto): Boolean {
        val ref = record.vref
        return !ref?.activityId.isNullOrBlank() || !ref?.clipId.isNullOrBlank()
    }

    private fun wirelessPirTitle(record: DeviceBehaviorLedgerRecordDto): String {
        // Room names come from the record's extra payload. No room gives the fallback, one room is
        // put in the title, more than one gives the multi-room title.
        val rooms = DeviceBehaviorLedgerWirelessPirExtraCodec.parse(record.extra).rooms.orEmpty()
        return when {
            rooms.isEmpty() -> textSet.wirelessPirActivityFallbackTitle
            rooms.size == 1 -> textSet.wirelessPirSingleRoomTitleFormatter.format(rooms.first())
            else -> textSet.wirelessPirMultiRoomActivityTitle
        }
    }

    private fun wirelessPirSubtitle(record: DeviceBehaviorLedgerRecordDto): String {
        val extra = DeviceBehaviorLedgerWirelessPirExtraCodec.parse(record.extra)
        val rooms = extra.rooms.orEmpty()
            .takeIf { it.isNotEmpty() }
            ?.joinToString(textSet.wirelessPirRoomSeparator)
        // A positive integer in cnt wins. Otherwise the per-room counts are summed. Example: cnt
        // "abc" with room counts 2 and 3 gives 5.
        val count = record.cnt?.toIntOrNull()?.takeIf { it > 0 }
            ?: extra.roomCounts.orEmpty().values.sum().takeIf { it > 0 }
        // Parts are time, duration, room list and trigger count, each left out when missing.
        return joinSubtitle(
            listOfNotNull(
                timeRangeLabel(record),
                durationLabel(record)?.let { textSet.environmentMotionDurationFormatter.format(it) },
                rooms,
                count?.let { textSet.wirelessPirTriggerCountFormatter.format(it) },
            ),
        )
    }

    private fun normalizeDisplayFilter(filter: String): String {
        // "remote" is mapped here because the display has no remote chip; other values go to the
        // protocol's normalization.
        if (filter == "remote") {
            return "op"
        }
        return DeviceBehaviorLedgerProtocol.normalizeFilter(filter)
    }

    private fun isReplayWithinRetentionWindow(startTs: Long): Boolean {
        // The window is measured from the record start against the current time from nowProvider.
        return PeaceActivityReplayResolver.isWithinRetentionWindow(startTs, nowProvider())
    }

    private fun normalizeActivitySegmentFilter(filter: String): String {
        return when (normalizeDisplayFilter(filter)) {
            "env" -> {
                "env"
            }
            "op" -> "op"
            else -> "all"
        }
    }

    private fun durationLabel(record: DeviceBehaviorLedgerRecordDto): String? {
        return durationLabel(
            startTs = record.ts,
            endTs = endTs(record),
            zeroDurationAsLessThanMinute = false,
        )
    }

    private fun durationLabel(
        startTs: Long,
        endTs: Long,
        zeroDurationAsLessThanMinute: Boolean,
    ): String? {
        // A non-positive start or an end before the start gives no label.
        if (startTs <= 0 || endTs - startTs < 0) return null
        val durationMs = endTs - startTs
        if (durationMs == 0L) {
            return if (zeroDurationAsLessThanMinute) {
                textSet.durationLessThanMinute
            } else {
                null
            }
        }
        // Durations round up to whole minutes. Example: 60_001 ms gives (60_001 + 59_999) / 60_000
        // = 2 minutes; 3_600_000 ms gives 60 minutes, so hours is 1 and minutes is 0, which
        // selects the hours-only formatter.
        if (durationMs < MINUTE_MS) return textSet.durationLessThanMinute
        val totalMinutes = max(1L, (durationMs + MINUTE_MS - 1) / MINUTE_MS)
        val hours = totalMinutes / 60
        val minutes = totalMinutes % 60
        return when {
            hours <= 0 -> textSet.durationMinutesFormatter.format(totalMinutes)
            minutes <= 0 -> textSet.durationHoursFormatter.format(hours)
            else -> textSet.durationHoursMinutesFormatter.format(hours, minutes)
        }
    }

    private fun timeRangeLabel(record: DeviceBehaviorLedgerRecordDto): String? {
        return timeRangeLabel(record.ts, endTs(record))
    }

    // Non-positive times give null, so callers drop the part.
    private fun timeLabel(timeMs: Long): String? {
        if (timeMs <= 0) return null
        return timeFormatter.format(Date(timeMs))
    }

    // A missing or non-advancing end shows only the start time. A same-day range uses clock times,
    // and a range across midnight uses the full date-time pattern on both sides.
    private fun timeRangeLabel(
        startTs: Long,
        endTs: Long,
    ): String? {
        if (startTs <= 0) return null
        if (endTs <= startTs) {
            return timeLabel(startTs)
        }
        return if (isSameDay(startTs, endTs)) {
            "${timeFormatter.format(Date(startTs))}-${timeFormatter.format(Date(endTs))}"
        } else {
            "${fullDateTimeFormatter.format(Date(startTs))}-${fullDateTimeFormatter.format(Date(endTs))}"
        }
    }

    // Both ends are formatted as given, with no validity checks.
    private fun activitySegmentRangeLabel(activitySegment: PeaceActivityLedgerActivitySegment): String {
        return if (isSameDay(activitySegment.startTs, activitySegment.endTs)) {
            "${timeFormatter.format(Date(activitySegment.startTs))}-${timeFormatter.format(Date(activitySegment.endTs))}"
        } else {
            "${fullDateTimeFormatter.format(Date(activitySegment.startTs))}-${fullDateTimeFormatter.format(Date(activitySegment.endTs))}"
        }
    }

    /** 以当前时间生成行为记录展示排序键。 */
    private fun displaySortKey(record: DeviceBehaviorLedgerRecordDto): DeviceBehaviorLedgerSortKey {
        // The current time is read once, so the record's effective end and the window end agree
        // within one key.
        val now = nowProvider()
        return DeviceBehaviorLedgerProtocol.sortKey(
            ts = record.ts,
            et = record.et,
            category = record.cat,
            type = record.type,
            stableId = record.id,
            nowMs = now,
            windowToTs = now,
        )
    }

    /** 返回记录用于日期分组和排序的展示结束时间。 */
    private fun displayEndTs(record: DeviceBehaviorLedgerRecordDto): Long {
        // Uses the protocol's effective end, which depends on category, type and the current time,
        // not only on et.
        val now = nowProvider()
        return DeviceBehaviorLedgerProtocol.effectiveEndTs(
            ts = record.ts,
            et = record.et,
            category = record.cat,
            type = record.type,
            nowMs = now,
            windowToTs = now,
        ).endTs
    }

    // A parsable et at or after ts wins, then the video reference end, then ts. Example: et "abc"
    // with no reference end gives ts, which makes the record an instant.
    private fun endTs(record: DeviceBehaviorLedgerRecordDto): Long {
        record.et
            ?.toLongOrNull()
            ?.takeIf { it >= record.ts }
            ?.let { return it }
        return record.vref?.endTs ?: record.ts
    }

    /** 返回“查看完整回放”入口的结束时间，优先使用 et。 */
    private fun viewEventsEndTs(record: DeviceBehaviorLedgerRecordDto): Long {
        // Takes et without comparing it to ts; callers reject results that are not after the
        // start.
        record.et?.toLongOrNull()?.let { return it }
        return endTs(record)
    }

    private fun hasEndTs(record: DeviceBehaviorLedgerRecordDto): Boolean {
        // True only when et parses and is strictly after ts.
        return record.et?.toLongOrNull()?.takeIf { it > record.ts } != null
    }

    /** 以全量账本为上下文，隐藏当前页中不应展示给用户的记录。 */
    private fun filterUserVisibleRecords(
        records: List<DeviceBehaviorLedgerRecordDto>,
        contextRecords: List<DeviceBehaviorLedgerRecordDto>,
    ): List<DeviceBehaviorLedgerRecordDto> {
        // Context records are converted once, then each candidate is checked against all of them;
        // a null hidden reason keeps the record.
        val visibilityContext = contextRecords.map { record -> record.toVisibilityRecord() }
        return records.filter { record ->
            DeviceBehaviorLedgerVisibilityRules.hiddenReason(
                candidate = record.toVisibilityRecord(),
                records = visibilityContext,
            ) == null
        }
    }

    // Only these six fields take part in the visibility rules.
    private fun DeviceBehaviorLedgerRecordDto.toVisibilityRecord():
        DeviceBehaviorLedgerVisibilityRecord {
        return DeviceBehaviorLedgerVisibilityRecord(
            id = id,
            ts = ts,
            et = et,
            cat = cat,
            type = type,
            actor = actor,
        )
    }

    private fun dateKey(timeMs: Long): Long {
        // All non-positive times share one key, so such records fall into a single section labeled
        // with the unknown-time text.
        if (timeMs <= 0) return INVALID_DATE_KEY
        // Truncates to local midnight in the mapper's time zone. Example: 23:59 and 00:01 of the
        // next day give different keys.
        calendar.timeInMillis = timeMs
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }

    private fun dateLabel(timeMs: Long): String {
        // Non-positive times give the unknown-time label before any day comparison.
        if (timeMs <= 0) return textSet.unknownTime
        val date = dateKey(timeMs)
        val today = dateKey(nowProvider())
        return when {
            date == today -> textSet.today
            // Yesterday is matched when its key equals the key of the instant just before today's
            // midnight. Other dates use the date pattern.
            date == dateKey(today - 1) -> textSet.yesterday
            else -> dateFormatter.format(Date(timeMs))
        }
    }

    private fun isSameDay(startTs: Long, endTs: Long): Boolean {
        // Compares local calendar days, so 23:59 to 00:01 is not the same day.
        return dateKey(startTs) == dateKey(endTs)
    }

    private fun readableActorNames(records: List<DeviceBehaviorLedgerRecordDto>): List<String> {
        // Duplicates are dropped, keeping first-seen order.
        return records.mapNotNull { readableActorName(it.actor) }.distinct()
    }

    private fun readableActorName(raw: String?): String? {
        val value = readableContent(raw) ?: return null
        return value.takeUnless {
            // Generic actor values "phone" and "device", in any case, are not shown as names.
            it.equals("phone", ignoreCase = true) || it.equals("device", ignoreCase = true)
        }
    }

    private fun readableContent(raw: String?): String? {
        val value = raw?.trim()?.takeIf { it.isNotEmpty() } ?: return null
        // Rejects values that look like links, paths, package names or file names. Example: a
        // dotted identifier like "a.b" or "clip.mp4" gives null, while "Settings" is kept, cut to
        // 24 characters.
        if (value.contains("://") || value.contains("/") || value.contains("\\")) return null
        if (value.matches(PACKAGE_NAME_PATTERN) || value.matches(FILE_NAME_PATTERN)) return null
        return ellipsize(value, MAX_TITLE_LENGTH)
    }

    private fun joinSubtitle(parts: List<String>): String {
        // Blank parts are dropped before joining, so no doubled separators appear.
        return parts.filter { it.isNotBlank() }.joinToString(" · ")
    }

    private fun ellipsize(value: String, maxLength: Int): String {
        // The result never exceeds maxLength. Example: 30 characters with a limit of 24 give the
        // first 23 plus an ellipsis.
        return if (value.length <= maxLength) {
            value
        } else {
            "${value.take(maxLength - 1)}…"
        }
    }

    /** 普通账本页展示项；通话、远程和应用可归并为更准确的聚合记录。 */
    private sealed class NormalDisplayItem {
        /**
         * Null ids sort after non-null ids in the descending order used by
         * buildNormalDisplayItems.
         */
        abstract val id: String?
        abstract val sortTs: Long
        abstract val sortPriority: Int
        abstract val startTs: Long
        abstract val dateTs: Long
        abstract val category: PeaceActivityLedgerDisplayCategory
        abstract val missedCall: Boolean
        abstract val records: List<DeviceBehaviorLedgerRecordDto>

        /**
         * A single record with no merging; its texts and action are built later by toRow.
         */
        data class Raw(
            val record: DeviceBehaviorLedgerRecordDto,
            override val sortTs: Long,
            override val sortPriority: Int,
            override val category: PeaceActivityLedgerDisplayCategory,
            override val missedCall: Boolean,
        ) : NormalDisplayItem() {
            override val id: String? = record.id
            override val startTs: Long = record.ts
            // Raw items group by the display end time, the same instant they sort by.
            override val dateTs: Long = sortTs
            override val records: List<DeviceBehaviorLedgerRecordDto> = listOf(record)
        }

        /**
         * Title and subtitle are final text; displayItemToRow only cuts them to length.
         */
        data class Merged(
            override val id: String?,
            override val sortTs: Long,
            override val sortPriority: Int,
            override val startTs: Long,
            override val dateTs: Long,
            override val category: PeaceActivityLedgerDisplayCategory,
            val title: String,
            val subtitle: String,
            override val records: List<DeviceBehaviorLedgerRecordDto>,
            override val missedCall: Boolean = false,
        ) : NormalDisplayItem()
    }

    // Pairs a playlist item with the index of its record in sortedRecords, which is needed to
    // build the index map after records without replay are skipped.
    private data class ReplaySeed(
        val recordIndex: Int,
        val item: PeaceActivityReplayListItemArgs,
    )

    // Whether the missed-call count may follow the main summary text.
    private data class TodaySummaryPart(
        val text: String,
        val appendMissedCall: Boolean,
    )

    companion object {
        /**
         * Date key for records without a positive timestamp.
         */
        const val INVALID_DATE_KEY = Long.MIN_VALUE
        const val DEFAULT_TIME_LABEL_PATTERN = "HH:mm"
        private const val RECORDING_TIME_LABEL_PATTERN = "HH:mm:ss"
        private const val APP_TYPE_BOX_APP_OPEN = "box_app_open"
        private const val APP_TYPE_BOX_APP_SESSION = "box_app_session"
        private const val OP_TYPE_DESKTOP_CLICK = "desktop_click"
        /**
         * Calls and box apps merge within one minute; a desktop click is hidden if an app record
         * follows within two minutes.
         */
        private val MINUTE_MS = TimeUnit.MINUTES.toMillis(1L)
        private val DAY_MS = TimeUnit.DAYS.toMillis(1L)
        private val CALL_NEARBY_MERGE_MS = TimeUnit.MINUTES.toMillis(1L)
        private val APP_NEARBY_MERGE_MS = TimeUnit.MINUTES.toMillis(1L)
        private val BOX_ENTRY_HIDE_WINDOW_MS = TimeUnit.MINUTES.toMillis(2L)
        /**
         * Dotted identifiers with at least two segments, each starting with a letter.
         */
        private val PACKAGE_NAME_PATTERN = Regex("[A-Za-z][A-Za-z0-9_]*(\\.[A-Za-z][A-Za-z0-9_]*)+")
        /**
         * Any text ending in a dot and two to five letters or digits.
         */
        private val FILE_NAME_PATTERN = Regex(".+\\.[A-Za-z0-9]{2,5}")
        /**
         * Titles are cut to 24 characters and subtitles to 42, ellipsis included.
         */
        private const val MAX_TITLE_LENGTH = 24
        private const val MAX_SUBTITLE_LENGTH = 42

        fun defaultDateLabelPattern(locale: Locale): String {
            // Chinese locales get a month-day pattern with Chinese unit characters; all other
            // locales get an abbreviated month and day.
            return if (locale.language == Locale.CHINESE.language) "M月d日" else "MMM d"
        }
    }
}
