/*
 * Runs a task after a delay and returns a handle that can cancel it.
 */
package com.renbenix.obtenix.phone.rtc.call

/**
 * 手机端 MQTT 等待视频呼叫延迟调度器。
 */
interface PhoneMqttReadyVideoCallScheduler {
    fun schedule(
        delayMs: Long,
        task: () -> Unit
    ): PhoneMqttReadyVideoCallScheduledTask
}
