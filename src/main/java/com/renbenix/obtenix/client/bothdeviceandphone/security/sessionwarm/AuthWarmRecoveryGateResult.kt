/*
 * Outcomes of awaitWarmRecoveryGate; NOT_WARM means no wait took place.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.security.sessionwarm

enum class AuthWarmRecoveryGateResult {
    NOT_WARM,
    ACCEPTED,
    REJECTED,
    TIMEOUT,
    NO_LONGER_WARM,
}
