package com.renbenix.obtenix.client.common.rtc.callping

/**
 * 单个探测包的结果
 */
data class TurnProbePacketResult(
    val success: Boolean,
    val rttMs: Long?,
    val error: String?
)
