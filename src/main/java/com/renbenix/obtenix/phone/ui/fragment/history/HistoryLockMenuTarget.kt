/*
 * Maps each lockable menu entry to its menu operation type and lock bit. It answers whether that
 * entry is locked by passing the bitmask to BoxAppLockHelper.
 */
package com.renbenix.obtenix.phone.ui.fragment.history

import com.renbenix.obtenix.boxapp.BoxAppLockHelper

enum class HistoryLockMenuTarget(val menuOpType: Int, val lockBit: Int) {
    PERSONAL_CENTER(15, 1),
    TREASURE_BOX(16, 4);

    fun isLocked(boxAppLock: Int): Boolean {
        return when (this) {
            PERSONAL_CENTER -> BoxAppLockHelper.isPersonalCenterLocked(boxAppLock)
            TREASURE_BOX -> BoxAppLockHelper.isTreasureBoxLocked(boxAppLock)
        }
    }

    companion object {
        fun fromMenuOpType(menuOpType: Int): HistoryLockMenuTarget? {
            // Returns null for any operation type other than 15 or 16, so callers must handle
            // unknown menu entries.
            return values().firstOrNull { it.menuOpType == menuOpType }
        }
    }
}
