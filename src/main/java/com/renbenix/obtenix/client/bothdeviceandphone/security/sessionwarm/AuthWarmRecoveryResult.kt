/*
 * Sealed outcome of a warm-session recovery attempt: accepted, rejected, fallback scheduled or
 * retryable, each carrying a reason string.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.security.sessionwarm

internal sealed class AuthWarmRecoveryResult {
    data class Accepted(val reason: String) : AuthWarmRecoveryResult()

    data class Rejected(val reason: String) : AuthWarmRecoveryResult()

    data class FallbackScheduled(val reason: String) : AuthWarmRecoveryResult()

    data class Retryable(val reason: String) : AuthWarmRecoveryResult()
}
