/*
 * Converts between volume indices and percentages, and clamps indices; the error codes are plain
 * string constants.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype

import kotlin.math.roundToInt

object StatefulCallVolumePayload {
    const val ERROR_UNSUPPORTED: String = "unsupported"
    const val ERROR_READ_FAILED: String = "read_failed"
    const val ERROR_UPDATE_FAILED: String = "update_failed"
    const val ERROR_INVALID_TARGET: String = "invalid_target"
    const val ERROR_PARSE_FAILED: String = "parse_failed"

    /**
     * The index is clamped into 0..max before scaling, so index 7 of max 15 gives 46.67, rounded
     * to 47; a max of zero or less gives 0.
     */
    fun percentOf(index: Int, max: Int): Int {
        if (max <= 0) return 0
        return ((index.coerceIn(0, max) * 100f) / max.toFloat())
            .roundToInt()
            .coerceIn(0, 100)
    }

    fun indexFromPercent(percent: Int, max: Int): Int {
        if (max <= 0) return 0
        return (((percent.coerceIn(0, 100)) / 100f) * max.toFloat())
            .roundToInt()
            .coerceIn(0, max)
    }

    /**
     * Returning min when max is not above it avoids coerceIn's exception when min exceeds max.
     */
    fun clampIndex(index: Int, max: Int, min: Int = 0): Int {
        if (max <= min) return min
        return index.coerceIn(min, max)
    }
}
