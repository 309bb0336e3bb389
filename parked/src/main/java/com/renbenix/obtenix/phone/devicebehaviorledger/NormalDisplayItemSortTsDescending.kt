/*
 * Orders display items by sortTs with the largest first, because compareValues is given o2 before
 * o1.
 */
package com.renbenix.obtenix.phone.devicebehaviorledger

import java.util.Comparator

internal class NormalDisplayItemSortTsDescending : Comparator<PeaceActivityLedgerDisplayMapper.NormalDisplayItem> {
    override fun compare(
        o1: PeaceActivityLedgerDisplayMapper.NormalDisplayItem,
        o2: PeaceActivityLedgerDisplayMapper.NormalDisplayItem,
    ): Int = compareValues(o2.sortTs, o1.sortTs)
}
