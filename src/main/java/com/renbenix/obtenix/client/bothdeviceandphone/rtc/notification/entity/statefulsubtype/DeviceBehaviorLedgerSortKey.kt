/*
 * Bundles four read-only values; equality covers all of them, but no ordering is defined here.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype

data class DeviceBehaviorLedgerSortKey(
    val displaySortTs: Long,
    val categoryPriority: Int,
    val ts: Long,
    val stableId: String,
)
