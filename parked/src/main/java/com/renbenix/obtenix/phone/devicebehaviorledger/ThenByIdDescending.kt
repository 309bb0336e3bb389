/*
 * Adds an id tiebreak behind another comparator. The previous result is returned unless it is
 * zero, and only then are items ordered by id descending.
 */
package com.renbenix.obtenix.phone.devicebehaviorledger

import java.util.Comparator

internal class ThenByIdDescending(
    private val previous: Comparator<PeaceActivityLedgerDisplayMapper.NormalDisplayItem>,
) : Comparator<PeaceActivityLedgerDisplayMapper.NormalDisplayItem> {
    override fun compare(
        o1: PeaceActivityLedgerDisplayMapper.NormalDisplayItem,
        o2: PeaceActivityLedgerDisplayMapper.NormalDisplayItem,
    ): Int {
        // The wrapped comparator runs first, so the nesting order of these wrappers decides which
        // key is primary.
        val first = previous.compare(o1, o2)
        if (first != 0) {
            return first
        }
        // A missing id sorts as an empty string.
        return compareValues(o2.id.orEmpty(), o1.id.orEmpty())
    }
}
