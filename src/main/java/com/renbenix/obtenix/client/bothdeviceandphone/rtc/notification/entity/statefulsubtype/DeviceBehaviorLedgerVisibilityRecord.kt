/*
 * Holds a record as the visibility rules see it, with a numeric start ts and an end time et kept
 * as text that the rules use only when it parses as a number.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype

internal data class DeviceBehaviorLedgerVisibilityRecord(
    val id: String?,
    val ts: Long,
    val et: String?,
    val cat: String?,
    val type: String?,
    val actor: String?,
)
