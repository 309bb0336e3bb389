/*
 * Carries the optional activity-segment window and display hints used to open the ledger page, and
 * round-trips them through an Android Bundle. putInto writes only the values that are present, and
 * fromBundle reads them back, checking key presence so that an absent long stays distinct from
 * zero. The query bounds widen the segment by the padding on both sides. toDisplaySegment yields a
 * segment only when the window is valid.
 */
package com.renbenix.obtenix.phone.devicebehaviorledger

import android.os.Bundle
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.DeviceBehaviorLedgerProtocol
import kotlin.ranges.coerceAtLeast

data class PeaceActivityLedgerLaunchArgs(
    val startTs: Long? = null,
    val endTs: Long? = null,
    val activityTitle: String? = null,
    val deviceName: String? = null,
    val initialFilter: String = "all",
    val windowPaddingMs: Long = DEFAULT_WINDOW_PADDING_MS,
) {
    /**
     * True only when both ends exist, start is positive and end is strictly after start, which is
     * the same test toDisplaySegment applies before building a segment.
     */
    val isActivitySegment: Boolean
        get() = startTs != null && endTs != null && startTs > 0L && endTs > startTs

    // Start of the query window, widened by the padding but never below 1.
    fun queryFromTs(): Long? =
        startTs?.let { (it - windowPaddingMs.coerceAtLeast(0L)).coerceAtLeast(1L) }

    /**
     * Extends endTs by the padding, and a negative padding counts as zero. Example: an endTs of
     * 100_000 with the default padding gives 130_000.
     */
    fun queryToTs(): Long? =
        endTs?.let { it + windowPaddingMs.coerceAtLeast(0L) }

    /**
     * Returns null for a missing or invalid window. A null or blank title or device name falls
     * back to the given defaults, and the padding is clamped to at least zero.
     */
    fun toDisplaySegment(
        fallbackDeviceName: String,
        fallbackActivityTitle: String,
    ): PeaceActivityLedgerActivitySegment? {
        val start = startTs ?: return null
        val end = endTs ?: return null
        if (start <= 0L || end <= start) {
            return null
        }
        return PeaceActivityLedgerActivitySegment(
            start,
            end,
            activityTitle?.takeIf { it.isNotBlank() } ?: fallbackActivityTitle,
            deviceName?.takeIf { it.isNotBlank() } ?: fallbackDeviceName,
            windowPaddingMs.coerceAtLeast(0L),
        )
    }

    /**
     * Null timestamps and blank strings are skipped, so fromBundle reads them back as null. The
     * filter and padding are always written, the padding unclamped.
     */
    fun putInto(bundle: Bundle) {
        startTs?.let { bundle.putLong(KEY_START_TS, it) }
        endTs?.let { bundle.putLong(KEY_END_TS, it) }
        activityTitle?.takeIf { it.isNotBlank() }?.let { bundle.putString(KEY_ACTIVITY_TITLE, it) }
        deviceName?.takeIf { it.isNotBlank() }?.let { bundle.putString(KEY_DEVICE_NAME, it) }
        bundle.putString(KEY_INITIAL_FILTER, initialFilter)
        bundle.putLong(KEY_WINDOW_PADDING_MS, windowPaddingMs)
    }

    companion object {
        const val DEFAULT_WINDOW_PADDING_MS = 30_000L

        private const val KEY_START_TS = "peace_activity_segment_start_ts"
        private const val KEY_END_TS = "peace_activity_segment_end_ts"
        private const val KEY_ACTIVITY_TITLE = "peace_activity_segment_activity_title"
        private const val KEY_DEVICE_NAME = "peace_activity_segment_device_name"
        private const val KEY_INITIAL_FILTER = "peace_activity_segment_initial_filter"
        private const val KEY_WINDOW_PADDING_MS = "peace_activity_segment_window_padding_ms"

        fun fromBundle(bundle: Bundle?): PeaceActivityLedgerLaunchArgs {
            if (bundle == null) {
                return PeaceActivityLedgerLaunchArgs()
            }
            return PeaceActivityLedgerLaunchArgs(
                startTs = bundle.optionalLong(KEY_START_TS),
                endTs = bundle.optionalLong(KEY_END_TS),
                activityTitle = bundle.getString(KEY_ACTIVITY_TITLE),
                deviceName = bundle.getString(KEY_DEVICE_NAME),
                initialFilter = DeviceBehaviorLedgerProtocol.normalizeFilter(bundle.getString(KEY_INITIAL_FILTER)),
                windowPaddingMs = bundle.optionalLong(KEY_WINDOW_PADDING_MS) ?: DEFAULT_WINDOW_PADDING_MS,
            )
        }

        private fun Bundle.optionalLong(key: String): Long? {
            // getLong yields 0 for a missing key, so presence is checked first to return null
            // instead.
            return if (containsKey(key)) getLong(key) else null
        }
    }
}
