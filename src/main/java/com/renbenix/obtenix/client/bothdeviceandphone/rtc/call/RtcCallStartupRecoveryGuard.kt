/*
 * Keeps a call's startup from hanging: at preflight, on a named startup failure or when a watchdog
 * fires, it builds a snapshot from CallSessionManager and asks RtcStartupRecoveryPolicy for a
 * decision. It then applies that decision by resetting locally, by cancelling or rejecting the
 * call where the peer can see it, or by only logging. One scheduled watchdog is shared under
 * `lock` and is tagged with the startup generation it was armed for. cancelWatchdog and the
 * timeout handler both disarm it, and a timeout acts only if its generation is still the armed
 * one. Watchdog timeouts and repeated closing requests also write hard-degraded health marks,
 * which connected or ended sessions clear.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.call

import com.renbenix.obtenix.client.bothdeviceandphone.rtc.CallSessionManager
import com.renbenix.obtenix.client.common.rtc.diagnostic.CallTraceLogHelper
import com.renbenix.obtenix.keepalive.BusinessOnlineHealthStore
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.platform.schedule.ScheduleExecutorManager
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

object RtcCallStartupRecoveryGuard {
    /**
     * Each reason carries its log tag and whether cancelling should also clear the RTC
     * hard-degraded marks. A connected or ended session clears them, while a completed recovery
     * reset leaves them set.
     */
    enum class WatchdogCancelReason(
        val logReason: String,
        val clearRtcHardDegraded: Boolean
    ) {
        CALL_CONNECTED("call_connected", true),
        SESSION_ENDED("session_ended", true),
        RECOVERY_RESET_COMPLETED("recovery_reset_completed", false)
    }

    /**
     * Guards watchdogFuture and watchdogGeneration together, so start, cancel and timeout never
     * see a future and a generation that disagree.
     */
    private val lock = Any()
    private var watchdogFuture: ScheduledFuture<*>? = null
    /**
     * 0 means no watchdog is armed. A positive value is the startup generation that the pending
     * watchdog belongs to.
     */
    private var watchdogGeneration: Long = 0L

    /**
     * 建会前检查：若上一次建会已超时或明确失败，按策略触发本地重置或远端可见取消。
     */
    fun preflightBeforeStartup(
        source: String,
        callWay: Int,
        expectedPeerId: Long? = null
    ): RtcStartupRecoveryDecision {
        // Preflight passes no expected generation or group, so the policy's mismatch checks are
        // skipped and only session state and elapsed time decide. With remoteVisible false, a
        // stale startup here can only end in LOCAL_RESET, never in a remote cancel.
        return decideAndApply(
            reason = "preflight_before_startup",
            source = source,
            callWay = callWay,
            expectedGeneration = null,
            expectedGroupId = null,
            expectedPeerId = expectedPeerId,
            remoteVisible = false,
            logEvent = "rtc_startup_recovery_preflight"
        )
    }

    /**
     * 同一时刻只保留一个 60s watchdog，新启动的会取消旧的。
     * 超时后若 generation 未变，按 startup_watchdog_timeout 重新判定并执行恢复。
     */
    fun startWatchdog(
        source: String,
        callWay: Int,
        expectedGeneration: Long = CallSessionManager.startupRecoveryGeneration,
        expectedGroupId: String? = CallSessionManager.groupId,
        expectedPeerId: Long? = null
    ) {
        // A generation of 0 or less gives the watchdog nothing to bind to. The request is logged
        // as ignored, nothing is scheduled, and any watchdog already armed keeps running.
        if (expectedGeneration <= 0L) {
            logIgnored(
                event = "rtc_startup_recovery_watchdog",
                reason = "generation_missing",
                source = source,
                snapshot = CallSessionManager.buildStartupRecoverySnapshot(
                    reason = "watchdog_start",
                    source = source,
                    expectedGeneration = expectedGeneration,
                    expectedGroupId = expectedGroupId,
                    expectedPeerId = expectedPeerId,
                    remoteVisible = false,
                    callWayOverride = callWay
                )
            )
            return
        }
        synchronized(lock) {
            // cancel(false) does not interrupt a timeout that is already running. That run reaches
            // handleWatchdogTimeout and returns there if the armed generation has since changed.
            watchdogFuture?.cancel(false)
            // The scheduled task captures the same expectedGeneration, and comparing the two is
            // how handleWatchdogTimeout tells a stale firing from the current one.
            watchdogGeneration = expectedGeneration
            watchdogFuture = ScheduleExecutorManager.getInstance().defaultExecutorService.schedule(
                {
                    handleWatchdogTimeout(
                        source = source,
                        callWay = callWay,
                        expectedGeneration = expectedGeneration,
                        expectedGroupId = expectedGroupId,
                        expectedPeerId = expectedPeerId
                    )
                },
                RtcStartupRecoveryPolicy.STARTUP_TIMEOUT_MS,
                TimeUnit.MILLISECONDS
            )
        }
        Logger.info(
            buildLog(
                event = "rtc_startup_recovery_watchdog",
                action = "start",
                decisionReason = "scheduled",
                snapshot = CallSessionManager.buildStartupRecoverySnapshot(
                    reason = "watchdog_start",
                    source = source,
                    expectedGeneration = expectedGeneration,
                    expectedGroupId = expectedGroupId,
                    expectedPeerId = expectedPeerId,
                    remoteVisible = false
                ),
                extraFields = mapOf("timeoutMs" to RtcStartupRecoveryPolicy.STARTUP_TIMEOUT_MS.toString())
            )
        )
    }

    fun cancelWatchdog(reason: WatchdogCancelReason) {
        // The generation is read and the state cleared in one locked block. A timeout firing at
        // the same time therefore either completes its check first or finds 0 and returns.
        val generation = synchronized(lock) {
            val current = watchdogGeneration
            watchdogFuture?.cancel(false)
            watchdogFuture = null
            watchdogGeneration = 0L
            current
        }
        // The hard-degraded marks are cleared even when no watchdog was armed.
        if (reason.clearRtcHardDegraded) {
            clearRtcHardDegraded(reason.logReason)
        }
        // The cancel is logged only when a watchdog was actually pending.
        if (generation > 0L) {
            Logger.info(
                "rtc_startup_recovery_watchdog action=cancel reason=${reason.logReason} generation=$generation"
            )
        }
    }

    /**
     * Used when a startup step fails with a named reason. Reasons in the policy's explicit failure
     * set lead to a reset or cancel at any elapsed time, while any other reason ends as NOOP
     * "startup_not_stale". By default it takes the session's current generation, group id and call
     * way.
     */
    fun abortStartupSession(
        reason: String,
        source: String,
        expectedGeneration: Long? = CallSessionManager.startupRecoveryGeneration,
        expectedGroupId: String? = CallSessionManager.groupId,
        expectedPeerId: Long? = null,
        remoteVisible: Boolean = false
    ): RtcStartupRecoveryDecision {
        return decideAndApply(
            reason = reason,
            source = source,
            callWay = CallSessionManager.getCurrentCallWay(),
            expectedGeneration = expectedGeneration,
            expectedGroupId = expectedGroupId,
            expectedPeerId = expectedPeerId,
            remoteVisible = remoteVisible,
            logEvent = "rtc_startup_recovery_abort"
        )
    }

    /**
     * Returns true only when the policy picks IGNORE_LATE_CALLBACK, meaning the generation or
     * group differs, and the caller should then drop the callback. For example, expectedGeneration
     * 3 against a snapshot generation of 4 gives "generation_mismatch" and true.
     */
    fun ignoreLateCallbackIfMismatch(
        reason: String,
        source: String,
        expectedGeneration: Long?,
        expectedGroupId: String?,
        expectedPeerId: Long? = null
    ): Boolean {
        val snapshot = CallSessionManager.buildStartupRecoverySnapshot(
            reason = reason,
            source = source,
            expectedGeneration = expectedGeneration,
            expectedGroupId = expectedGroupId,
            expectedPeerId = expectedPeerId,
            remoteVisible = false
        )
        val decision = RtcStartupRecoveryPolicy.decide(snapshot)
        // Any other decision, including LOCAL_RESET, returns false here and is not applied.
        if (decision.action != RtcStartupRecoveryAction.IGNORE_LATE_CALLBACK) {
            return false
        }
        Logger.info(
            buildLog(
                event = "rtc_startup_recovery_late_callback_ignored",
                action = decision.action.name,
                decisionReason = decision.reason,
                snapshot = snapshot
            )
        )
        return true
    }

    private fun handleWatchdogTimeout(
        source: String,
        callWay: Int,
        expectedGeneration: Long,
        expectedGroupId: String?,
        expectedPeerId: Long?
    ) {
        // Proceeds only if this firing's generation is still armed. A newer startWatchdog replaces
        // the value and cancelWatchdog zeroes it. Disarming here means a later cancelWatchdog
        // finds 0 and logs no cancel.
        synchronized(lock) {
            if (watchdogGeneration != expectedGeneration) {
                return
            }
            watchdogFuture = null
            watchdogGeneration = 0L
        }
        // Runs outside the lock, so the reset, cancel or reject calls never hold it.
        decideAndApply(
            reason = "startup_watchdog_timeout",
            source = source,
            callWay = callWay,
            expectedGeneration = expectedGeneration,
            expectedGroupId = expectedGroupId,
            expectedPeerId = expectedPeerId,
            remoteVisible = false,
            logEvent = "rtc_startup_recovery_watchdog"
        )
    }

    /**
     * Turns a policy decision into effects; preflight, abort and the watchdog timeout all pass
     * through here. The decision is returned so callers can branch on it.
     */
    private fun decideAndApply(
        reason: String,
        source: String,
        callWay: Int,
        expectedGeneration: Long?,
        expectedGroupId: String?,
        expectedPeerId: Long?,
        remoteVisible: Boolean,
        logEvent: String
    ): RtcStartupRecoveryDecision {
        val snapshot = CallSessionManager.buildStartupRecoverySnapshot(
            reason = reason,
            source = source,
            expectedGeneration = expectedGeneration,
            expectedGroupId = expectedGroupId,
            expectedPeerId = expectedPeerId,
            remoteVisible = remoteVisible,
            callWayOverride = callWay
        )
        val decision = RtcStartupRecoveryPolicy.decide(snapshot)
        when (decision.action) {
            RtcStartupRecoveryAction.LOCAL_RESET -> {
                // The health mark is written before the reset and only for the reasons listed in
                // recordStartupHardDegradedIfNeeded.
                recordStartupHardDegradedIfNeeded(reason, source)
                // The returned flag is only logged. The decision is returned whether or not the
                // reset applied.
                val applied = CallSessionManager.resetStartupSessionLocallyForRecovery(
                    reason = reason,
                    source = source,
                    expectedGeneration = expectedGeneration,
                    expectedGroupId = expectedGroupId
                )
                Logger.warn(
                    buildLog(
                        event = logEvent,
                        action = decision.action.name,
                        decisionReason = decision.reason,
                        snapshot = snapshot,
                        extraFields = mapOf("resetApplied" to applied.toString())
                    )
                )
            }

            RtcStartupRecoveryAction.REMOTE_VISIBLE_CANCEL -> {
                recordStartupHardDegradedIfNeeded(reason, source)
                Logger.warn(
                    buildLog(
                        event = logEvent,
                        action = decision.action.name,
                        decisionReason = decision.reason,
                        snapshot = snapshot
                    )
                )
                // The warn log is written first. An outgoing call is then cancelled and an
                // incoming one rejected, which the peer can observe.
                if (CallSessionManager.isCallOut) {
                    XjbCallManager.cancelOutgoingCall()
                } else {
                    XjbCallManager.rejectIncomingCall()
                }
            }

            // Changes no state and logs the same event as ignoreLateCallbackIfMismatch.
            RtcStartupRecoveryAction.IGNORE_LATE_CALLBACK -> {
                Logger.info(
                    buildLog(
                        event = "rtc_startup_recovery_late_callback_ignored",
                        action = decision.action.name,
                        decisionReason = decision.reason,
                        snapshot = snapshot
                    )
                )
            }

            RtcStartupRecoveryAction.NOOP -> {
                // Logged under rtc_startup_recovery_ignored, with the requested event and source
                // kept as extra fields.
                logIgnored(logEvent, decision.reason, source, snapshot)
            }
        }
        return decision
    }

    private fun logIgnored(
        event: String,
        reason: String,
        source: String,
        snapshot: RtcStartupRecoverySnapshot
    ) {
        Logger.info(
            buildLog(
                event = "rtc_startup_recovery_ignored",
                action = RtcStartupRecoveryAction.NOOP.name,
                decisionReason = reason,
                snapshot = snapshot,
                extraFields = mapOf(
                    "requestedEvent" to event,
                    "requestedSource" to source
                )
            )
        )
    }

    private fun buildLog(
        event: String,
        action: String,
        decisionReason: String,
        snapshot: RtcStartupRecoverySnapshot,
        extraFields: Map<String, String> = emptyMap()
    ): String {
        // linkedMapOf keeps the field order stable in the log line. expectedGeneration may be null
        // and is written as "null" by the final toString. The group id appears only as a missing
        // flag here; the actual groupId and peerId go to buildEvent.
        val fields = linkedMapOf(
            "action" to action,
            "callWay" to snapshot.callWay.toString(),
            "isInCallSession" to snapshot.isInCallSession.toString(),
            "isCallConnected" to snapshot.isCallConnected.toString(),
            "isCallAccepted" to snapshot.isCallAccepted.toString(),
            "isHungUp" to snapshot.isHungUp.toString(),
            "peerCount" to snapshot.peerCount.toString(),
            "isMultipartyContext" to snapshot.isMultipartyContext.toString(),
            "hasOffer" to snapshot.hasOffer.toString(),
            "hasAnswer" to snapshot.hasAnswer.toString(),
            "generation" to snapshot.generation.toString(),
            "expectedGeneration" to snapshot.expectedGeneration?.toString(),
            "expectedGroupIdMissing" to
                (snapshot.expectedGroupId == null || snapshot.expectedGroupId.isBlank()).toString(),
            "remoteVisible" to snapshot.remoteVisible.toString(),
            "source" to snapshot.source
        )
        // Added last, so an extra field with the same key as a snapshot field replaces it.
        fields.putAll(extraFields)
        return CallTraceLogHelper.buildEvent(
            event = event,
            groupId = snapshot.groupId,
            peerId = snapshot.peerId,
            elapsedMs = snapshot.elapsedMs,
            reason = decisionReason,
            extraFields = linkedMapOf("module" to "rtc_startup_recovery", "state" to action) +
                fields.mapValues { it.value.toString() }
        )
    }

    private fun recordStartupHardDegradedIfNeeded(reason: String, source: String) {
        // Only these two reasons write a mark. An explicit failure such as "ice_server_null", or a
        // stale preflight, resets without writing one.
        if (reason == "startup_watchdog_timeout" || reason == "closing_requested_repeated") {
            // A health store failure is only logged and does not stop the reset or cancel that
            // follows.
            runCatching {
                BusinessOnlineHealthStore.recordHardDegraded(
                    ApplicationContext.getApplication(),
                    System.currentTimeMillis(),
                    "RTC_STARTUP_TIMEOUT",
                    "$source:$reason",
                    300_000L,
                    false
                )
            }.onFailure { e ->
                Logger.warn("rtc_startup_hard_degraded_record_failed reason=$reason error=${e.message}")
            }
        }
    }

    private fun clearRtcHardDegraded(reason: String) {
        // Both the startup timeout mark and the executor mark are cleared with one timestamp.
        // Because they share one runCatching, a failure on the first skips the second.
        runCatching {
            val context = ApplicationContext.getApplication()
            val nowMs = System.currentTimeMillis()
            BusinessOnlineHealthStore.clearHardDegraded(
                context,
                "RTC_STARTUP_TIMEOUT",
                nowMs,
                reason,
                false
            )
            BusinessOnlineHealthStore.clearHardDegraded(
                context,
                "RTC_EXECUTOR_STUCK",
                nowMs,
                reason,
                false
            )
        }.onFailure { e ->
            Logger.warn("rtc_hard_degraded_clear_failed reason=$reason error=${e.message}")
        }
    }
}
