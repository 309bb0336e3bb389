package com.renbenix.obtenix.phone.devicebehaviorledger

import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.DeviceBehaviorLedgerRecordDto

/**
 * 本地账本行和游标一起返回。
 */
data class DeviceBehaviorLedgerLocalRecord(
    val record: DeviceBehaviorLedgerRecordDto,
    val cursor: String?
)
