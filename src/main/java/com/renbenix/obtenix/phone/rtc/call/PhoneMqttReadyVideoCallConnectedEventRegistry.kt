/*
 * Takes a callback for connection completion and removes it again through unregister.
 */
package com.renbenix.obtenix.phone.rtc.call

/**
 * 手机端 MQTT 等待视频呼叫的连接完成订阅点。
 */
interface PhoneMqttReadyVideoCallConnectedEventRegistry {
    fun register(onConnected: () -> Unit)

    fun unregister()
}
