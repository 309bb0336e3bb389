/*
 * One filter choice: its key, display label and selection state.
 */
package com.renbenix.obtenix.phone.devicebehaviorledger

data class PeaceActivityLedgerFilterOption(
    val filter: String,
    val label: String,
    val selected: Boolean,
)
