package com.renbenix.obtenix.client.bothdeviceandphone.rtc.callstats.networkquality

// 文件说明：两人视频单人通话画质自适应运行时数据结构。保存当前质量等级、恢复时间戳和最近动作状态。
data class TwoPartyVideoQualityRuntimeSnapshot(
    val currentLevel: TwoPartyVideoQualityLevel,
    val heldLowLevel: Boolean,
    val lastRestoredToL0AtMs: Long,
    val lastDowngradeAtMs: Long,
    val lastActionAtMs: Long
)
