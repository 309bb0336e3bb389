/*
 * Adds a sortPriority tiebreak behind another comparator, which is consulted only when the
 * previous comparator reports a tie.
 */
package com.renbenix.obtenix.phone.devicebehaviorledger

import java.util.Comparator

internal class ThenBySortPriorityDescending(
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
        // Swapping o2 and o1 puts the higher sortPriority first.
        return compareValues(o2.sortPriority, o1.sortPriority)
    }
}
