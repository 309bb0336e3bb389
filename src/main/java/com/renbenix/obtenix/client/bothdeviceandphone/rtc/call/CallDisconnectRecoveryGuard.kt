/*
 * Keeps a timed watch window for each group and peer pair after a call peer drops. After one
 * second it emits a recovery-started event, and after twenty seconds it closes the peer's channel
 * if the call still qualifies. start() checks the call-session state, stores an Observation under
 * "groupId:peerId" and schedules both delayed tasks on the shared executor. recover, cancelPeer
 * and cancelAll remove the matching observations, cancel their futures and emit a stopped event.
 * The map is changed only under one lock, and events are emitted outside it; whichever of timeout
 * or stop removes an entry first is the only one that acts on it.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.call

import android.os.SystemClock
import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.CallSessionManager
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.platform.schedule.ScheduleExecutorManager
import com.renbenix.obtenix.qmsdk.rtc.call.DefaultXjbCallEventType
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * 掉线恢复倒计时守卫：按 groupId + peerId 记录观察窗口，
 * 延迟发出恢复开始事件；超时后仍满足条件则关闭对端通道（onChannelCloseInternal(7)）。
 * recover() / cancelPeer() / cancelAll() 结束观察并发出停止事件。
 */
internal object CallDisconnectRecoveryGuard {

    /**
     * Measured from startedAtMs with elapsedRealtime, so the window keeps counting while the
     * device sleeps.
     */
    private const val OBSERVE_TIMEOUT_MS = 20_000L
    /**
     * If the peer recovers within this delay, the start future is cancelled before STARTED is
     * sent, but a STOPPED event is still emitted.
     */
    private const val START_EVENT_DELAY_MS = 1_000L

    /**
     * Tasks compare instances by reference, so a newer observation stored under the same key is
     * never mistaken for the one a task was scheduled for.
     */
    private data class Observation(
        val peerId: Long,
        val groupId: String,
        val source: String,
        val startedAtMs: Long,
        var timeoutFuture: ScheduledFuture<*>?,
        var startEventFuture: ScheduledFuture<*>?,
        var startedEventEmitted: Boolean,
    )

    private val lock = Any()
    /**
     * Holds at most one entry per group and peer pair; entries leave only through remove or clear.
     */
    private val observations = mutableMapOf<String, Observation>()

    /**
     * 启动一局观察窗口。不满足条件（如非普通视频通话）时不启动。
     *
     * @return true 表示窗口已存在或本次成功启动；false 表示被条件守卫跳过。
     */
    fun start(peerInfo: FriendInfo, source: String): Boolean {
        val peerId = peerInfo.friend_id
        val groupId = CallSessionManager.groupId
        /**
         * Eligibility is checked before taking the lock, so state may change before insertion;
         * both scheduled tasks recheck it later.
         */
        if (!shouldObserve(peerId, groupId, source)) return false

        val key = key(peerId, groupId)
        val nowMs = SystemClock.elapsedRealtime()
        synchronized(lock) {
            // A duplicate start returns true but schedules nothing new, so the first window's
            // deadline and source stay in force.
            observations[key]?.let { existing ->
                val elapsedMs = nowMs - existing.startedAtMs
                Logger.info(
                    "call-disconnect-guard duplicate peerId=$peerId, groupId=$groupId, source=$source, " +
                        "firstSource=${existing.source}, elapsedMs=$elapsedMs",
                )
                return true
            }

            val observation = Observation(
                peerId = peerId,
                groupId = groupId,
                source = source,
                startedAtMs = nowMs,
                timeoutFuture = null,
                startEventFuture = null,
                startedEventEmitted = false,
            )
            // Both tasks are scheduled and the entry is stored while the lock is held, so a task
            // that fires early waits on the lock and then finds its entry.
            observation.timeoutFuture = ScheduleExecutorManager.getInstance().defaultExecutorService.schedule(
                { handleTimeout(key, forced = false) }, OBSERVE_TIMEOUT_MS, TimeUnit.MILLISECONDS,
            )
            observation.startEventFuture = ScheduleExecutorManager.getInstance().defaultExecutorService.schedule(
                { handleStartEvent(key, observation) }, START_EVENT_DELAY_MS, TimeUnit.MILLISECONDS,
            )
            observations[key] = observation
        }

        Logger.warn(
            "call-disconnect-guard start peerId=$peerId, groupId=$groupId, source=$source, " +
                "timeoutMs=$OBSERVE_TIMEOUT_MS, startEventDelayMs=$START_EVENT_DELAY_MS",
        )
        return true
    }

