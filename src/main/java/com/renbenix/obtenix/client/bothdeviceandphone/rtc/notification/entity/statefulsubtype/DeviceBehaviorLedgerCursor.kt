/*
 * Paging position made of a timestamp, an id and an optional sort key.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype

data class DeviceBehaviorLedgerCursor(
    var ts: Long = 0L,
    var id: String = "",
    var sortKey: DeviceBehaviorLedgerSortKey? = null
)
