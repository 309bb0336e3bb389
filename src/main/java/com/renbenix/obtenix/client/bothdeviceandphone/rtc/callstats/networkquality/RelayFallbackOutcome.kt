/*
 * SUCCEEDED comes from the resolver; the controller builds NONE and ALREADY_HANDLED itself.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.callstats.networkquality

enum class RelayFallbackOutcome {
    NONE,
    SKIPPED,
    REQUESTED,
    SUCCEEDED,
    FAILED,
    ALREADY_HANDLED
}
