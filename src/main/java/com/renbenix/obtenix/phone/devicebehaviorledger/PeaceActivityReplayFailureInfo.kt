/*
 * Carries a failure kind plus optional diagnostics; absent ones stay null, and elapsedMs defaults
 * to 0.
 */
package com.renbenix.obtenix.phone.devicebehaviorledger

data class PeaceActivityReplayFailureInfo(
    val kind: PeaceActivityReplayFailureKind,
    val retCode: Int? = null,
    val elapsedMs: Long = 0L,
    val httpCode: Int? = null,
    val exceptionClass: String? = null,
)
