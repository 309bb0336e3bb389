/*
 * Tracks one remote-control connection attempt at a time, publishing each state change to
 * stateConsumer and each milestone to logSink. start stores the session identity and arms 3, 8 and
 * 20 second timers through the injected scheduler. Device-response, first-frame, busy, failure and
 * user-action calls then move the state, and most of them cancel the pending timers.
 * requestReconnect cleans up the old session and hands a fresh identity to reconnectReadyConsumer;
 * calling start with that identity begins the next cycle.
 */
package com.renbenix.obtenix.phone.remotecontrol.session

/**
 * 远控连接状态机。
 *
 * 它只关心连接生命周期：启动、设备响应、首帧、失败、等待、重连、退出。图传帧本身不经过这里。
 */
class RemoteControlConnectionController(
    private val scheduler: RemoteControlTaskScheduler,
    private val sessionCleaner: RemoteControlSessionCleaner = XjbRemoteControlSessionCleaner(),
    private val stateConsumer: (RemoteControlConnectionState) -> Unit = {},
    private val logSink: (RemoteControlLogEntry) -> Unit = RemoteControlLogHelper::log,
    private val localCleanupBeforeReconnect: () -> Unit = {},
    private val reconnectReadyConsumer: (RemoteControlSessionIdentity) -> Unit = {},
) {
    companion object {
        const val THREE_SECOND_MS = 3_000L
        const val EIGHT_SECOND_MS = 8_000L
        const val TWENTY_SECOND_MS = 20_000L
    }

    var currentState: RemoteControlConnectionState = RemoteControlConnectionState.Idle
        private set

    // Null before the first start and after destroy; while it is null, every public method except
    // exit and destroy returns early, and requestReconnect reports failure.
    private var currentIdentity: RemoteControlSessionIdentity? = null
    private var startedAtMs: Long = 0L
    // deviceResponded only suppresses the 3 s timer; firstFrameArrived suppresses all timers and
    // any later device-response marks. start resets both.
    private var deviceResponded = false
    private var firstFrameArrived = false
    private val scheduledTasks = mutableListOf<RemoteControlScheduledTask>()

    // Cancelling first means a restart never leaves the previous attempt's timers running; the
    // flags and start time are then reset for the new attempt.
    fun start(identity: RemoteControlSessionIdentity) {
        cancelScheduledTasks()
        currentIdentity = identity
        startedAtMs = scheduler.nowMs
        deviceResponded = false
        firstFrameArrived = false
        setState(RemoteControlConnectionState.Connecting())
        log(RemoteControlLogEvent.ENTER, source = "controller_start")
        log(RemoteControlLogEvent.CONNECT_START, source = "screen_sharing_call_out")
        scheduleConnectionTimers(identity)
    }

    fun markDeviceResponse(source: String = "signaling") {
        val identity = currentIdentity ?: return
        // Drops repeats and any response after the first frame, so DEVICE_RESPONSE is logged at
        // most once per start.
        if (deviceResponded || firstFrameArrived) {
            return
        }
        deviceResponded = true
        log(RemoteControlLogEvent.DEVICE_RESPONSE, identity, source = source)
    }

    fun markFirstFrame(source: String = "renderer") {
        val identity = currentIdentity ?: return
        if (firstFrameArrived) {
            return
        }
        firstFrameArrived = true
        // Once connected the timers must not change the state, so all of them are cancelled;
        // repeat frames return above without logging.
        cancelScheduledTasks()
        setState(RemoteControlConnectionState.Connected)
        log(RemoteControlLogEvent.FIRST_FRAME, identity, source = source)
    }

    // No state check: any current identity fails, even when already Connected or Exited, and
    // cancelling the timers keeps a later timer from overwriting the reason.
    fun fail(reason: RemoteControlFailureReason, source: String, statsSummary: RemoteControlStatsSummary? = null) {
        val identity = currentIdentity ?: return
        cancelScheduledTasks()
        setState(RemoteControlConnectionState.Failed(reason))
        log(RemoteControlLogEvent.FAILURE, identity, reason, source, statsSummary)
    }

    fun markBusy(sourceReason: String?) {
        val identity = currentIdentity ?: return
        // Compares the raw notification text with the log value of BUSY_EXISTING_REMOTE_CONTROL;
        // null or any other text maps to BUSY_CALLING. The raw text is kept in the Busy state and
        // logged, with null as an empty string.
        val reason = if (sourceReason == RemoteControlFailureReason.BUSY_EXISTING_REMOTE_CONTROL.logValue) {
            RemoteControlFailureReason.BUSY_EXISTING_REMOTE_CONTROL
        } else {
            RemoteControlFailureReason.BUSY_CALLING
        }
        cancelScheduledTasks()
        setState(RemoteControlConnectionState.Busy(reason, sourceReason))
        log(
            event = RemoteControlLogEvent.BUSY,
            identity = identity,
            reason = reason,
            source = "busy_notification",
            extra = mapOf("notifyReason" to (sourceReason.orEmpty())),
        )
    }

    fun continueWaiting() {
        val identity = currentIdentity ?: return
        // Only acts on the WaitingUserChoice set by the 8 s timer; the 20 s timer stays pending,
        // so without a frame the attempt still fails with FIRST_FRAME_TIMEOUT.
        if (currentState != RemoteControlConnectionState.WaitingUserChoice) {
            return
        }
        setState(RemoteControlConnectionState.Connecting(slowResponseVisible = true))
        log(RemoteControlLogEvent.CONTINUE_WAITING, identity, source = "user_action")
    }

    fun requestReconnect(newIdentity: RemoteControlSessionIdentity? = null): RemoteControlCleanupResult {
        val oldIdentity = currentIdentity ?: return RemoteControlCleanupResult.failure("no_active_remote_control_session")
        cancelScheduledTasks()
        setState(RemoteControlConnectionState.Reconnecting)
        log(RemoteControlLogEvent.RECONNECT_START, oldIdentity, source = "user_action")
        // Local teardown runs before sessionCleaner.clean, and both finish before this method
        // returns its result.
        localCleanupBeforeReconnect()
        val cleanupResult = sessionCleaner.clean(oldIdentity)
        // On failure the old identity stays current, the state becomes Failed, and
        // reconnectReadyConsumer is not called.
        if (!cleanupResult.success) {
            setState(RemoteControlConnectionState.Failed(RemoteControlFailureReason.RECONNECT_CLEANUP_FAILED))
            log(
                event = RemoteControlLogEvent.FAILURE,
                identity = oldIdentity,
                reason = RemoteControlFailureReason.RECONNECT_CLEANUP_FAILED,
                source = cleanupResult.reason,
            )
            return cleanupResult
        }
        log(RemoteControlLogEvent.RECONNECT_CLEANUP_DONE, oldIdentity, source = cleanupResult.reason)
        // Falls back to nextAttempt on the old identity. The controller keeps the old identity and
        // stays Reconnecting until start is called with the fresh one, so elapsed times logged
        // here still count from the old start.
        val freshIdentity = newIdentity ?: oldIdentity.nextAttempt()
        log(RemoteControlLogEvent.RECONNECT_READY, freshIdentity, source = "cleanup_complete")
        reconnectReadyConsumer(freshIdentity)
        return cleanupResult
    }

    // Works without a session too: the timers are cancelled and Exited is published, but EXIT is
    // logged only if an identity exists.
    fun exit(source: String = "user_action") {
        val identity = currentIdentity
        cancelScheduledTasks()
        setState(RemoteControlConnectionState.Exited)
        if (identity != null) {
            log(RemoteControlLogEvent.EXIT, identity, source = source)
        }
    }

    // Unlike exit, this forgets the identity, so later signals are ignored until the next start.
    fun destroy() {
        cancelScheduledTasks()
        currentIdentity = null
        setState(RemoteControlConnectionState.Idle)
    }

    // The timers are armed together, not chained: a start at nowMs 1000 checks at about 4000, 9000
    // and 21000.
    private fun scheduleConnectionTimers(identity: RemoteControlSessionIdentity) {
        scheduledTasks +=
            scheduler.schedule(THREE_SECOND_MS) {
                // Only this check also requires that the device has not responded; it keeps
                // Connecting but makes the slow-response flag visible.
                if (isCurrentConnecting(identity) && !deviceResponded && !firstFrameArrived) {
                    setState(RemoteControlConnectionState.Connecting(slowResponseVisible = true))
                    log(
                        event = RemoteControlLogEvent.THREE_SECOND_SLOW_RESPONSE,
                        identity = identity,
                        reason = RemoteControlFailureReason.DEVICE_NO_RESPONSE,
                        source = "timer_3s",
                    )
                }
            }

        scheduledTasks +=
            scheduler.schedule(EIGHT_SECOND_MS) {
                // isCurrentConnecting does not exclude WaitingUserChoice, so if the user makes no
                // choice the 20 s timer still fails the attempt.
                if (isCurrentConnecting(identity) && !firstFrameArrived) {
                    setState(RemoteControlConnectionState.WaitingUserChoice)
                    log(
                        event = RemoteControlLogEvent.EIGHT_SECOND_USER_CHOICE,
                        identity = identity,
                        reason = RemoteControlFailureReason.FIRST_FRAME_TIMEOUT,
                        source = "timer_8s",
                    )
                }
            }

        scheduledTasks +=
            scheduler.schedule(TWENTY_SECOND_MS) {
                if (isCurrentConnecting(identity) && !firstFrameArrived) {
                    setState(RemoteControlConnectionState.Failed(RemoteControlFailureReason.FIRST_FRAME_TIMEOUT))
                    log(
                        event = RemoteControlLogEvent.TWENTY_SECOND_FAILED,
                        identity = identity,
                        reason = RemoteControlFailureReason.FIRST_FRAME_TIMEOUT,
                        source = "timer_20s",
                    )
                }
            }
    }

    // Reconnecting, WaitingUserChoice and Idle pass; the identity comparison stops a callback
    // armed for an earlier identity from acting on a newer session.
    private fun isCurrentConnecting(identity: RemoteControlSessionIdentity): Boolean =
        currentIdentity == identity &&
            currentState != RemoteControlConnectionState.Connected &&
            currentState != RemoteControlConnectionState.Exited &&
            currentState !is RemoteControlConnectionState.Failed &&
            currentState !is RemoteControlConnectionState.Busy

    private fun setState(newState: RemoteControlConnectionState) {
        currentState = newState
        stateConsumer(newState)
    }

    private fun cancelScheduledTasks() {
        scheduledTasks.forEach { it.cancel() }
        scheduledTasks.clear()
    }

    private fun log(
        event: RemoteControlLogEvent,
        identity: RemoteControlSessionIdentity? = currentIdentity,
        reason: RemoteControlFailureReason? = null,
        source: String? = null,
        statsSummary: RemoteControlStatsSummary? = null,
        extra: Map<String, String> = emptyMap(),
    ) {
        logSink(
            RemoteControlLogEntry(
                event = event,
                identity = identity,
                elapsedMs = identity?.let { scheduler.nowMs - startedAtMs },
                reason = reason,
                source = source,
                statsSummary = statsSummary,
                extra = extra,
            ),
        )
    }
}
