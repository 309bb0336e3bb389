package com.renbenix.obtenix.client.bothdeviceandphone.rtc.callstats.networkquality

// 文件说明：两人视频单人通话画质自适应网络等级数据结构。描述当前采样周期触发或恢复判定的信号强度。
data class TwoPartyVideoQualityNetworkSignal(
    val lightCount: Int,
    val severeCount: Int,
    val l1Candidate: Boolean,
    val l2Candidate: Boolean,
    val stable: Boolean,
    val sourceOrCpuLimited: Boolean
)
