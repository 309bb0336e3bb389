/*
 * Invoked by the controller on P2P_BAD; must return SKIPPED, REQUESTED or FAILED.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.callstats.networkquality

interface RelayFallbackAction {
    fun requestRelayFallback(
        decision: CallRouteQualityEvaluator.Decision
    ): RelayFallbackResult
}
