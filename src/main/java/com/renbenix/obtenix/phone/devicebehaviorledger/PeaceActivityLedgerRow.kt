/*
 * Holds one ledger row's display text, category, optional tap action and compact flag.
 */
package com.renbenix.obtenix.phone.devicebehaviorledger

data class PeaceActivityLedgerRow(
    val id: String?,
    val title: String,
    val subtitle: String,
    val category: PeaceActivityLedgerDisplayCategory,
    val action: PeaceActivityLedgerRowAction? = null,
    val compact: Boolean = false,
)
