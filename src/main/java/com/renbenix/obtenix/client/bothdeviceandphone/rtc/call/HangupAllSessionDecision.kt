/*
 * Pairs a choice to end the session with a reason string; end and ignore build it with
 * shouldEndSession true and false.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.call

data class HangupAllSessionDecision(
    val shouldEndSession: Boolean,
    val reason: String
) {
    companion object {
        fun end(reason: String): HangupAllSessionDecision = HangupAllSessionDecision(true, reason)

        fun ignore(reason: String): HangupAllSessionDecision =
            HangupAllSessionDecision(false, reason)
    }
}
