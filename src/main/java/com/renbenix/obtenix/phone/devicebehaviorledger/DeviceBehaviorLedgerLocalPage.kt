package com.renbenix.obtenix.phone.devicebehaviorledger

import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.DeviceBehaviorLedgerProtocol
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.DeviceBehaviorLedgerRecordDto

/**
 * 本地设备行为账本分页，每条记录附带协议 cursor。
 */
data class DeviceBehaviorLedgerLocalPage(
    val records: List<DeviceBehaviorLedgerRecordDto>,
    val nextCursor: String?,
    val hasMore: Boolean,
    val rows: List<DeviceBehaviorLedgerLocalRecord> = records.map { DeviceBehaviorLedgerLocalRecord(record = it, cursor = DeviceBehaviorLedgerProtocol.buildCursor(DeviceBehaviorLedgerProtocol.sortKey(it.ts, it.et, it.cat, it.type, it.id, System.currentTimeMillis(), System.currentTimeMillis()))) }
)