    /**
     * Matches on peerId alone, so it stops that peer's windows in every group; returns false when
     * nothing was being observed.
     */
    fun recover(peerId: Long, source: String): Boolean {
        val removed = removeObservations(peerId) { observation ->
            stopObservation(
                observation = observation,
                reason = "recover",
                source = source,
                eventType = DefaultXjbCallEventType.CALL_CONNECTION_RECOVERY_STOPPED,
            )
        }
        if (!removed) {
            Logger.debug("call-disconnect-guard recover ignored peerId=$peerId, source=$source")
        }
        return removed
    }

    /**
     * Same removal as recover, but it logs reason "cancel" and passes the caller's reason as the
     * event source.
     */
    fun cancelPeer(peerId: Long, reason: String): Boolean {
        return removeObservations(peerId) { observation ->
            stopObservation(
                observation = observation,
                reason = "cancel",
                source = reason,
                eventType = DefaultXjbCallEventType.CALL_CONNECTION_RECOVERY_STOPPED,
            )
        }
    }

    fun cancelAll(reason: String) {
        // The map is copied and cleared under the lock, then each stop runs outside it so event
        // handlers never run while the lock is held.
        val snapshot = synchronized(lock) {
            observations.values.toList().also { observations.clear() }
        }
        snapshot.forEach { observation ->
            stopObservation(
                observation = observation,
                reason = "cancel",
                source = reason,
                eventType = DefaultXjbCallEventType.CALL_CONNECTION_RECOVERY_STOPPED,
            )
        }
    }

    /**
     * Starts a window if none exists and gives up if start is refused, then runs the timeout at
     * once with forced=true, which skips both eligibility rechecks.
     */
    fun debugForceTimeout(peerInfo: FriendInfo, source: String): Boolean {
        val groupId = CallSessionManager.groupId
        val key = key(peerInfo.friend_id, groupId)
        val hasObservation = synchronized(lock) { observations.containsKey(key) }
        if (!hasObservation && !start(peerInfo, source)) return false
        handleTimeout(key, forced = true)
        return true
    }

    private fun removeObservations(
        peerId: Long,
        stopAction: (Observation) -> Unit,
    ): Boolean {
        val removed = synchronized(lock) {
            // filterValues returns a separate map, so removing keys from observations while
            // walking hit is fine.
            val hit = observations.filterValues { it.peerId == peerId }
            hit.keys.mapNotNull { observations.remove(it) }
        }
        // Stop actions, and the events they emit, run only after the lock is released.
        removed.forEach(stopAction)
        return removed.isNotEmpty()
    }

    private fun stopObservation(
        observation: Observation,
        reason: String,
        source: String,
        eventType: DefaultXjbCallEventType,
    ) {
        // cancel(false) does not interrupt a task that is already running; such a task finds its
        // entry gone and does nothing.
        cancelFutures(observation)
        val elapsedMs = elapsedMs(observation)
        Logger.info(
            "call-disconnect-guard $reason peerId=${observation.peerId}, groupId=${observation.groupId}, " +
                "source=$source, elapsedMs=$elapsedMs",
        )
        emit(
            eventType = eventType,
            observation = observation,
            reason = reason,
            elapsedMs = elapsedMs,
            source = source,
        )
    }

    private fun handleStartEvent(key: String, observation: Observation) {
        val elapsedMs = synchronized(lock) {
            // Does nothing if the entry was removed or replaced, or if STARTED was already sent.
            if (observations[key] !== observation || observation.startedEventEmitted) {
                observation.startEventFuture = null
                return
            }
            // An ineligible window gets no STARTED here; the pending timeout will remove it and
            // emit STOPPED with source "timeout-recheck".
            if (!isStillEligibleForTimeout(observation)) {
                observation.startEventFuture = null
                return
            }
            observation.startedEventEmitted = true
            observation.startEventFuture = null
            // The elapsed time is computed inside the lock and becomes the value of the
            // synchronized block.
            elapsedMs(observation)
        }
        Logger.info(
            "call-disconnect-guard start-delayed peerId=${observation.peerId}, groupId=${observation.groupId}, " +
                "source=${observation.source}, elapsedMs=$elapsedMs",
        )
        emit(
            eventType = DefaultXjbCallEventType.CALL_CONNECTION_RECOVERY_STARTED,
            observation = observation,
            reason = "start-delayed",
            elapsedMs = elapsedMs,
            source = observation.source,
        )
    }

