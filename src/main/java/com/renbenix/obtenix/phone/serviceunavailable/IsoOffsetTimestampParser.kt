/*
 * Converts an ISO 8601 style timestamp with a Z or ±HH:MM offset into epoch milliseconds. It
 * returns null when the text does not match the pattern or names an impossible date or time. The
 * regex captures the fields, and a strict UTC calendar turns them into milliseconds as if the time
 * were UTC before the offset is applied.
 */
package com.renbenix.obtenix.phone.serviceunavailable

import java.util.Calendar
import java.util.TimeZone

object IsoOffsetTimestampParser {

    /**
     * Seconds and an explicit zone are required, while the fraction is optional. A fraction longer
     * than three digits makes the whole string fail rather than being truncated.
     */
    private val pattern = Regex(
        "^(\\d{4})-(\\d{2})-(\\d{2})T(\\d{2}):(\\d{2}):(\\d{2})(?:\\.(\\d{1,3}))?(Z|[+-]\\d{2}:\\d{2})$"
    )

    fun parseMillis(value: String): Long? {
        val match = pattern.matchEntire(value.trim()) ?: return null
        return runCatching {
            val year = match.groupValues[1].toInt()
            val month = match.groupValues[2].toInt() - 1
            val day = match.groupValues[3].toInt()
            val hour = match.groupValues[4].toInt()
            val minute = match.groupValues[5].toInt()
            val second = match.groupValues[6].toInt()
            val millisecondText = match.groupValues[7]
            // Scales the fraction to milliseconds, so ".5" gives 500, ".05" gives 50 and ".123"
            // gives 123.
            val millisecond = when (millisecondText.length) {
                0 -> 0
                1 -> millisecondText.toInt() * 100
                2 -> millisecondText.toInt() * 10
                else -> millisecondText.toInt()
            }

            val epochMillisWithoutOffset = Calendar.getInstance(TimeZone.getTimeZone("UTC")).run {
                // With leniency off, reading timeInMillis throws on values such as month 13, hour
                // 24 or April 31, and runCatching turns that into null.
                isLenient = false
                clear()
                set(year, month, day, hour, minute, second)
                set(Calendar.MILLISECOND, millisecond)
                timeInMillis
            }

            // Local time = UTC + offset, so the offset is subtracted to get UTC millis
            val offsetText = match.groupValues[8]
            if (offsetText == "Z") {
                epochMillisWithoutOffset
            } else {
                val sign = if (offsetText[0] == '-') -1 else 1
                val offsetHour = offsetText.substring(1, 3).toInt()
                val offsetMinute = offsetText.substring(4, 6).toInt()
                // For example, +05:30 gives (5·60+30)·60000 = 19,800,000 ms, so 12:00+05:30
                // becomes 06:30 UTC.
                val offsetMillis = sign * (offsetHour * 60 + offsetMinute) * 60_000L
                epochMillisWithoutOffset - offsetMillis
            }
        }.getOrNull()
    }
}
