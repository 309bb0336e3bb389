/*
 * Carries one ledger record; every property has a default, so it can be built empty and filled
 * later.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype

/**
 * Generated equals and hashCode cover all fourteen properties, including the nested vref object.
 */
data class DeviceBehaviorLedgerRecordDto(
    var id: String? = null,
    var ts: Long = 0,
    var et: String? = null,
    var cat: String? = null,
    var type: String? = null,
    var actor: String? = null,
    var target: String? = null,
    var cnt: String? = null,
    var replay: Boolean = false,
    var hasReplay: Boolean = false,
    var videoCount: Int? = null,
    var noReplayReason: String? = null,
    var vref: DeviceBehaviorLedgerVideoRefDto? = null,
    var extra: String? = null,
)
