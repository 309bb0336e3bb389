/*
 * Runs at most one automatic login recovery task at a time and folds later triggers into the
 * running one. submit launches a coroutine in the given scope that waits an initial delay, then
 * makes login attempts through attemptProvider, with waits for the network and for retry delays in
 * between; the returned Deferred completes with whether an attempt succeeded. The phase, active
 * reason, wake signal and follow-up flag are written under taskMutex, and each wait is a fresh
 * CompletableDeferred that a new trigger or onNetworkAvailable can complete to end the wait early.
 * finishTask resets this state and records the finish time that isWatchdogRestartAllowed compares
 * against its cooldown.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.security

import com.renbenix.obtenix.log.Logger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Timing comes only from elapsedRealtimeMsProvider, so the waited, elapsed and cooldown
 * subtractions assume that clock never goes backwards.
 */
internal class AutoLoginRecoveryCoordinator(
    private val scope: CoroutineScope,
    private val initialDelayMsProvider: (AutoLoginTriggerReason) -> Long,
    private val retryDelayMsProvider: (AutoLoginTriggerReason, Int) -> Long,
    private val networkRecoveryDelayMsProvider: () -> Long,
    private val recoveryAvailableProvider: () -> Boolean,
    private val networkAvailableProvider: () -> Boolean,
    private val attemptProvider: suspend (AutoLoginTriggerReason) -> AutoLoginAttemptResult,
    private val elapsedRealtimeMsProvider: () -> Long
) {
    private val taskMutex = Mutex()

    @Volatile
    private var taskDeferred: CompletableDeferred<Boolean> = completedTask(false)

    /**
     * Kept so resetForTest can cancel the running coroutine.
     */
    private var taskJob: Job? = null

    @Volatile
    private var phase = Phase.IDLE

    @Volatile
    private var activeReason: AutoLoginTriggerReason? = null

    @Volatile
    private var wakeSignal: CompletableDeferred<Unit> = completedSignal()

    @Volatile
    private var urgentFollowUpRequested = false

    @Volatile
    private var latestTaskFinishedAtElapsedMs: Long = UNSET_ELAPSED_REALTIME_MS

    val isRunning: Boolean
        get() = taskDeferred.isActive

    /**
     * While a task is active the new reason is merged and the same Deferred is returned, so two
     * quick submits share one result; otherwise the state is reset and a new task starts.
     */
    suspend fun submit(triggerReason: AutoLoginTriggerReason): Deferred<Boolean> =
        taskMutex.withLock {
            if (taskDeferred.isActive) {
                mergeTriggerLocked(triggerReason)
                return@withLock taskDeferred
            }

            val task = CompletableDeferred<Boolean>()
            val signal = CompletableDeferred<Unit>()
            taskDeferred = task
            wakeSignal = signal
            activeReason = triggerReason
            phase = Phase.WAITING_INITIAL_DELAY
            urgentFollowUpRequested = false
            // A thrown failure is logged and mapped to false, the result handed to finishTask.
            taskJob = scope.launch {
                val result = runCatching {
                    executeRecovery(triggerReason, signal)
                }.onFailure { throwable ->
                    Logger.error(
                        "auto_login_task result=exception ex:${throwable.message}"
                    )
                }.getOrDefault(false)
                finishTask(task, result)
            }
            task
        }

    /**
     * Launched so callers need not suspend; only a network wait is woken, because retry and
     * initial waits share wakeSignal and would otherwise be cut short.
     */
    fun onNetworkAvailable() {
        scope.launch {
            taskMutex.withLock {
                if (phase == Phase.WAITING_FOR_NETWORK) {
                    wakeSignal.complete(Unit)
                }
            }
        }
    }

    /**
     * Example: last finish at 10_000, now 15_000 and cooldown 5_000 gives 5_000 > 5_000, so the
     * restart is refused until the gap exceeds the cooldown.
     */
    fun isWatchdogRestartAllowed(cooldownMs: Long): Boolean {
        if (isRunning) return false
        val lastFinishedAt = latestTaskFinishedAtElapsedMs
        if (lastFinishedAt == UNSET_ELAPSED_REALTIME_MS) return true
        return elapsedRealtimeMsProvider() - lastFinishedAt > cooldownMs
    }

    /**
     * Caller must hold taskMutex. A reason whose policy cannot wake a waiting task leaves
     * everything as is; otherwise it becomes activeReason and the phase decides the effect: the
     * initial delay ends at once, a retry delay ends only for USER_FOREGROUND_REQUIRED, a network
     * wait continues, and a running attempt arms a follow-up.
     */
    private fun mergeTriggerLocked(incomingReason: AutoLoginTriggerReason) {
        val beforeReason = activeReason
        val beforePhase = phase
        val incomingPolicy = incomingReason.autoLoginTriggerPolicy()
        val action = if (!incomingPolicy.canWakeWaitingTask) "reuse" else when (phase) {
            Phase.WAITING_INITIAL_DELAY -> {
                activeReason = incomingReason
                wakeSignal.complete(Unit)
                "upgraded"
            }

            Phase.WAITING_RETRY_DELAY -> {
                activeReason = incomingReason
                if (incomingReason == AutoLoginTriggerReason.USER_FOREGROUND_REQUIRED) {
                    wakeSignal.complete(Unit)
                    "user_foreground_upgraded"
                } else {
                    "reason_updated_keep_retry_delay"
                }
            }

            Phase.WAITING_FOR_NETWORK -> {
                activeReason = incomingReason
                "reason_updated_waiting_network"
            }

            // An attempt in progress is not interrupted; prepareRetryWait reads this flag if that
            // attempt fails transiently.
            Phase.LOGIN_STARTED -> {
                activeReason = incomingReason
                urgentFollowUpRequested = true
                "follow_up_armed"
            }

            Phase.IDLE -> "reuse"
        }
        Logger.info(
            "auto_login_task result=$action phase=$beforePhase activeReason=$beforeReason " +
                "incomingReason=$incomingReason"
        )
    }

    private suspend fun executeRecovery(
        initialReason: AutoLoginTriggerReason,
        initialWakeSignal: CompletableDeferred<Unit>
    ): Boolean {
        val triggerPolicy = initialReason.autoLoginTriggerPolicy()
        // Negative delays are clamped to zero, which makes awaitWakeOrTimeout return at once.
        val initialDelayMs = initialDelayMsProvider(initialReason)
            .coerceAtLeast(0L)
        // Start point for the waitedMs and elapsedMs values in the logs.
        val scheduledAtElapsedMs = elapsedRealtimeMsProvider()
        logScheduled(triggerPolicy, initialDelayMs)
        awaitWakeOrTimeout(initialDelayMs, initialWakeSignal)

        var attempt = 0
        // At most three login attempts; waiting for the network does not count as one.
        while (attempt < 3) {
            // mergeTriggerLocked may have replaced the reason during the wait, so the network
            // policy follows the latest reason.
            val waitReason = activeReason ?: initialReason
            if (waitReason.autoLoginTriggerPolicy().retryAfterTransientFailure) {
                awaitNetworkIfNeeded()
            }
            // Clears the follow-up flag, so only triggers arriving during this attempt can arm
            // one.
            val currentReason = markLoginStarted(initialReason)
            val nextAttempt = attempt + 1
            logAttemptStarted(currentReason, nextAttempt, scheduledAtElapsedMs)
            // A thrown exception counts as a transient failure and goes through the retry rules.
            val attemptResultRaw = runCatching {
                attemptProvider(currentReason)
            }.onFailure { throwable ->
                Logger.error(
                    "auto_login_recovery result=attempt_exception " +
                        "attempt=$nextAttempt ex:${throwable.message}"
                )
            }.getOrDefault(AutoLoginAttemptResult.TRANSIENT_FAILURE)
            when (attemptResultRaw) {
                AutoLoginAttemptResult.SUCCESS -> {
                    logFinished(true, currentReason, nextAttempt, scheduledAtElapsedMs)
                    return true
                }

                AutoLoginAttemptResult.PERMANENT_FAILURE -> {
                    logFinished(false, currentReason, nextAttempt, scheduledAtElapsedMs)
                    return false
                }

                // This outcome does not advance attempt, so after the network wait the same
                // attempt number runs again; a reason without retry permission ends the task with
                // false.
                AutoLoginAttemptResult.NETWORK_UNAVAILABLE -> {
                    val waitingReason = activeReason ?: currentReason
                    if (!waitingReason.autoLoginTriggerPolicy().retryAfterTransientFailure) {
                        logFinished(false, waitingReason, nextAttempt, scheduledAtElapsedMs)
                        return false
                    }
                    Logger.info(
                        "auto_login_recovery result=wait_network " +
                            "attempt=$nextAttempt reason=$waitingReason"
                    )
                    awaitNetworkIfNeeded(forceNetworkRecoveryDelay = true)
                }

                AutoLoginAttemptResult.TRANSIENT_FAILURE -> {
                    // Asks about the attempt after next: after attempt 1 it checks attempt 2, and
                    // after attempt 3 it checks 4, which exceeds 3, returns null and ends the
                    // task.
                    val retryWait = prepareRetryWait(
                        lastAttemptReason = currentReason,
                        nextAttempt = nextAttempt + 1
                    ) ?: run {
                        logFinished(false, currentReason, nextAttempt, scheduledAtElapsedMs)
                        return false
                    }
                    // The attempt counter advances only here, once a retry has been granted.
                    attempt = nextAttempt
                    Logger.info(
                        "auto_login_recovery result=retry_scheduled nextAttempt=${retryWait.nextAttempt} " +
                            "reason=${retryWait.reason} delayMs=${retryWait.delayMs} " +
                            "urgentFollowUp=${retryWait.urgentFollowUp}"
                    )
                    awaitWakeOrTimeout(retryWait.delayMs, retryWait.wakeSignal)
                }
            }
        }

        return false
    }

    /**
     * Marks the attempt as running and returns the reason to use, falling back to the caller's
     * reason when none is active.
     */
    private suspend fun markLoginStarted(
        fallbackReason: AutoLoginTriggerReason
    ): AutoLoginTriggerReason = taskMutex.withLock {
        phase = Phase.LOGIN_STARTED
        urgentFollowUpRequested = false
        activeReason ?: fallbackReason
    }

    /**
     * Returns null, ending retries, when the next attempt would exceed three, the reason's policy
     * forbids retrying, or recoveryAvailableProvider reports false. The new signal and phase are
     * set under the same lock, so a trigger that arrives afterwards can wake this wait.
     */
    private suspend fun prepareRetryWait(
        lastAttemptReason: AutoLoginTriggerReason,
        nextAttempt: Int
    ): RetryWait? = taskMutex.withLock {
        val reason = activeReason ?: lastAttemptReason
        val policy = reason.autoLoginTriggerPolicy()
        if (nextAttempt > 3 ||
            !policy.retryAfterTransientFailure ||
            !recoveryAvailableProvider()
        ) {
            return@withLock null
        }

        // Consumed here so one armed follow-up shortens only a single retry wait.
        val urgentFollowUp = urgentFollowUpRequested
        urgentFollowUpRequested = false
        val delayMs = if (urgentFollowUp) {
            initialDelayMsProvider(reason)
        } else {
            retryDelayMsProvider(reason, nextAttempt)
        }.coerceAtLeast(0L)
        val signal = CompletableDeferred<Unit>()
        wakeSignal = signal
        phase = Phase.WAITING_RETRY_DELAY
        RetryWait(
            reason = reason,
            nextAttempt = nextAttempt,
            delayMs = delayMs,
            urgentFollowUp = urgentFollowUp,
            wakeSignal = signal
        )
    }

    /**
     * Each round waits up to NETWORK_RECHECK_INTERVAL_MS or until woken, then checks again. After
     * any network wait, or when forced, a network recovery delay follows in WAITING_RETRY_DELAY so
     * a trigger can end it early; with the network already up and no force it returns immediately.
     */
    private suspend fun awaitNetworkIfNeeded(forceNetworkRecoveryDelay: Boolean = false) {
        var needsRecoveryDelay = forceNetworkRecoveryDelay
        // Re-check the network periodically, or earlier when woken by onNetworkAvailable().
        while (!networkAvailableProvider()) {
            val waitSignal = taskMutex.withLock {
                // Checked again under the lock: onNetworkAvailable wakes only a task already in
                // WAITING_FOR_NETWORK, so a network that came up before the phase was set is
                // caught here instead.
                if (networkAvailableProvider()) {
                    return@withLock null
                }
                CompletableDeferred<Unit>().also {
                    wakeSignal = it
                    phase = Phase.WAITING_FOR_NETWORK
                }
            } ?: break
            withTimeoutOrNull(NETWORK_RECHECK_INTERVAL_MS) {
                waitSignal.await()
            }
            needsRecoveryDelay = true
        }
        if (!needsRecoveryDelay) return

        val networkRecoveryDelayMs = networkRecoveryDelayMsProvider().coerceAtLeast(0L)
        val signal = taskMutex.withLock {
            CompletableDeferred<Unit>().also {
                wakeSignal = it
                phase = Phase.WAITING_RETRY_DELAY
            }
        }
        Logger.info(
            "auto_login_recovery result=network_restored delayMs=$networkRecoveryDelayMs"
        )
        awaitWakeOrTimeout(networkRecoveryDelayMs, signal)
    }

    private suspend fun finishTask(task: CompletableDeferred<Boolean>, result: Boolean) {
        taskMutex.withLock {
            // The identity check keeps a task replaced by resetForTest from clearing a newer
            // task's state; the passed deferred is completed either way.
            if (taskDeferred === task) {
                latestTaskFinishedAtElapsedMs = elapsedRealtimeMsProvider()
                phase = Phase.IDLE
                activeReason = null
                wakeSignal.complete(Unit)
                urgentFollowUpRequested = false
                taskJob = null
            }
            task.complete(result)
        }
    }

    /**
     * Returns when the signal completes or delayMs passes, whichever comes first; a timeout is not
     * an error, and a delay of zero or less skips the wait.
     */
    private suspend fun awaitWakeOrTimeout(
        delayMs: Long,
        signal: CompletableDeferred<Unit>
    ) {
        if (delayMs <= 0L) return
        withTimeoutOrNull(delayMs) {
            signal.await()
        }
    }

    /**
     * Logs only when the policy has a logReason.
     */
    private fun logScheduled(policy: AutoLoginTriggerPolicy, initialDelayMs: Long) {
        policy.logReason?.let { reason ->
            Logger.info(
                "auth_session_fallback_auto_login result=fallback_scheduled " +
                    "reason=$reason jitterPolicy=${policy.initialDelayPolicy.logName} " +
                    "jitterMs=$initialDelayMs"
            )
        }
    }

    private fun logAttemptStarted(
        reason: AutoLoginTriggerReason,
        attempt: Int,
        scheduledAtElapsedMs: Long
    ) {
        reason.autoLoginTriggerPolicy().logReason?.let { logReason ->
            Logger.info(
                "auth_session_fallback_auto_login result=fallback_started reason=$logReason " +
                    "attempt=$attempt waitedMs=${elapsedRealtimeMsProvider() - scheduledAtElapsedMs}"
            )
        }
    }

    private fun logFinished(
        success: Boolean,
        reason: AutoLoginTriggerReason,
        attempts: Int,
        scheduledAtElapsedMs: Long
    ) {
        reason.autoLoginTriggerPolicy().logReason?.let { logReason ->
            Logger.info(
                "auth_session_fallback_auto_login result=fallback_${if (success) "success" else "fail"} " +
                    "reason=$logReason attempts=$attempts " +
                    "elapsedMs=${elapsedRealtimeMsProvider() - scheduledAtElapsedMs}"
            )
        }
    }

    /**
     * Cancels the job, completes any pending Deferred with false and restores the initial state,
     * including the unset finish time; replacing taskDeferred makes a late finishTask from the
     * cancelled job leave the new state untouched.
     */
    internal suspend fun resetForTest() {
        taskMutex.withLock {
            taskJob?.cancel()
            taskJob = null
            if (taskDeferred.isActive) {
                taskDeferred.complete(false)
            }
            wakeSignal.complete(Unit)
            taskDeferred = completedTask(false)
            wakeSignal = completedSignal()
            phase = Phase.IDLE
            activeReason = null
            urgentFollowUpRequested = false
            latestTaskFinishedAtElapsedMs = UNSET_ELAPSED_REALTIME_MS
        }
    }

    /**
     * Maps each initial delay policy to the name used in the scheduled log line.
     */
    private val AutoLoginInitialDelayPolicy.logName: String
        get() = when (this) {
            AutoLoginInitialDelayPolicy.NONE -> "none"
            AutoLoginInitialDelayPolicy.FAST_JITTER -> "fast_recover"
            AutoLoginInitialDelayPolicy.STORM_SHED -> "storm_shed_background"
        }

    private enum class Phase {
        IDLE,
        WAITING_INITIAL_DELAY,
        WAITING_FOR_NETWORK,
        LOGIN_STARTED,
        WAITING_RETRY_DELAY
    }

    /**
     * A snapshot taken under the lock, so the retry is logged and awaited outside it.
     */
    private data class RetryWait(
        val reason: AutoLoginTriggerReason,
        val nextAttempt: Int,
        val delayMs: Long,
        val urgentFollowUp: Boolean,
        val wakeSignal: CompletableDeferred<Unit>
    )

    private companion object {
        const val UNSET_ELAPSED_REALTIME_MS = -1L
        /**
         * How often, in milliseconds, the network is checked again without a wake signal.
         */
        const val NETWORK_RECHECK_INTERVAL_MS = 15_000L

        /**
         * Returns a Deferred that is already complete, used as the idle placeholder.
         */
        fun completedTask(result: Boolean): CompletableDeferred<Boolean> {
            return CompletableDeferred<Boolean>().apply {
                complete(result)
            }
        }

        fun completedSignal(): CompletableDeferred<Unit> {
            return CompletableDeferred<Unit>().apply {
                complete(Unit)
            }
        }
    }
}
