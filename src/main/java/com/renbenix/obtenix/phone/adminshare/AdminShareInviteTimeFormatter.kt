/*
 * Normalizes invite validity timestamps that may arrive in seconds or in milliseconds, formats
 * them as minute-precision text, and decides expiry. Methods that take a raw validTime normalize
 * it first. The Millis variants expect values that are already normalized.
 */
package com.renbenix.obtenix.phone.adminshare

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object AdminShareInviteTimeFormatter {
    // Values below this are treated as seconds and converted to milliseconds.
    private const val SECONDS_TIMESTAMP_THRESHOLD = 10_000_000_000L
    private const val DATE_PATTERN = "yyyy-MM-dd HH:mm"

    fun normalizeValidTimeMillis(validTime: Long): Long? {
        if (validTime <= 0L) return null
        // Example: 1_000_000_000 is below the threshold and becomes 1_000_000_000_000 ms, while
        // 20_000_000_000 is returned unchanged.
        return if (validTime < SECONDS_TIMESTAMP_THRESHOLD) {
            validTime * 1_000L
        } else {
            validTime
        }
    }

    fun formatValidTime(validTime: Long): String? {
        val millis = normalizeValidTimeMillis(validTime) ?: return null
        return formatMillis(millis)
    }

    fun formatMillis(timeMillis: Long, locale: Locale = Locale.CHINA, timeZone: TimeZone = TimeZone.getDefault()): String {
        // A new formatter is built on each call, so SimpleDateFormat's mutable state is never
        // shared. Output uses the given time zone, which is the device default unless one is
        // passed.
        val formatter = SimpleDateFormat(DATE_PATTERN, locale).apply {
            this.timeZone = timeZone
        }
        return formatter.format(Date(timeMillis))
    }

    fun isExpired(validTime: Long, nowMillis: Long = System.currentTimeMillis()): Boolean {
        // A zero or negative validTime counts as expired.
        val millis = normalizeValidTimeMillis(validTime) ?: return true
        return isExpiredMillis(millis, nowMillis)
    }

    fun isExpiredMillis(validTimeMillis: Long, nowMillis: Long = System.currentTimeMillis()): Boolean {
        // A time equal to now already counts as expired.
        return validTimeMillis <= nowMillis
    }
}
