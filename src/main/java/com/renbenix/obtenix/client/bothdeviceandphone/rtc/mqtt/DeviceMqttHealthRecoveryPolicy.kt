/*
 * Decides whether a device should force an MQTT recovery, based on a health snapshot, network
 * availability, call/UI busyness and a caller-held RecoveryState. decide is the regular check: it
 * rules out non-device, offline and busy cases, skips healthy or reconnecting connections, and
 * triggers for DEGRADED or recoverable mobile SUSPECT states only once the cooldown has run out.
 * nextRecoveryStateAfterTrigger advances the backoff and schedules a jittered pending trigger,
 * which decidePendingExecution re-evaluates when due and clearPendingTrigger removes.
 * resetRecoveryStateIfRecovered drops all backoff once the connection is healthy or a packet
 * arrives.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.mqtt

import com.renbenix.obtenix.client.common.rtc.mqtt.MqttHealthSnapshot
import com.renbenix.obtenix.client.common.rtc.mqtt.MqttHealthState

object DeviceMqttHealthRecoveryPolicy {
    private const val NETWORK_TYPE_NONE = "none"
    private const val NETWORK_TYPE_MOBILE = "mobile"

    /**
     * Cooldown for the first attempt; each further attempt doubles it, capped at MAX_BACKOFF_MS.
     */
    const val MOBILE_BASE_COOLDOWN_MS = 60_000L
    const val MAX_BACKOFF_MS = 10 * 60_000L
    const val MOBILE_JITTER_MIN_MS = 3_000L
    const val MOBILE_JITTER_MAX_MS = 15_000L

    const val REASON_NOT_DEVICE = "not_device"
    const val REASON_NETWORK_UNAVAILABLE = "network_unavailable"
    const val REASON_CALL_BUSY = "call_busy"
    const val REASON_HEALTHY = "healthy"
    const val REASON_RECONNECTING = "reconnecting"
    const val REASON_DEGRADED = "degraded"
    const val REASON_RECENT_PACKET_OBSERVED = "recent_packet_observed"
    const val REASON_WIFI_SUSPECT_CONSERVATIVE = "wifi_suspect_conservative"
    const val REASON_SUSPECT_MOBILE_RECOVERABLE = "suspect_mobile_recoverable"
    const val REASON_SUSPECT_MOBILE_NOT_RECOVERABLE = "suspect_mobile_not_recoverable"
    const val REASON_COOLDOWN = "cooldown"
    const val REASON_BACKOFF = "backoff"
    const val REASON_PENDING_NOT_DUE = "pending_not_due"
    const val REASON_PENDING_STALE = "pending_stale"

    /**
     * Caps backoffAttempt. Attempt 4 gives 480000 ms, and attempt 5 would give 960000 ms but is
     * capped to 600000 ms.
     */
    private const val MAX_BACKOFF_ATTEMPT = 5

    /**
     * A mobile SUSPECT snapshot needs only one of these reasons to be recoverable, and matching is
     * exact and case-sensitive.
     */
    private val RECOVERABLE_SUSPECT_REASONS = setOf(
        "lastRevPacketOld",
        "recentPublishTimeout",
        "publishTimeoutWindowHigh",
        "callbackOwnerOverwritten"
    )

    /**
     * SUPPRESS is returned only when a call or the UI is busy. Every other non-trigger outcome is
     * SKIP.
     */
    enum class Action {
        TRIGGER,
        SKIP,
        SUPPRESS
    }

    /**
     * The defaults mean never triggered: -1 marks no trigger and no pending trigger, and
     * nextAllowedAtMs 0 leaves no cooldown for any non-negative nowMs.
     */
    data class RecoveryState(
        val lastTriggerAtMs: Long = -1L,
        val backoffAttempt: Int = 0,
        val nextAllowedAtMs: Long = 0L,
        val pendingTriggerAtMs: Long = -1L
    )

    data class Input(
        val isDeviceLike: Boolean,
        val networkAvailable: Boolean,
        val snapshot: MqttHealthSnapshot,
        val callOrUiBusy: Boolean,
        val nowMs: Long,
        val recoveryState: RecoveryState
    )

    /**
     * Mirrors the snapshot fields and the cooldown so the outcome can be reported without the
     * Input.
     */
    data class Decision(
        val action: Action,
        val reason: String,
        val mqttState: MqttHealthState,
        val mqttReasons: List<String>,
        val networkType: String,
        val cooldownRemainingMs: Long,
        val backoffAttempt: Int
    )

    /**
     * Device and network checks run before the busy check, so an offline device reports SKIP
     * rather than SUPPRESS.
     */
    fun decide(input: Input): Decision {
        if (!input.isDeviceLike) {
            return input.toDecision(Action.SKIP, REASON_NOT_DEVICE)
        }
        /**
         * A snapshot whose networkType is "none" counts as offline even when networkAvailable is
         * true.
         */
        if (!input.networkAvailable || input.snapshot.networkType == NETWORK_TYPE_NONE) {
            return input.toDecision(Action.SKIP, REASON_NETWORK_UNAVAILABLE)
        }

        if (input.callOrUiBusy) {
            return input.toDecision(Action.SUPPRESS, REASON_CALL_BUSY)
        }

        return when (input.snapshot.state) {
            MqttHealthState.HEALTHY -> input.toDecision(Action.SKIP, REASON_HEALTHY)
            MqttHealthState.RECONNECTING -> input.toDecision(Action.SKIP, REASON_RECONNECTING)
            MqttHealthState.DEGRADED -> triggerOrWait(input = input, triggerReason = REASON_DEGRADED)
            MqttHealthState.SUSPECT -> decideSuspect(input = input)
        }
    }

    /**
     * Unlike decide, this path has no cooldown check. The trigger that scheduled it already set
     * nextAllowedAtMs a full cooldown ahead, for example 60000 ms against a pending time of 3000
     * to 15000 ms, so checking the cooldown would always skip.
     */
    fun decidePendingExecution(input: Input): Decision {
        val pendingAtMs = input.recoveryState.pendingTriggerAtMs
        // A negative time means the pending trigger was cleared or never set.
        if (pendingAtMs < 0L) {
            return input.toDecision(Action.SKIP, REASON_PENDING_STALE)
        }
        if (input.nowMs < pendingAtMs) {
            return input.toDecision(Action.SKIP, REASON_PENDING_NOT_DUE)
        }
        if (!input.isDeviceLike) {
            return input.toDecision(Action.SKIP, REASON_NOT_DEVICE)
        }
        if (!input.networkAvailable || input.snapshot.networkType == NETWORK_TYPE_NONE) {
            return input.toDecision(Action.SKIP, REASON_NETWORK_UNAVAILABLE)
        }
        if (input.callOrUiBusy) {
            return input.toDecision(Action.SUPPRESS, REASON_CALL_BUSY)
        }

        return when (input.snapshot.state) {
            MqttHealthState.HEALTHY -> input.toDecision(Action.SKIP, REASON_HEALTHY)
            MqttHealthState.RECONNECTING -> input.toDecision(Action.SKIP, REASON_RECONNECTING)
            MqttHealthState.DEGRADED -> {
                input.toDecision(Action.TRIGGER, REASON_DEGRADED)
            }
            MqttHealthState.SUSPECT -> decidePendingSuspect(input)
        }
    }

    /**
     * Example: attempt 2 at nowMs 100000 with jitter 20000 becomes attempt 3, with a 240000 ms
     * cooldown, nextAllowedAtMs 340000 and a jitter clamped to 15000, giving pendingTriggerAtMs
     * 115000.
     */
    fun nextRecoveryStateAfterTrigger(
        current: RecoveryState,
        nowMs: Long,
        jitterMs: Long
    ): RecoveryState {
        val nextAttempt = (current.backoffAttempt + 1).coerceIn(1, MAX_BACKOFF_ATTEMPT)
        val cooldownMs = cooldownMsForAttempt(nextAttempt)
        val safeJitter = jitterMs.coerceIn(MOBILE_JITTER_MIN_MS, MOBILE_JITTER_MAX_MS)
        return RecoveryState(
            lastTriggerAtMs = nowMs,
            backoffAttempt = nextAttempt,
            nextAllowedAtMs = nowMs + cooldownMs,
            pendingTriggerAtMs = nowMs + safeJitter
        )
    }

    /**
     * Clears only when the times match, so a call carrying an older pending time leaves a newer
     * pending trigger intact.
     */
    fun clearPendingTrigger(current: RecoveryState, pendingTriggerAtMs: Long): RecoveryState {
        return if (current.pendingTriggerAtMs == pendingTriggerAtMs) {
            current.copy(pendingTriggerAtMs = -1L)
        } else {
            current
        }
    }

    fun hasPendingTrigger(state: RecoveryState): Boolean {
        return state.pendingTriggerAtMs >= 0L
    }

    fun resetRecoveryStateIfRecovered(
        snapshot: MqttHealthSnapshot,
        current: RecoveryState,
        newPacketObserved: Boolean = false
    ): RecoveryState {
        // A state that has never triggered is returned unchanged.
        if (current.backoffAttempt <= 0) return current
        // Returning defaults also clears any pending trigger and the cooldown.
        if (snapshot.state == MqttHealthState.HEALTHY || newPacketObserved) {
            return RecoveryState()
        }
        return current
    }

    /**
     * Attempts of 1 or less, including 0 and negatives, all yield the base 60000 ms.
     */
    fun cooldownMsForAttempt(attempt: Int): Long {
        val exp = (attempt - 1).coerceAtLeast(0)
        var cooldownMs = MOBILE_BASE_COOLDOWN_MS
        repeat(exp) {
            cooldownMs = (cooldownMs * 2).coerceAtMost(MAX_BACKOFF_MS)
        }
        return cooldownMs
    }

    private fun decideSuspect(input: Input): Decision {
        // Every non-mobile type skips here, not just Wi-Fi.
        if (input.snapshot.networkType != NETWORK_TYPE_MOBILE) {
            return input.toDecision(Action.SKIP, REASON_WIFI_SUSPECT_CONSERVATIVE)
        }
        if (!hasRecoverableSuspectReason(input.snapshot.reasons)) {
            return input.toDecision(Action.SKIP, REASON_SUSPECT_MOBILE_NOT_RECOVERABLE)
        }
        return triggerOrWait(input = input, triggerReason = REASON_SUSPECT_MOBILE_RECOVERABLE)
    }

    private fun decidePendingSuspect(input: Input): Decision {
        if (input.snapshot.networkType != NETWORK_TYPE_MOBILE) {
            return input.toDecision(Action.SKIP, REASON_WIFI_SUSPECT_CONSERVATIVE)
        }
        if (!hasRecoverableSuspectReason(input.snapshot.reasons)) {
            return input.toDecision(Action.SKIP, REASON_SUSPECT_MOBILE_NOT_RECOVERABLE)
        }
        return input.toDecision(Action.TRIGGER, REASON_SUSPECT_MOBILE_RECOVERABLE)
    }

    /**
     * Shared by DEGRADED and recoverable mobile SUSPECT inside decide.
     */
    private fun triggerOrWait(
        input: Input,
        triggerReason: String
    ): Decision {
        val cooldownRemainingMs = cooldownRemainingMs(input)
        if (cooldownRemainingMs > 0L) {
            // Attempts 0 and 1 report cooldown, and later attempts report backoff, although both
            // just wait for nextAllowedAtMs.
            val reason = if (input.recoveryState.backoffAttempt <= 1) {
                REASON_COOLDOWN
            } else {
                REASON_BACKOFF
            }
            return input.toDecision(Action.SKIP, reason)
        }
        return input.toDecision(Action.TRIGGER, triggerReason)
    }

    /**
     * Copies the snapshot reasons into a new list and recomputes the remaining cooldown from
     * nowMs.
     */
    private fun Input.toDecision(action: Action, reason: String): Decision {
        return Decision(
            action = action,
            reason = reason,
            mqttState = snapshot.state,
            mqttReasons = snapshot.reasons.toList(),
            networkType = snapshot.networkType,
            cooldownRemainingMs = cooldownRemainingMs(this),
            backoffAttempt = recoveryState.backoffAttempt
        )
    }

    /**
     * Clamped to zero, so a past nextAllowedAtMs reports no remaining cooldown rather than a
     * negative value.
     */
    private fun cooldownRemainingMs(input: Input): Long {
        return (input.recoveryState.nextAllowedAtMs - input.nowMs).coerceAtLeast(0L)
    }

    private fun hasRecoverableSuspectReason(reasons: List<String>): Boolean {
        return reasons.any { reason ->
            reason in RECOVERABLE_SUSPECT_REASONS
        }
    }
}
