/*
 * Holds the result of a voice control policy check as an allowed flag and a reason string. The
 * allow and deny factories build each case without passing the flag by hand.
 */
package com.renbenix.obtenix.voicecontrol.policy

data class VoiceControlPolicyDecision(
    val allowed: Boolean,
    val reason: String
) {
    companion object {
        fun allow(reason: String): VoiceControlPolicyDecision {
            return VoiceControlPolicyDecision(
                allowed = true,
                reason = reason
            )
        }

        fun deny(reason: String): VoiceControlPolicyDecision {
            return VoiceControlPolicyDecision(
                allowed = false,
                reason = reason
            )
        }
    }
}
