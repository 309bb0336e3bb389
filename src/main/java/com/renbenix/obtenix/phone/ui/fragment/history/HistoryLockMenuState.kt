/*
 * Turns a lock bitmask into a LOCKED or UNLOCKED menu state and gates toggling, so that no item
 * can be toggled while any target has an operation in flight.
 */
package com.renbenix.obtenix.phone.ui.fragment.history

fun buildHistoryLockMenuUiState(boxAppLock: Int, target: HistoryLockMenuTarget): HistoryLockMenuUiState {
    val status = if (target.isLocked(boxAppLock)) {
        HistoryLockMenuStatus.LOCKED
    } else {
        HistoryLockMenuStatus.UNLOCKED
    }
    return HistoryLockMenuUiState(status = status)
}

fun canToggleHistoryLockMenuItem(
    uiState: HistoryLockMenuUiState,
    activeOperationTarget: HistoryLockMenuTarget?,
): Boolean {
    if (activeOperationTarget != null) {
        return false
    }
    return uiState.canToggle
}

fun shouldNotifyHistoryLockMenuRefresh(
    target: HistoryLockMenuTarget,
    refreshedBoxAppLock: Int,
    shouldLock: Boolean,
): Boolean {
    // True only when the refreshed bitmask already shows the requested state. For example,
    // shouldLock true with the target now locked gives true.
    return target.isLocked(refreshedBoxAppLock) == shouldLock
}
