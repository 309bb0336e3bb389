package com.renbenix.plugin.substitute.fragment.master

import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceIn

/**
 * Clamps to 1..5, so zero items still gives one column.
 */
internal fun calculateHistoryMenuSpanCount(menuItemCount: Int): Int {
    return menuItemCount.coerceIn(1, MAX_HISTORY_MENU_SPAN_COUNT)
}

internal fun calculateHistoryMenuRowCount(menuItemCount: Int, menuSpanCount: Int): Int {
    // Never below one row: 7 items over 5 spans gives 2 rows.
    val safeItemCount = menuItemCount.coerceAtLeast(1)
    val safeSpanCount = menuSpanCount.coerceIn(1, MAX_HISTORY_MENU_SPAN_COUNT)
    // Rounds up so a partially filled last row is counted.
    return (safeItemCount + safeSpanCount - 1) / safeSpanCount
}

private const val MAX_HISTORY_MENU_SPAN_COUNT = 5
