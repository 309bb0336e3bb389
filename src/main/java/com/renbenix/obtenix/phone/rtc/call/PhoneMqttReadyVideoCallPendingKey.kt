package com.renbenix.obtenix.phone.rtc.call

/**
 * 手机端 MQTT 等待视频呼叫待处理请求的标识。
 */
data class PhoneMqttReadyVideoCallPendingKey(
    val friendId: Long,
    val callWay: Int = 1
)
