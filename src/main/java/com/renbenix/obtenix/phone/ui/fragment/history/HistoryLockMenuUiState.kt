/*
 * UI state for one lock menu item; a toggle is allowed only while the status is LOCKED or
 * UNLOCKED.
 */
package com.renbenix.obtenix.phone.ui.fragment.history

data class HistoryLockMenuUiState(
    val status: HistoryLockMenuStatus,
) {
    val canToggle: Boolean
        get() = status == HistoryLockMenuStatus.LOCKED || status == HistoryLockMenuStatus.UNLOCKED
}
