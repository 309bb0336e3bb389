package com.renbenix.obtenix.client.bothdeviceandphone.rtc.callstats.networkquality

// 文件说明：两人视频单人通话画质自适应处理结果数据结构。保存质量等级、动作名称和原因描述。
data class TwoPartyVideoQualityProcessResult(
    val level: TwoPartyVideoQualityLevel,
    val action: String,
    val reason: String
)
