/*
 * Rules for a dangerous history action, with no side effects. They pick the confirmation style and
 * drive the admin warning countdown. A caller takes warningDeadline of its start time, shows
 * warningRemainingSeconds, and allows continuing once canContinueWarning is true.
 */
package com.renbenix.plugin.substitute.fragment.master

internal object HistoryDangerActionPolicy {
    const val ADMIN_WARNING_WAIT_MILLIS = 10_000L

    fun confirmationFor(
        isDeviceAdminPage: Boolean,
        adminDeviceCount: Int,
        isCurrentDeviceOnline: Boolean
    ): HistoryDangerConfirmation {
        if (!isDeviceAdminPage) return HistoryDangerConfirmation.FRIEND_STANDARD_CONFIRMATION
        // Two stages only on the admin page, with more than one admin device and the current
        // device offline.
        if (adminDeviceCount > 1 && !isCurrentDeviceOnline) {
            return HistoryDangerConfirmation.ADMIN_TWO_STAGE_CONFIRMATION
        }
        return HistoryDangerConfirmation.ADMIN_ORIGINAL_TOAST
    }

    fun warningRemainingSeconds(nowMillis: Long, deadlineMillis: Long): Int {
        val remaining = (deadlineMillis - nowMillis).coerceAtLeast(0L)
        // Rounds up, so 1 ms left shows 1, 10000 ms shows 10, and past the deadline shows 0.
        return ((remaining + 999L) / 1000L).toInt()
    }

    fun isExactConfirmation(input: String, expectedText: String): Boolean {
        // Exact match; case and whitespace count.
        return input == expectedText
    }

    fun canContinueWarning(nowMillis: Long, deadlineMillis: Long): Boolean {
        return nowMillis >= deadlineMillis
    }

    fun warningDeadline(startedAtMillis: Long): Long {
        return startedAtMillis + ADMIN_WARNING_WAIT_MILLIS
    }
}
