/*
 * Gates relay fallback on route-quality decisions. Only a P2P_BAD decision reaches the supplied
 * RelayFallbackAction, and only once until reset(). The action's result is returned unchanged,
 * provided its outcome is SKIPPED, REQUESTED or FAILED.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.callstats.networkquality

class CallRouteQualityRelayFallbackController {

    // Relay fallback is requested at most once until reset() is called.
    private var relayFallbackHandled: Boolean = false

    fun reset() {
        relayFallbackHandled = false
    }

    fun onDecision(
        decision: CallRouteQualityEvaluator.Decision,
        action: RelayFallbackAction
    ): RelayFallbackResult {
        if (decision.state != CallRouteQualityState.P2P_BAD) {
            return RelayFallbackResult.none("not_p2p_bad")
        }

        if (relayFallbackHandled) {
            return RelayFallbackResult.alreadyHandled("already_handled")
        }

        // Set before the action runs, so a throwing action or a rejected outcome still counts as
        // handled until reset().
        relayFallbackHandled = true

        val result = action.requestRelayFallback(decision)

        require(
            result.outcome in setOf(
                RelayFallbackOutcome.SKIPPED,
                RelayFallbackOutcome.REQUESTED,
                RelayFallbackOutcome.FAILED
            )
        ) {
            "Relay fallback action returned invalid outcome: ${result.outcome}"
        }

        return result
    }
}
