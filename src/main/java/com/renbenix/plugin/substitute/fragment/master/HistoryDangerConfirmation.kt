/*
 * Confirmation styles that HistoryDangerActionPolicy.confirmationFor returns.
 */
package com.renbenix.plugin.substitute.fragment.master

internal enum class HistoryDangerConfirmation {
    ADMIN_TWO_STAGE_CONFIRMATION,
    ADMIN_ORIGINAL_TOAST,
    FRIEND_STANDARD_CONFIRMATION
}
