/*
 * Advances a pending fallback result once relay selection and post-check timing are known. The
 * final outcomes NONE, SUCCEEDED and ALREADY_HANDLED pass through unchanged.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.callstats.networkquality

object RelayFallbackResultResolver {

    fun reconcile(
        current: RelayFallbackResult,
        relaySelected: Boolean,
        postCheckDue: Boolean
    ): RelayFallbackResult {
        return when (current.outcome) {
            RelayFallbackOutcome.NONE,
            RelayFallbackOutcome.SUCCEEDED,
            RelayFallbackOutcome.ALREADY_HANDLED -> current

            RelayFallbackOutcome.SKIPPED,
            RelayFallbackOutcome.REQUESTED,
            RelayFallbackOutcome.FAILED -> {
                when {
                    // A selected relay wins over everything, even a prior FAILED, turning it into
                    // SUCCEEDED.
                    relaySelected -> RelayFallbackResult.succeeded(
                        reason = "relay_selected"
                    )

                    // Only REQUESTED turns into FAILED when the post-check is due; SKIPPED stays
                    // as it is.
                    current.outcome == RelayFallbackOutcome.REQUESTED && postCheckDue -> RelayFallbackResult.failed(
                        reason = "postcheck_no_relay"
                    )

                    else -> current
                }
            }
        }
    }
}
