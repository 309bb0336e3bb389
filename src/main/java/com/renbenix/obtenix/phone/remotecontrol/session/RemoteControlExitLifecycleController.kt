/*
 * Tracks how a remote-control session ends and makes sure its cleanup runs at most once until
 * destroy() resets the controller. Callers report connection progress, user exit requests,
 * background and foreground moves, and destroy events. Each report updates currentState and may
 * lead into cleanupOnce, which sets cleanupStarted, cancels any pending background timer, then
 * calls beforeCleanup, the session cleaner and afterCleanup, logging each step. Going to the
 * background schedules a timed task through the injected scheduler. Coming back to the foreground
 * either resumes the session or, if the hold has lasted too long, ends it directly.
 */
package com.renbenix.obtenix.phone.remotecontrol.session

class RemoteControlExitLifecycleController(
    private val scheduler: RemoteControlTaskScheduler,
    private val sessionCleaner: RemoteControlSessionCleaner = XjbRemoteControlSessionCleaner(),
    private val logSink: (RemoteControlLogEntry) -> Unit = RemoteControlLogHelper::log,
    private val beforeCleanup: (String) -> Unit = {},
    private val afterCleanup: (String, RemoteControlCleanupResult) -> Unit = { _, _ -> },
    private val autoEndedConsumer: (String) -> Unit = {},
) {
    companion object {
        /**
         * Used both as the delay of the scheduled background task and as the threshold
         * onForeground compares elapsed time against, so 120_000 ms is a two-minute hold.
         */
        const val BACKGROUND_TIMEOUT_MS = 120_000L
    }

    // destroy() puts the state back to this same starting value.
    var currentState: RemoteControlExitLifecycleState = RemoteControlExitLifecycleState.CONNECTING
        private set
    val isCleanupStarted: Boolean
        get() = cleanupStarted
    // cleanupOnce leaves an auto-ended session in AUTO_ENDED instead of moving it to CLEANED, so
    // this stays true after a timeout cleanup until destroy().
    val shouldShowAutoEndedResult: Boolean
        get() = currentState == RemoteControlExitLifecycleState.AUTO_ENDED

    private var identity: RemoteControlSessionIdentity? = null
    // Scheduler time at which the current background hold began; it is cleared on resume and on
    // destroy.
    private var backgroundStartedAtMs: Long? = null
    // Once set, further cleanup is skipped and most lifecycle events are ignored until destroy()
    // clears it.
    private var cleanupStarted = false
    private var backgroundTimeoutTask: RemoteControlScheduledTask? = null

    // CONNECTING, CONNECTED, CONFIRM_SHOWING and BACKGROUND_HOLDING allow input unless cleanup has
    // already begun.
    fun isInputBlocked(): Boolean {
        return cleanupStarted ||
            currentState == RemoteControlExitLifecycleState.EXITING ||
            currentState == RemoteControlExitLifecycleState.AUTO_ENDED ||
            currentState == RemoteControlExitLifecycleState.CLEANED
    }

    fun onConnecting(identity: RemoteControlSessionIdentity) {
        if (cleanupStarted) return
        this.identity = identity
        currentState = RemoteControlExitLifecycleState.CONNECTING
    }

    fun onConnected(identity: RemoteControlSessionIdentity) {
        // A late connect callback must not overwrite a pending confirm dialog or background hold;
        // the identity is still stored for those states.
        if (cleanupStarted || currentState == RemoteControlExitLifecycleState.AUTO_ENDED) return
        this.identity = identity
        if (currentState == RemoteControlExitLifecycleState.BACKGROUND_HOLDING ||
            currentState == RemoteControlExitLifecycleState.CONFIRM_SHOWING
        ) {
            return
        }
        currentState = RemoteControlExitLifecycleState.CONNECTED
    }

    fun requestUserExit(source: String): RemoteControlExitDecision {
        val currentIdentity = identity
        if (cleanupStarted) {
            log(
                event = RemoteControlLogEvent.EXIT_CLEANUP_SKIPPED,
                identity = currentIdentity,
                source = source,
                extra = mapOf("reason" to "cleanup_started"),
            )
            return RemoteControlExitDecision.Ignored("cleanup_started")
        }

        // With no identity yet, or while still connecting, there is nothing to confirm, so the
        // caller ends directly and no cleanup runs here.
        if (currentIdentity == null ||
            currentState == RemoteControlExitLifecycleState.CONNECTING
        ) {
            log(
                event = RemoteControlLogEvent.EXIT_DIRECT,
                identity = currentIdentity,
                source = source,
            )
            return RemoteControlExitDecision.DirectEnd
        }

        // Repeated exit requests while the dialog is up return ShowConfirm again without logging a
        // second show event.
        if (currentState == RemoteControlExitLifecycleState.CONFIRM_SHOWING) {
            return RemoteControlExitDecision.ShowConfirm
        }

        currentState = RemoteControlExitLifecycleState.CONFIRM_SHOWING
        log(
            event = RemoteControlLogEvent.EXIT_CONFIRM_SHOW,
            identity = currentIdentity,
            source = source,
        )
        return RemoteControlExitDecision.ShowConfirm
    }

    fun continueControl(source: String) {
        val currentIdentity = identity ?: return
        if (cleanupStarted) return
        // Any pending background timer is left scheduled, but its fire-time state check makes it a
        // no-op once the state is no longer BACKGROUND_HOLDING.
        currentState = RemoteControlExitLifecycleState.CONNECTED
        log(
            event = RemoteControlLogEvent.EXIT_CONTINUE,
            identity = currentIdentity,
            source = source,
        )
    }

    fun confirmEnd(source: String): RemoteControlCleanupResult {
        // Returns a failure without logging when no session identity has been recorded.
        val currentIdentity = identity ?: return RemoteControlCleanupResult.failure("no_remote_control_identity")
        log(
            event = RemoteControlLogEvent.EXIT_CONFIRMED,
            identity = currentIdentity,
            source = source,
        )
        return cleanupOnce(
            currentIdentity = currentIdentity,
            source = source,
            autoEnded = false,
        )
    }

    fun onBackground(source: String): Boolean {
        val currentIdentity = identity ?: return false
        if (cleanupStarted ||
            currentState == RemoteControlExitLifecycleState.AUTO_ENDED ||
            currentState == RemoteControlExitLifecycleState.CLEANED
        ) {
            return false
        }

        // Cancelling first means that repeated onBackground calls restart the window instead of
        // stacking several timers.
        cancelBackgroundTimeout()
        backgroundStartedAtMs = scheduler.nowMs
        currentState = RemoteControlExitLifecycleState.BACKGROUND_HOLDING
        log(
            event = RemoteControlLogEvent.BACKGROUND_START,
            identity = currentIdentity,
            source = source,
        )
        backgroundTimeoutTask = scheduler.schedule(BACKGROUND_TIMEOUT_MS) {
            // Re-checked when the timer fires: a different identity (a new session after destroy),
            // a resumed state, or a cleanup already under way all make this task stale.
            if (identity != currentIdentity ||
                currentState != RemoteControlExitLifecycleState.BACKGROUND_HOLDING ||
                cleanupStarted
            ) {
                return@schedule
            }
            log(
                event = RemoteControlLogEvent.BACKGROUND_AUTO_END,
                identity = currentIdentity,
                source = "timer_120s",
                elapsedMs = BACKGROUND_TIMEOUT_MS,
            )
            cleanupOnce(
                currentIdentity = currentIdentity,
                source = "background_timeout",
                autoEnded = true,
            )
        }
        return true
    }

    fun onForeground(source: String): RemoteControlForegroundResult {
        // This is checked before the identity so that every foreground after a timeout cleanup
        // reports AUTO_ENDED.
        if (currentState == RemoteControlExitLifecycleState.AUTO_ENDED) {
            return RemoteControlForegroundResult.AUTO_ENDED
        }
        val currentIdentity = identity ?: return RemoteControlForegroundResult.NO_ACTIVE_BACKGROUND_HOLD
        if (currentState != RemoteControlExitLifecycleState.BACKGROUND_HOLDING) {
            return RemoteControlForegroundResult.NO_ACTIVE_BACKGROUND_HOLD
        }

        // A missing start time gives 0 ms. For example, a hold starting at 10_000 and a foreground
        // at 140_000 gives 130_000, which auto-ends the session, while a foreground at 100_000
        // gives 90_000 and resumes it.
        val elapsedMs = scheduler.nowMs - (backgroundStartedAtMs ?: scheduler.nowMs)
        if (elapsedMs >= BACKGROUND_TIMEOUT_MS) {
            log(
                event = RemoteControlLogEvent.BACKGROUND_AUTO_END,
                identity = currentIdentity,
                source = source,
                elapsedMs = elapsedMs,
            )
            cleanupOnce(
                currentIdentity = currentIdentity,
                source = "background_foreground_timeout",
                autoEnded = true,
            )
            return RemoteControlForegroundResult.AUTO_ENDED
        }

        cancelBackgroundTimeout()
        currentState = RemoteControlExitLifecycleState.CONNECTED
        backgroundStartedAtMs = null
        log(
            event = RemoteControlLogEvent.BACKGROUND_RESUME,
            identity = currentIdentity,
            source = source,
            elapsedMs = elapsedMs,
        )
        return RemoteControlForegroundResult.RESUMED
    }

    fun onDestroy(source: String): RemoteControlCleanupResult? {
        val currentIdentity = identity ?: return null
        // AUTO_ENDED means the timeout path has already cleaned this session.
        if (cleanupStarted || currentState == RemoteControlExitLifecycleState.AUTO_ENDED) {
            log(
                event = RemoteControlLogEvent.EXIT_CLEANUP_SKIPPED,
                identity = currentIdentity,
                source = source,
                extra = mapOf("reason" to "already_cleaned"),
            )
            return null
        }
        return cleanupOnce(
            currentIdentity = currentIdentity,
            source = source,
            autoEnded = false,
        )
    }

    // Marks the session CLEANED without calling the session cleaner. cleanupStarted is not set, so
    // a later confirmEnd or onDestroy still runs cleanupOnce.
    fun markRemoteEnded(source: String) {
        cancelBackgroundTimeout()
        if (!cleanupStarted && currentState != RemoteControlExitLifecycleState.AUTO_ENDED) {
            currentState = RemoteControlExitLifecycleState.CLEANED
        }
        log(
            event = RemoteControlLogEvent.EXIT_CLEANUP_DONE,
            identity = identity,
            source = source,
            extra = mapOf("result" to "remote_ended"),
        )
    }

    // Clears every field, including the cleanup flag, so the controller can serve a new session.
    fun destroy() {
        cancelBackgroundTimeout()
        identity = null
        backgroundStartedAtMs = null
        cleanupStarted = false
        currentState = RemoteControlExitLifecycleState.CONNECTING
    }

    private fun cleanupOnce(
        currentIdentity: RemoteControlSessionIdentity,
        source: String,
        autoEnded: Boolean,
    ): RemoteControlCleanupResult {
        // A second caller gets a success with "already_cleaned" rather than a failure.
        if (cleanupStarted) {
            log(
                event = RemoteControlLogEvent.EXIT_CLEANUP_SKIPPED,
                identity = currentIdentity,
                source = source,
                extra = mapOf("reason" to "cleanup_started"),
            )
            return RemoteControlCleanupResult.success("already_cleaned")
        }

        // The flag is set before any callback runs, so reentrant calls into cleanupOnce from
        // beforeCleanup, the cleaner or afterCleanup are skipped.
        cleanupStarted = true
        cancelBackgroundTimeout()
        currentState = if (autoEnded) {
            RemoteControlExitLifecycleState.AUTO_ENDED
        } else {
            RemoteControlExitLifecycleState.EXITING
        }
        beforeCleanup(source)

        log(
            event = RemoteControlLogEvent.EXIT_CLEANUP_START,
            identity = currentIdentity,
            source = source,
        )
        val result = sessionCleaner.clean(currentIdentity)
        afterCleanup(source, result)
        log(
            event = RemoteControlLogEvent.EXIT_CLEANUP_DONE,
            identity = currentIdentity,
            source = source,
            extra = mapOf(
                "success" to result.success.toString(),
                "result" to result.reason,
            ),
        )

        // Auto-ended sessions keep AUTO_ENDED so that onForeground and shouldShowAutoEndedResult
        // can report it; user-driven exits finish as CLEANED.
        if (autoEnded) {
            autoEndedConsumer(source)
        } else {
            currentState = RemoteControlExitLifecycleState.CLEANED
        }
        return result
    }

    private fun cancelBackgroundTimeout() {
        backgroundTimeoutTask?.cancel()
        backgroundTimeoutTask = null
    }

    // The identity defaults to the current field, but most callers pass the one they captured at
    // entry.
    private fun log(
        event: RemoteControlLogEvent,
        identity: RemoteControlSessionIdentity? = this.identity,
        source: String? = null,
        elapsedMs: Long? = null,
        extra: Map<String, String> = emptyMap(),
    ) {
        logSink(
            RemoteControlLogEntry(
                event = event,
                identity = identity,
                elapsedMs = elapsedMs,
                source = source,
                extra = extra,
            ),
        )
    }
}
