/*
 * Adds a startTs tiebreak behind another comparator, which is used only when the wrapped
 * comparator returns zero.
 */
package com.renbenix.obtenix.phone.devicebehaviorledger

import java.util.Comparator

internal class ThenByStartTsDescending(
    private val previous: Comparator<PeaceActivityLedgerDisplayMapper.NormalDisplayItem>,
) : Comparator<PeaceActivityLedgerDisplayMapper.NormalDisplayItem> {
    override fun compare(
        o1: PeaceActivityLedgerDisplayMapper.NormalDisplayItem,
        o2: PeaceActivityLedgerDisplayMapper.NormalDisplayItem,
    ): Int {
        val first = previous.compare(o1, o2)
        if (first != 0) {
            return first
        }
        // Swapping o2 and o1 puts the later startTs first.
        return compareValues(o2.startTs, o1.startTs)
    }
}
