/*
 * Holds a ledger filter and a time window whose bounds may be missing.
 */
package com.renbenix.obtenix.phone.devicebehaviorledger

data class PeaceActivityReplayDisplayGateQuerySpec(
    val filter: String,
    val fromTs: Long?,
    val toTs: Long?
)
