/*
 * Summary of one publish execution, with its wait duration and completion tracker.
 */
package com.renbenix.obtenix.client.common.rtc.mqtt

internal data class MqttPublishExecution(
    val requestAccepted: Boolean,
    val result: Boolean,
    val timedOut: Boolean,
    val waitDurationMs: Long,
    val completion: MqttPublishCompletion,
)
