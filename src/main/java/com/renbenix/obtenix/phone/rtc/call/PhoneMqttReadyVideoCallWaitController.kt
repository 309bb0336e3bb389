/*
 * Holds at most one outgoing video call that is waiting for MQTT to come online. It starts that
 * call when the connection is reported, or drops it and shows a disconnect tip after a timeout. A
 * request starts at once when MQTT is already up, is refused when physical connectivity is down,
 * merges into a waiting call for the same friend, or replaces a waiting call for another friend.
 * Three paths can finish a waiting call: the timeout task, the connected-event observer and a
 * recheck right after creation. Each clears the pending state under one lock and then runs the
 * start callback outside it, while a generation counter lets late timeouts and checks see that
 * their call was already replaced or cleared.
 */
package com.renbenix.obtenix.phone.rtc.call

import com.renbenix.common.bean.FriendInfo

internal class PhoneMqttReadyVideoCallWaitController(
    private val stateReader: PhoneMqttReadyVideoCallStateReader,
    private val scheduler: PhoneMqttReadyVideoCallScheduler,
    private val connectedEventRegistry: PhoneMqttReadyVideoCallConnectedEventRegistry,
    private val timeoutMs: Long,
    private val showDisconnectTip: () -> Unit,
    private val logSink: (PhoneMqttReadyVideoCallDebugEvent) -> Unit,
) {
    /**
     * Snapshot of one waiting call; generation ties it to the timeout scheduled for it, and
     * createdAtMs feeds the delayMs field of its log events.
     */
    private data class PendingVideoCall(
        val key: PhoneMqttReadyVideoCallPendingKey,
        val friendInfo: FriendInfo,
        val generation: Long,
        val createdAtMs: Long,
        val timeoutTask: PhoneMqttReadyVideoCallScheduledTask,
        val startNow: (FriendInfo) -> Boolean,
    )

    private val lock = Any()
    private var pending: PendingVideoCall? = null
    /**
     * Incremented only when a new waiting call is created, never on merge or clear, so a timeout
     * scheduled for generation 1 that fires after friend B replaced it with generation 2 finds a
     * mismatch and is logged as stale.
     */
    private var generation: Long = 0L
    /**
     * Keeps register and unregister on the event registry paired, so each is called once per
     * waiting period.
     */
    private var connectedObserverRegistered: Boolean = false

    /**
     * Returns true when the call was started or is now waiting, and false only when physical
     * connectivity is down; the Boolean returned by startNow is not passed back.
     */
    fun startOrMergePendingVideoCall(
        friendInfo: FriendInfo,
        startNow: (FriendInfo) -> Boolean,
    ): Boolean {
        val key = PhoneMqttReadyVideoCallPendingKey(friendInfo.friend_id)

        if (stateReader.isMqttConnected()) {
            synchronized(lock) {
                pending?.let {
                    clearPendingLocked(it, action = "cancel", reason = "already_connected_start")
                }
            }
            logEvent("already_connected", key = key, generation = generation)
            // Runs immediately with a record that is never stored in pending, so no timeout or
            // observer is involved on this path.
            startPendingNow(
                PendingVideoCall(
                key = key,
                friendInfo = friendInfo,
                generation = generation,
                createdAtMs = stateReader.nowMs(),
                timeoutTask = NoopVideoCallWaitScheduledTask,
                startNow = startNow,
                ),
                reason = "already_connected",
            )
            return true
        }
        // Without physical connectivity no wait is set up, any existing waiting call is dropped,
        // and the caller gets false.
        if (!stateReader.isPhysicalConnectivityOK()) {
            synchronized(lock) {
                pending?.let {
                    clearPendingLocked(it, action = "cancel", reason = "physical_disconnected")
                }
            }
            logEvent("physical_disconnected_skip_pending", key = key, generation = generation)
            return false
        }

        var targetGeneration: Long = 0L
        synchronized(lock) {
            val currentPending = pending
            // A repeat request for the same friend keeps the original generation, timeout and
            // createdAtMs, so it does not extend the wait; only the latest friendInfo and startNow
            // are used when the call finally starts.
            if (currentPending != null && currentPending.key == key) {
                pending = currentPending.copy(
                    friendInfo = friendInfo,
                    startNow = startNow,
                )
                logEvent("merge", currentPending, reason = "same_key")
                return true
            }

            currentPending?.let {
                clearPendingLocked(it, action = "cancel", reason = "replaced_by_friend:${key.friendId}")
            }

            // Bumped before scheduling so the timeout lambda captures the new value through
            // targetGeneration.
            generation += 1L
            targetGeneration = generation
            val timeoutTask = scheduler.schedule(timeoutMs) {
                handleTimeout(targetGeneration)
            }
            val createdPending = PendingVideoCall(
                key = key,
                friendInfo = friendInfo,
                generation = targetGeneration,
                createdAtMs = stateReader.nowMs(),
                timeoutTask = timeoutTask,
                startNow = startNow,
            )
            pending = createdPending
            // The observer stays registered only while a call is waiting; clearPendingLocked
            // removes it.
            ensureConnectedObserverRegisteredLocked()
            logEvent("create", createdPending)
        }

        // MQTT may have connected while the pending call was being set up;
        // continue only after releasing the controller lock.
        if (stateReader.isMqttConnected()) {
            continuePendingFromConnected(targetGeneration, reason = "post_register_connected")
        }

        return true
    }

    /**
     * With friendId null any waiting call is cancelled; with a friendId only a waiting call for
     * that friend is, so a cancel aimed at another friend leaves the current one alone.
     */
    fun cancelPending(
        reason: String,
        friendId: Long? = null,
    ) {
        synchronized(lock) {
            val currentPending = pending ?: run {
                logEvent("cancel_skip", generation = generation, reason = "no_pending:$reason")
                return
            }
            if (friendId != null && currentPending.key.friendId != friendId) {
                logEvent(
                    "cancel_skip",
                    currentPending,
                    reason = "friend_not_match:$friendId:$reason",
                )
                return
            }
            clearPendingLocked(currentPending, action = "cancel", reason = reason)
        }
    }

    fun hasPendingFor(friendId: Long): Boolean {
        synchronized(lock) {
            return pending?.key?.friendId == friendId
        }
    }

    /**
     * If MQTT is up when the timer fires, this behaves like a connected event for this generation
     * instead of timing out.
     */
    private fun handleTimeout(expectedGeneration: Long) {
        if (stateReader.isMqttConnected()) {
            continuePendingFromConnected(expectedGeneration, reason = "timeout_found_connected")
            return
        }
        synchronized(lock) {
            val currentPending = pending
            // A generation mismatch means this timer belongs to a replaced or already finished
            // call, so the newer call's wait is left untouched.
            if (currentPending == null || currentPending.generation != expectedGeneration) {
                logEvent(
                    "timeout_stale",
                    generation = expectedGeneration,
                    reason = "pending_generation_not_current",
                )
                return
            }
            clearPendingLocked(currentPending, action = "timeout", reason = "mqtt_not_connected")
        }
        // The tip is shown after the lock is released, and only when this timeout cleared its own
        // call.
        showDisconnectTip()
    }

    /**
     * expectedGeneration is null for the connected-event observer, which accepts whatever call is
     * waiting; the timeout and the post-creation check pass their own generation.
     */
    private fun continuePendingFromConnected(expectedGeneration: Long? = null, reason: String) {
        val currentPending = synchronized(lock) {
            val pendingSnapshot = pending ?: run {
                logEvent(
                    "connected_stale",
                    generation = expectedGeneration ?: generation,
                    reason = "no_pending:$reason",
                )
                return
            }
            if (expectedGeneration != null && pendingSnapshot.generation != expectedGeneration) {
                logEvent(
                    "connected_stale",
                    pendingSnapshot,
                    reason = "expected:$expectedGeneration:$reason",
                )
                return
            }
            // Rechecked under the lock so the call is cleared only if MQTT is still up; otherwise
            // it keeps waiting for the event or the timeout.
            if (!stateReader.isMqttConnected()) {
                logEvent("connected_skip", pendingSnapshot, reason = "mqtt_not_ready:$reason")
                return
            }
            // Clearing before starting means only the first of the three completion paths to get
            // here starts the call; the others then find no pending call and log connected_stale.
            clearPendingLocked(pendingSnapshot, action = "connected", reason = reason)
            pendingSnapshot
        }
        startPendingNow(currentPending, reason)
    }

    private fun startPendingNow(pendingVideoCall: PendingVideoCall, reason: String) {
        // Exceptions from startNow are logged and swallowed, and a false result is only logged;
        // the pending state is already cleared in both cases, so nothing retries.
        val started = try {
            pendingVideoCall.startNow(pendingVideoCall.friendInfo)
        } catch (exception: Exception) {
            logEvent("start_exception", pendingVideoCall, reason = "$reason:${exception.message}")
            return
        }
        logEvent(
            action = "final_started",
            pendingVideoCall = pendingVideoCall,
            reason = reason,
            started = started,
        )
    }

    /**
     * Caller must hold lock. Nulling pending first makes any timeout or event already in flight
     * for this call find nothing and exit as stale.
     */
    private fun clearPendingLocked(
        current: PendingVideoCall,
        action: String,
        reason: String,
    ) {
        pending = null
        current.timeoutTask.cancel()
        unregisterConnectedObserverLocked()
        logEvent(action, current, reason = reason)
    }

    private fun ensureConnectedObserverRegisteredLocked() {
        if (connectedObserverRegistered) {
            return
        }
        connectedEventRegistry.register {
            continuePendingFromConnected(reason = "mqtt_connected_event")
        }
        connectedObserverRegistered = true
    }

    private fun unregisterConnectedObserverLocked() {
        if (!connectedObserverRegistered) {
            return
        }
        connectedEventRegistry.unregister()
        connectedObserverRegistered = false
    }

    /**
     * MQTT and physical state are read fresh for each event, and delayMs is filled only when a
     * pending record is passed, as the time since it was created.
     */
    private fun logEvent(
        action: String,
        pendingVideoCall: PendingVideoCall? = null,
        key: PhoneMqttReadyVideoCallPendingKey? = pendingVideoCall?.key,
        generation: Long? = pendingVideoCall?.generation,
        reason: String? = null,
        started: Boolean? = null,
    ) {
        logSink(
            PhoneMqttReadyVideoCallDebugEvent(
                action = action,
                friendId = key?.friendId,
                callWay = key?.callWay ?: 1,
                generation = generation,
                reason = reason,
                mqttConnected = stateReader.isMqttConnected(),
                physicalConnectivityOK = stateReader.isPhysicalConnectivityOK(),
                delayMs = pendingVideoCall?.let { stateReader.nowMs() - it.createdAtMs },
                started = started,
            ),
        )
    }
}
