/*
 * Bundles everything the ledger page renders: device name, summary, filter choices, sections,
 * paging state and an optional activity-segment subtitle.
 */
package com.renbenix.obtenix.phone.devicebehaviorledger

data class PeaceActivityLedgerPageDisplay(
    val deviceName: String,
    val summaryText: String,
    val filters: List<PeaceActivityLedgerFilterOption>,
    val sections: List<PeaceActivityLedgerSection>,
    val hasMore: Boolean,
    val nextCursor: String?,
    val activitySegmentMode: Boolean = false,
    val activitySegmentSubtitle: String? = null,
)
