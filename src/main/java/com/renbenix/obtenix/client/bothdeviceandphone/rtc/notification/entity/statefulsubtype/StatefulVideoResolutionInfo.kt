package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype

/**
 * Every field is mutable. supported starts true, while the error fields start null.
 */
data class StatefulVideoResolutionInfo(
    var supported: Boolean = true,
    var videoResolution: String? = null,
    /**
     * 仅视频 state 中透出的 capability 补充字段：
     * - true：当前运行时明确支持 callerturn 选路
     * - false：当前运行时明确不支持 callerturn 选路
     * - null：未声明，供调用端按版本兼容回退
     */
    var callerTurnProbeSelectSupported: Boolean? = null,
    var errorCode: String? = null,
    var errorMessage: String? = null
)
