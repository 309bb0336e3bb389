package com.renbenix.obtenix.client.bothdeviceandphone.rtc.mqtt

import com.renbenix.obtenix.client.bothdeviceandphone.rtc.CallSessionManager
import com.renbenix.obtenix.client.common.rtc.mqtt.MqttRobustOnlineManager
import com.renbenix.obtenix.client.common.rtc.mqtt.MqttUtil
import com.renbenix.obtenix.kmp.client.common.rtc.CallWayEnum
import com.renbenix.obtenix.context.AppInfoContextHelper
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.platform.schedule.ScheduleExecutorManager
import com.renbenix.obtenix.ui.fragment.fragmentcontroller.FragmentControllerFactory
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import kotlin.random.Random

object DeviceMqttHealthRecoveryManager {
    private var recoveryState = DeviceMqttHealthRecoveryPolicy.RecoveryState()
    private var latestObservedPacketAtMs: Long = -1L
    private var pendingRecoveryTask: ScheduledFuture<*>? = null

    @Synchronized
    fun onNetworkAvailable(nowMs: Long = System.currentTimeMillis(), jitterMs: Long = nextJitterMs()) {
        val mqttHealthSnapshot = MqttUtil.readMqttHealthSnapshot()
        val hasObservedNewPacket = updateAndCheckNewPacket(mqttHealthSnapshot.lastRevPacketAgoMs, nowMs)
        val previousState = recoveryState
        recoveryState = DeviceMqttHealthRecoveryPolicy.resetRecoveryStateIfRecovered(
            snapshot = mqttHealthSnapshot,
            current = recoveryState,
            newPacketObserved = hasObservedNewPacket
        )
        cancelPendingRecoveryIfCleared(previousState, recoveryState)
        val decision = DeviceMqttHealthRecoveryPolicy.decide(
            DeviceMqttHealthRecoveryPolicy.Input(
                isDeviceLike = AppInfoContextHelper.isAppEndDeviceLike(),
                networkAvailable = true,
                snapshot = mqttHealthSnapshot,
                callOrUiBusy = isCallOrUiBusy(),
                nowMs = nowMs,
                recoveryState = recoveryState
            )
        )
        if (decision.action != DeviceMqttHealthRecoveryPolicy.Action.TRIGGER) {
            logDecision(decision, nowMs = nowMs, jitterMs = 0L, recoveryStage = "network_available", nextRecoveryState = recoveryState)
            return
        }

        recoveryState = DeviceMqttHealthRecoveryPolicy.nextRecoveryStateAfterTrigger(
            current = recoveryState,
            nowMs = nowMs,
            jitterMs = jitterMs
        )
        schedulePendingRecovery(recoveryState.pendingTriggerAtMs, nowMs)
        logDecision(decision, nowMs = nowMs, jitterMs = jitterMs, recoveryStage = "queued", nextRecoveryState = recoveryState)
    }

    private fun isCallOrUiBusy(): Boolean {
        return isCallSessionBusy() || isCallFragmentActive()
    }

    private fun isCallSessionBusy(): Boolean {
        return CallSessionManager.isInCallSession ||
            CallSessionManager.isCallAccepted ||
            CallSessionManager.isCallConnected ||
            CallSessionManager.groupId.isNotBlank() ||
            CallSessionManager.callInWay != CallWayEnum.CALL_WAY_UNDEFINED ||
            CallSessionManager.callOutWay != CallWayEnum.CALL_WAY_UNDEFINED ||
            CallSessionManager.needAnswerPeerMap.isNotEmpty() ||
            CallSessionManager.waitingUids.isNotEmpty()
    }

    private fun isCallFragmentActive(): Boolean {
        return runCatching {
            FragmentControllerFactory._legacyController?.isCurrentTagFragmentCallFragment() == true
        }.getOrDefault(false)
    }

    private fun logDecision(
        decision: DeviceMqttHealthRecoveryPolicy.Decision,
        nowMs: Long,
        jitterMs: Long,
        recoveryStage: String,
        nextRecoveryState: DeviceMqttHealthRecoveryPolicy.RecoveryState
    ) {
        val reasons = if (decision.mqttReasons.isEmpty()) "none" else decision.mqttReasons.joinToString("|")
        val eventName = when (decision.action) {
            DeviceMqttHealthRecoveryPolicy.Action.TRIGGER -> "device_mqtt_recovery_triggered"
            DeviceMqttHealthRecoveryPolicy.Action.SKIP -> "device_mqtt_recovery_skipped"
            DeviceMqttHealthRecoveryPolicy.Action.SUPPRESS -> "device_mqtt_recovery_suppressed_by_call_state"
        }
        val nextAllowedInMs = (nextRecoveryState.nextAllowedAtMs - nowMs).coerceAtLeast(0L)
        val pendingTriggerInMs = if (DeviceMqttHealthRecoveryPolicy.hasPendingTrigger(nextRecoveryState)) {
            (nextRecoveryState.pendingTriggerAtMs - nowMs).coerceAtLeast(0L)
        } else {
            -1L
        }
        Logger.info(
            "device_mqtt_recovery_decision " +
                "$eventName decision:${decision.action}, stage:$recoveryStage, reason:${decision.reason}, state:${decision.mqttState}, reasons:$reasons, networkType:${decision.networkType}, " +
                "cooldownRemainingMs:${decision.cooldownRemainingMs}, nextAllowedInMs:$nextAllowedInMs, pendingTriggerInMs:$pendingTriggerInMs, backoffAttempt:${nextRecoveryState.backoffAttempt}, jitterMs:$jitterMs"
        )
    }

