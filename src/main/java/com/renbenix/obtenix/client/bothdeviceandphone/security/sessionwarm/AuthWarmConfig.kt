/*
 * Holds mutable feature switches that AuthSessionWarmStarter reads or that its resetForTest sets,
 * plus timing constants in milliseconds for the gate, the restore window and the jitter ranges.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.security.sessionwarm

object AuthWarmConfig {
    var authWarmKeepAliveEnabled: Boolean = false
    var authWarmSecureSnapshotEnabled: Boolean = false
    var authWarmRecoveryV2Enabled: Boolean = true
    var authWarmFallbackStormShedEnabled: Boolean = true
    var authWarmNetworkTipSuppressEnabled: Boolean = true

    const val GATE_TIMEOUT_MS = 3_000L
    const val GATE_POLL_INTERVAL_MS = 50L
    const val RESTORED_UNVERIFIED_WINDOW_MS = 180_000L
    const val NETWORK_TIP_RECENT_ACCEPTED_WINDOW_MS = 60_000L
    const val STARTUP_REBIND_JITTER_MAX_MS = 30_000L
    const val FALLBACK_FAST_JITTER_MAX_MS = 5_000L
    const val FALLBACK_STORM_SHED_MIN_MS = 60_000L
    const val FALLBACK_STORM_SHED_MAX_MS = 600_000L
}