    private fun handleTimeout(key: String, forced: Boolean) {
        // The remove is atomic, so only one of timeout, recover or cancel ever gets a given
        // observation; null means it was already stopped.
        val observation = synchronized(lock) { observations.remove(key) } ?: return
        // Also cancels the start-event task, so a forced timeout within the first second means
        // STARTED is never sent.
        cancelFutures(observation)
        val elapsedMs = elapsedMs(observation)
        // Example: if the call is hung up at 15 s, this recheck fails at 20 s and STOPPED is
        // emitted instead of TIMEOUT, with no channel close.
        if (!forced && !isStillEligibleForTimeout(observation)) {
            Logger.info(
                "call-disconnect-guard cancel peerId=${observation.peerId}, groupId=${observation.groupId}, " +
                    "source=timeout-recheck, elapsedMs=$elapsedMs",
            )
            emit(
                eventType = DefaultXjbCallEventType.CALL_CONNECTION_RECOVERY_STOPPED,
                observation = observation,
                reason = "cancel",
                elapsedMs = elapsedMs,
                source = "timeout-recheck",
            )
            return
        }

        Logger.warn(
            "call-disconnect-guard timeout peerId=${observation.peerId}, groupId=${observation.groupId}, " +
                "source=${observation.source}, elapsedMs=$elapsedMs, forced=$forced",
        )
        emit(
            eventType = DefaultXjbCallEventType.CALL_CONNECTION_RECOVERY_TIMEOUT,
            observation = observation,
            reason = "timeout",
            elapsedMs = elapsedMs,
            source = observation.source,
        )
        // TIMEOUT is already emitted at this point; the close is queued in the call flow and
        // rechecked there, because state can change before the task runs.
        XjbCallManager.executeCallTaskInFlow("call-disconnect-guard timeout:${observation.peerId}") {
            if (!forced && !isStillEligibleForTimeout(observation)) {
                Logger.info(
                    "call-disconnect-guard timeout ignored after flow recheck peerId=${observation.peerId}, " +
                        "groupId=${observation.groupId}",
                )
                return@executeCallTaskInFlow
            }
            XjbCallManager.onChannelCloseInternal(observation.peerId, 7)
        }
    }

    private fun cancelFutures(observation: Observation) {
        observation.timeoutFuture?.cancel(false)
        observation.timeoutFuture = null
        observation.startEventFuture?.cancel(false)
        observation.startEventFuture = null
    }

    /**
     * Conditions are tested in order, and only the first one that fails is named in the skip log.
     */
    private fun shouldObserve(peerId: Long, groupId: String, source: String): Boolean {
        val reason = when {
            groupId.isBlank() -> "blank-group"
            !CallSessionManager.isInCallSession -> "not-in-session"
            !CallSessionManager.isCallConnected -> "not-connected"
            CallSessionManager.isHungUp -> "hung-up"
            CallSessionManager.getPeerInfoById(peerId) == null -> "peer-missing"
            !isOrdinaryVideoCall() -> "not-ordinary-video-call"
            else -> null
        }
        if (reason != null) {
            Logger.info(
                "call-disconnect-guard start skipped peerId=$peerId, groupId=$groupId, source=$source, reason=$reason",
            )
            return false
        }
        return true
    }

    /**
     * Unlike shouldObserve, this also requires the current groupId to match the observed one, so
     * moving to another group cancels the close.
     */
    private fun isStillEligibleForTimeout(observation: Observation): Boolean {
        return CallSessionManager.isInCallSession &&
            CallSessionManager.isCallConnected &&
            !CallSessionManager.isHungUp &&
            CallSessionManager.groupId == observation.groupId &&
            CallSessionManager.getPeerInfoById(observation.peerId) != null &&
            isOrdinaryVideoCall()
    }

    /**
     * A call counts as ordinary only when it is none of monitoring, screen sharing or audio.
     */
    private fun isOrdinaryVideoCall(): Boolean {
        return !CallSessionManager.isMonitoringCall() &&
            !CallSessionManager.isScreenSharingCall() &&
            !CallSessionManager.isAudioCall()
    }

    private fun emit(
        eventType: DefaultXjbCallEventType,
        observation: Observation,
        reason: String,
        elapsedMs: Long,
        source: String,
    ) {
        XjbCallManager.trigger(
            eventType,
            CallConnectionRecoveryEvent(
                peerId = observation.peerId,
                groupId = observation.groupId,
                source = source,
                elapsedMs = elapsedMs,
                reason = reason,
            ),
        )
    }

    /**
     * Uses the same monotonic clock as startedAtMs, so the result is never affected by wall-clock
     * changes.
     */
    private fun elapsedMs(observation: Observation): Long {
        return SystemClock.elapsedRealtime() - observation.startedAtMs
    }

    /**
     * For example, group "g1" and peer 42 give the key "g1:42".
     */
    private fun key(peerId: Long, groupId: String): String = "$groupId:$peerId"
}
