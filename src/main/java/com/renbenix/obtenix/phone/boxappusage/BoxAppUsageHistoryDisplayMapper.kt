/*
 * Turns raw usage records into day sections for display: records are sorted newest first, bucketed
 * by local midnight in the given time zone, and mapped to rows with a fallback name, formatted
 * start time and checked duration. The formatters and calendar are built once per mapper and
 * reused on every call.
 */
package com.renbenix.obtenix.phone.boxappusage

import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.BoxAppUsageHistoryRecordDto
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** 将盒子应用使用原始记录按日期分组转换为展示数据。 */
internal class BoxAppUsageHistoryDisplayMapper(
  locale: Locale = Locale.getDefault(),
  private val timeZone: TimeZone = TimeZone.getDefault(),
  dateLabelPattern: String = defaultDateLabelPattern(locale),
  timeLabelPattern: String = DEFAULT_TIME_LABEL_PATTERN,
) {
  private val dateFormatter = SimpleDateFormat(dateLabelPattern, locale).apply {
    timeZone = this@BoxAppUsageHistoryDisplayMapper.timeZone
  }
  private val timeFormatter = SimpleDateFormat(timeLabelPattern, locale).apply {
    timeZone = this@BoxAppUsageHistoryDisplayMapper.timeZone
  }
  /**
   * Overwritten in place by each dateKey call.
   */
  private val calendar = Calendar.getInstance(this@BoxAppUsageHistoryDisplayMapper.timeZone, locale)

  fun map(records: List<BoxAppUsageHistoryRecordDto>): List<BoxAppUsageHistoryDisplaySection> {
    if (records.isEmpty()) return emptyList()

    val rowsByDate = LinkedHashMap<Long, MutableList<BoxAppUsageHistoryDisplayRow>>()
    val labelsByDate = LinkedHashMap<Long, String>()
    // Sorting first makes both linked maps receive days newest first, and rows within a day also
    // stay newest first.
    records.sortedByDescending { it.startAtMs }.forEach { record ->
      val dateKey = dateKey(record.startAtMs)
      // Records of one day give the same label, so overwriting it changes nothing.
      labelsByDate[dateKey] = dateLabel(record.startAtMs)
      rowsByDate.getOrPut(dateKey) { mutableListOf() }.add(record.toDisplayRow())
    }
    return rowsByDate.map { (dateKey, rows) ->
      BoxAppUsageHistoryDisplaySection(
        dateKey = dateKey,
        dateLabel = labelsByDate[dateKey].orEmpty(),
        rows = rows.toList(),
      )
    }
  }

  private fun BoxAppUsageHistoryRecordDto.toDisplayRow(): BoxAppUsageHistoryDisplayRow {
    return BoxAppUsageHistoryDisplayRow(
      appName = appName?.takeIf { it.isNotBlank() }
        ?: packageName?.takeIf { it.isNotBlank() }
        ?: EMPTY_TEXT,
      timeLabel = timeLabel(startAtMs),
      durationMs = validDurationMs(),
    )
  }

  private fun BoxAppUsageHistoryRecordDto.validDurationMs(): Long? {
    if (startAtMs <= 0L) return null
    // An explicit duration wins; otherwise, for example, start 1000 and return 4000 give 3000,
    // while a return before the start gives a negative value and so null.
    val value = durationMs ?: returnDesktopAtMs?.let { it - startAtMs }
    return value?.takeIf { it >= 0L }
  }

  private fun dateKey(timeMs: Long): Long {
    // Non-positive times all share this sentinel key, and the descending sort puts them in the
    // last section with a "-" label.
    if (timeMs <= 0L) return INVALID_DATE_KEY
    calendar.timeInMillis = timeMs
    calendar.set(Calendar.HOUR_OF_DAY, 0)
    calendar.set(Calendar.MINUTE, 0)
    calendar.set(Calendar.SECOND, 0)
    calendar.set(Calendar.MILLISECOND, 0)
    return calendar.timeInMillis
  }

  private fun dateLabel(timeMs: Long): String {
    return if (timeMs > 0L) dateFormatter.format(Date(timeMs)) else EMPTY_TEXT
  }

  private fun timeLabel(timeMs: Long): String {
    return if (timeMs > 0L) timeFormatter.format(Date(timeMs)) else EMPTY_TEXT
  }

  companion object {
    const val INVALID_DATE_KEY: Long = Long.MIN_VALUE
    const val DEFAULT_TIME_LABEL_PATTERN: String = "HH:mm"

    private const val EMPTY_TEXT = "-"

    fun defaultDateLabelPattern(locale: Locale): String {
      // Chinese locales get month and day with Chinese characters; other locales get an
      // abbreviated month name and day.
      return if (locale.language == Locale.CHINESE.language) "MM月dd日" else "MMM d"
    }
  }
}
