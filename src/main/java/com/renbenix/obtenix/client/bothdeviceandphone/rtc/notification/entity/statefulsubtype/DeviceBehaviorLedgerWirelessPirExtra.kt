package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype

/** 无线人体感应事件 extra */
data class DeviceBehaviorLedgerWirelessPirExtra(
    var version: Int = 1,
    var rooms: List<String> = emptyList(),
    var roomCounts: Map<String, Int> = emptyMap(),
    var lastTriggerTs: Long? = null,
    var deviceIds: List<String> = emptyList(),
)
