/*
 * Outcome of one completion call, with the timeout flag at that moment.
 */
package com.renbenix.obtenix.client.common.rtc.mqtt

internal data class MqttPublishCompletionResult(
    val completeAccepted: Boolean?,
    val attemptTimedOut: Boolean,
)
