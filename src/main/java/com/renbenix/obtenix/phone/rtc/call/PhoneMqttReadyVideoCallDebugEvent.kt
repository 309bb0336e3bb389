package com.renbenix.obtenix.phone.rtc.call

/**
 * 手机端 MQTT 等待视频呼叫调试事件。
 */
data class PhoneMqttReadyVideoCallDebugEvent(
    val action: String,
    val friendId: Long?,
    val callWay: Int,
    val generation: Long?,
    val reason: String?,
    val mqttConnected: Boolean,
    val physicalConnectivityOK: Boolean,
    val delayMs: Long?,
    val started: Boolean?,
)
