package com.renbenix.obtenix.phone.rtc.call.anti_feedback

/**
 * 首次拨出时的应用安装时间
 */
data class FirstCallInstallTimes(
    val firstInstallTimeMs: Long,
    val lastUpdateTimeMs: Long
)
