/*
 * Ledger rows grouped under one date, with a numeric key and label.
 */
package com.renbenix.obtenix.phone.devicebehaviorledger

data class PeaceActivityLedgerSection(
    val dateKey: Long,
    val dateLabel: String,
    val rows: List<PeaceActivityLedgerRow>,
)