    private fun schedulePendingRecovery(pendingTriggerAtMs: Long, nowMs: Long) {
        if (pendingTriggerAtMs < 0L || hasActivePendingRecoveryTask()) {
            return
        }
        val delayMs = (pendingTriggerAtMs - nowMs).coerceAtLeast(0L)
        pendingRecoveryTask = ScheduleExecutorManager.getInstance().defaultExecutorService.schedule(
            {
                runCatching {
                    executePendingRecovery(pendingTriggerAtMs)
                }.onFailure { throwable ->
                    Logger.error("device_mqtt_recovery_execute_exception:${throwable.stackTraceToString()}")
                }
            },
            delayMs,
            TimeUnit.MILLISECONDS
        )
    }

    @Synchronized
    private fun executePendingRecovery(pendingTriggerAtMs: Long) {
        pendingRecoveryTask = null
        val nowMs = System.currentTimeMillis()
        val mqttHealthSnapshot = MqttUtil.readMqttHealthSnapshot()
        val hasObservedNewPacket = updateAndCheckNewPacket(mqttHealthSnapshot.lastRevPacketAgoMs, nowMs)

        val decision = when {
            recoveryState.pendingTriggerAtMs != pendingTriggerAtMs -> DeviceMqttHealthRecoveryPolicy.Decision(
                action = DeviceMqttHealthRecoveryPolicy.Action.SKIP,
                reason = "pending_stale",
                mqttState = mqttHealthSnapshot.state,
                mqttReasons = mqttHealthSnapshot.reasons.toList(),
                networkType = mqttHealthSnapshot.networkType,
                cooldownRemainingMs = (recoveryState.nextAllowedAtMs - nowMs).coerceAtLeast(0L),
                backoffAttempt = recoveryState.backoffAttempt
            )
            hasObservedNewPacket -> DeviceMqttHealthRecoveryPolicy.Decision(
                action = DeviceMqttHealthRecoveryPolicy.Action.SKIP,
                reason = "recent_packet_observed",
                mqttState = mqttHealthSnapshot.state,
                mqttReasons = mqttHealthSnapshot.reasons.toList(),
                networkType = mqttHealthSnapshot.networkType,
                cooldownRemainingMs = (recoveryState.nextAllowedAtMs - nowMs).coerceAtLeast(0L),
                backoffAttempt = recoveryState.backoffAttempt
            )
            else -> DeviceMqttHealthRecoveryPolicy.decidePendingExecution(
                DeviceMqttHealthRecoveryPolicy.Input(
                    isDeviceLike = AppInfoContextHelper.isAppEndDeviceLike(),
                    networkAvailable = true,
                    snapshot = mqttHealthSnapshot,
                    callOrUiBusy = isCallOrUiBusy(),
                    nowMs = nowMs,
                    recoveryState = recoveryState
                )
            )
        }

        recoveryState = DeviceMqttHealthRecoveryPolicy.clearPendingTrigger(
            current = recoveryState,
            pendingTriggerAtMs = pendingTriggerAtMs
        )
        recoveryState = DeviceMqttHealthRecoveryPolicy.resetRecoveryStateIfRecovered(
            snapshot = mqttHealthSnapshot,
            current = recoveryState,
            newPacketObserved = hasObservedNewPacket
        )
        if (decision.action == DeviceMqttHealthRecoveryPolicy.Action.TRIGGER) {
            MqttRobustOnlineManager.confirmMqttReallyOnlineOrReconnect()
        }
        logDecision(decision, nowMs = nowMs, jitterMs = 0L, recoveryStage = "pending_execute", nextRecoveryState = recoveryState)
    }

    private fun cancelPendingRecoveryIfCleared(previousState: DeviceMqttHealthRecoveryPolicy.RecoveryState, nextState: DeviceMqttHealthRecoveryPolicy.RecoveryState) {
        val hadPending = DeviceMqttHealthRecoveryPolicy.hasPendingTrigger(previousState)
        val hasPending = DeviceMqttHealthRecoveryPolicy.hasPendingTrigger(nextState)
        if (!hadPending || hasPending) {
            return
        }
        pendingRecoveryTask?.cancel(false)
        pendingRecoveryTask = null
    }

    private fun hasActivePendingRecoveryTask(): Boolean {
        val task = pendingRecoveryTask ?: return false
        return !task.isDone && !task.isCancelled
    }

    // Tracks the newest packet time seen; true only when a later packet arrived after a previous observation.
    private fun updateAndCheckNewPacket(lastRevPacketAgoMs: Long, nowMs: Long): Boolean {
        if (lastRevPacketAgoMs < 0L) {
            return false
        }
        val packetAt = MqttUtil.lastRevPacketTick
        val hasNewPacket = latestObservedPacketAtMs >= 0L && packetAt > latestObservedPacketAtMs
        if (packetAt > latestObservedPacketAtMs) {
            latestObservedPacketAtMs = packetAt
        }
        return hasNewPacket
    }

    private fun nextJitterMs(): Long {
        return Random.nextLong(3_000L, 15_001L)
    }
}
