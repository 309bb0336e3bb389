/*
 * Reads MQTT connection state, physical connectivity and the current time in milliseconds.
 */
package com.renbenix.obtenix.phone.rtc.call

/**
 * 手机端 MQTT 等待视频呼叫依赖的状态读取器。
 */
interface PhoneMqttReadyVideoCallStateReader {
    fun isMqttConnected(): Boolean

    fun isPhysicalConnectivityOK(): Boolean

    fun nowMs(): Long
}
