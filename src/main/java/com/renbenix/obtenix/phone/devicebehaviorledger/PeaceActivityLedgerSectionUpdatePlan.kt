/*
 * Positions of sections whose rows differ while the layout stayed the same.
 */
package com.renbenix.obtenix.phone.devicebehaviorledger

data class PeaceActivityLedgerSectionUpdatePlan(
    val changedSectionIndexes: List<Int>,
)
