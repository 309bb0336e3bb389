/*
 * Six named error values; declaration order fixes each constant's ordinal.
 */
package com.renbenix.obtenix.phone.devicebehaviorledger

enum class PeaceActivityReplayError {
    NO_VIDEO,
    EXPIRED,
    FETCH_FAILED,
    SIGNATURE_FAILED,
    VIDEO_LOAD_FAILED,
    FRESH_RETRY_UNAVAILABLE
}
