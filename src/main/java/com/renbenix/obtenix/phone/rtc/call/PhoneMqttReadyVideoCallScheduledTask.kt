package com.renbenix.obtenix.phone.rtc.call

/**
 * 手机端 MQTT 等待视频呼叫延迟任务句柄。
 */
interface PhoneMqttReadyVideoCallScheduledTask {
    /**
     * Stops the delayed task if it has not yet run.
     */
    fun cancel()
}
