/*
 * Describes one delivery-queue event; the nullable fields let events lacking a session, key, value
 * or attempt still report pendingCount.
 */
package com.renbenix.obtenix.client.common.rtc.callsignaling

data class RetryingSignalDeliveryEvent<T>(
    val type: RetryingSignalDeliveryEventType,
    val sessionId: String?,
    val deliveryKey: String?,
    val value: T?,
    val attempt: Int?,
    val pendingCount: Int,
    val reason: String?,
)
