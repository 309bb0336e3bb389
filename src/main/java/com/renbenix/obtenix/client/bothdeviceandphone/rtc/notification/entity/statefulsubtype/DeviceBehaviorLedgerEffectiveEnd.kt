/*
 * An end timestamp with two flags; by default it is valid and overlaps.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype

data class DeviceBehaviorLedgerEffectiveEnd(
    val endTs: Long,
    val invalidEndTs: Boolean = false,
    val overlapsWindow: Boolean = true
)
