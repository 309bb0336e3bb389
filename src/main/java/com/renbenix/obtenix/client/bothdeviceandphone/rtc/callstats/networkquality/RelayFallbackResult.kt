/*
 * Pairs an outcome with a free-text reason tag and is passed from the controller through the
 * resolver. As a data class, its equality compares both fields.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.callstats.networkquality

data class RelayFallbackResult(
    val outcome: RelayFallbackOutcome,
    val reason: String
) {
    /**
     * One factory per outcome, so callers need not name the enum value; each stores the given
     * reason unchanged.
     */
    companion object {
        fun none(reason: String): RelayFallbackResult = RelayFallbackResult(RelayFallbackOutcome.NONE, reason)
        fun skipped(reason: String): RelayFallbackResult = RelayFallbackResult(RelayFallbackOutcome.SKIPPED, reason)
        fun requested(reason: String): RelayFallbackResult = RelayFallbackResult(RelayFallbackOutcome.REQUESTED, reason)
        fun succeeded(reason: String): RelayFallbackResult = RelayFallbackResult(RelayFallbackOutcome.SUCCEEDED, reason)
        fun failed(reason: String): RelayFallbackResult = RelayFallbackResult(RelayFallbackOutcome.FAILED, reason)
        fun alreadyHandled(reason: String): RelayFallbackResult =
            RelayFallbackResult(RelayFallbackOutcome.ALREADY_HANDLED, reason)
    }
}
