/*
 * Lists the outcomes a retrying signal queue reports; IceCandidateSignalDeliveryManager logs
 * ATTEMPT_FAILED and all DROPPED_ types as warnings.
 */
package com.renbenix.obtenix.client.common.rtc.callsignaling

enum class RetryingSignalDeliveryEventType {
    ENQUEUED,
    RETRY_REQUESTED,
    ATTEMPT_FAILED,
    DELIVERED,
    DUPLICATE_PENDING,
    DUPLICATE_DELIVERED,
    DROPPED_INACTIVE_SESSION,
    DROPPED_EXPIRED,
    DROPPED_OVERFLOW,
    SESSION_REPLACED,
    CLEARED,
}
