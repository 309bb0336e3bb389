/*
 * Lock states for a history menu item; only LOCKED and UNLOCKED allow toggling.
 */
package com.renbenix.obtenix.phone.ui.fragment.history

enum class HistoryLockMenuStatus {
    UNKNOWN,
    UNLOCKED,
    LOCKED,
    OPERATING,
}
