/*
 * Maps a snapshot to one action through ordered checks. Stale callbacks come first, then states
 * where recovery must not run, then whether startup is stale, then whether the peer can see it.
 * Because of this order, a mismatched generation yields IGNORE_LATE_CALLBACK even when the session
 * is not in a call.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.call

object RtcStartupRecoveryPolicy {
    /**
     * Serves as both the watchdog delay and the elapsed-time threshold in decide.
     */
    const val STARTUP_TIMEOUT_MS = 60_000L

    /**
     * These reasons count as failures at any elapsed time and are matched exactly against
     * snapshot.reason.
     */
    private val explicitFailureReasons = setOf(
        "init_call_false",
        "ice_server_null",
        "ice_server_empty",
        "group_id_changed",
        "create_fragment_null",
        "fragment_create_null",
        "binding_released",
        "call_cancelled_before_init",
        "call_hung_up",
        "target_invalid",
        "target_changed",
        "monitoring_init_failed",
        "screen_sharing_rtc_init_failed",
        "closing_requested_repeated"
    )

    fun decide(snapshot: RtcStartupRecoverySnapshot): RtcStartupRecoveryDecision {
        if (snapshot.expectedGeneration != null
            && snapshot.expectedGeneration != snapshot.generation
        ) {
            return RtcStartupRecoveryDecision(
                RtcStartupRecoveryAction.IGNORE_LATE_CALLBACK,
                "generation_mismatch"
            )
        }
        val expectedGroupId = snapshot.expectedGroupId?.takeIf { it.isNotBlank() }
        // A blank id on either side skips this check, so only two known, differing ids count as a
        // mismatch.
        if (expectedGroupId != null && snapshot.groupId.isNotBlank() && expectedGroupId != snapshot.groupId) {
            return RtcStartupRecoveryDecision(
                RtcStartupRecoveryAction.IGNORE_LATE_CALLBACK,
                "group_id_mismatch"
            )
        }
        if (!snapshot.isInCallSession) {
            return RtcStartupRecoveryDecision(
                RtcStartupRecoveryAction.NOOP,
                "not_in_call_session"
            )
        }
        if (snapshot.isCallConnected) {
            return RtcStartupRecoveryDecision(RtcStartupRecoveryAction.NOOP, "connected")
        }
        if (snapshot.isHungUp) {
            return RtcStartupRecoveryDecision(RtcStartupRecoveryAction.NOOP, "hung_up")
        }
        if (snapshot.isBusyOrMergeContext) {
            return RtcStartupRecoveryDecision(RtcStartupRecoveryAction.NOOP, "busy_or_merge")
        }
        if (snapshot.isMultipartyContext) {
            return RtcStartupRecoveryDecision(RtcStartupRecoveryAction.NOOP, "multiparty")
        }

        val explicitFailure = snapshot.reason in explicitFailureReasons
        // Elapsed time alone triggers recovery only for the preflight and watchdog reasons. For
        // example, an abort with an unlisted reason at 90,000 ms returns "startup_not_stale",
        // while a preflight at 60,000 ms returns "startup_timeout".
        val watchdogTimeout = snapshot.elapsedMs >= STARTUP_TIMEOUT_MS &&
            (snapshot.reason == "preflight_before_startup" ||
                snapshot.reason == "startup_watchdog_timeout")
        if (!explicitFailure && !watchdogTimeout) {
            return RtcStartupRecoveryDecision(
                RtcStartupRecoveryAction.NOOP,
                "startup_not_stale"
            )
        }
        // A remote cancel needs remoteVisible and an offer or answer; otherwise the startup resets
        // locally. When both conditions hold, the reason names the explicit failure rather than
        // the timeout.
        if (snapshot.remoteVisible && (snapshot.hasOffer || snapshot.hasAnswer)) {
            return RtcStartupRecoveryDecision(
                RtcStartupRecoveryAction.REMOTE_VISIBLE_CANCEL,
                "remote_visible_startup_failed"
            )
        }
        return RtcStartupRecoveryDecision(
            RtcStartupRecoveryAction.LOCAL_RESET,
            if (explicitFailure) "explicit_startup_failed" else "startup_timeout"
        )
    }
}
