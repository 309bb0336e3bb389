/*
 * Lists changed section indexes and the count of inserted sections.
 */
package com.renbenix.obtenix.phone.devicebehaviorledger

data class PeaceActivityLedgerAppendUpdatePlan(
    val changedSectionIndexes: List<Int>,
    val insertedSectionCount: Int,
)
