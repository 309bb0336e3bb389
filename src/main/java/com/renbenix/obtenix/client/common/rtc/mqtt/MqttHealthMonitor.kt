/*
 * Turns one MqttHealthInput reading into an MqttHealthSnapshot. Event timestamps become ages
 * relative to nowMs. Each check that fires adds a reason string and can only raise the state. The
 * input fields are passed through to the snapshot. The result is the most severe state any check
 * chose, ranked HEALTHY, SUSPECT, DEGRADED, RECONNECTING. The object keeps no mutable state
 * between calls.
 */
package com.renbenix.obtenix.client.common.rtc.mqtt

object MqttHealthMonitor {
    /**
     * A last-packet age above three minutes marks SUSPECT; the -1 age for a packet tick never
     * recorded is never above it.
     */
    private const val LAST_PACKET_SUSPECT_MS = 180_000L
    private const val RECENT_CONNECTION_LOST_MS = 30_000L
    private const val RECENT_PUBLISH_TIMEOUT_MS = 60_000L
    private const val SYNC_WAIT_IN_FLIGHT_HIGH = 3
    private const val PUBLISH_TIMEOUT_WINDOW_HIGH = 3
    const val NETWORK_TYPE_UNKNOWN = "unknown"

    /**
     * Check order decides only the order of reasons, not the final state; e.g. status CONNECTING
     * with syncWaitInFlightCount 4 gives RECONNECTING with reasons connectionStatusConnecting then
     * syncWaitInFlightHigh.
     */
    fun snapshot(input: MqttHealthInput): MqttHealthSnapshot {
        val lastPacketAgeMs = ageMs(input.nowMs, input.lastRevPacketTickMs)
        val lastPublishTimeoutAgeMs = ageMs(input.nowMs, input.lastPublishTimeoutMs)
        val connectionLostAgeMs = ageMs(input.nowMs, input.lastConnectionLostMs)
        val reasons = mutableListOf<String>()
        var state = MqttHealthState.HEALTHY

        // Exact, case-sensitive match against the status text.
        if (input.connectionStatus == "CONNECTING") {
            reasons += "connectionStatusConnecting"
            state = state.elevate(MqttHealthState.RECONNECTING)
        }
        if (connectionLostAgeMs.isRecent(RECENT_CONNECTION_LOST_MS)) {
            reasons += "recentConnectionLost"
            state = state.elevate(MqttHealthState.RECONNECTING)
        }
        // When exactly one side reports connected, this check and the notConnected check below
        // both fire, adding two reasons for one DEGRADED.
        if (input.qmConnected != input.mqttLibConnected) {
            reasons += "connectionStateMismatch"
            state = state.elevate(MqttHealthState.DEGRADED)
        }
        if (!input.qmConnected || !input.mqttLibConnected) {
            reasons += "notConnected"
            state = state.elevate(MqttHealthState.DEGRADED)
        }
        if (
            lastPublishTimeoutAgeMs.isRecent(RECENT_PUBLISH_TIMEOUT_MS)
        ) {
            reasons += "recentPublishTimeout"
            state = state.elevate(MqttHealthState.DEGRADED)
        }
        // Thresholds here and below are inclusive: a count of exactly 3 triggers.
        if (input.publishTimeoutWindowCount >= PUBLISH_TIMEOUT_WINDOW_HIGH) {
            reasons += "publishTimeoutWindowHigh"
            state = state.elevate(MqttHealthState.DEGRADED)
        }
        if (input.syncWaitInFlightCount >= SYNC_WAIT_IN_FLIGHT_HIGH) {
            reasons += "syncWaitInFlightHigh"
            state = state.elevate(MqttHealthState.SUSPECT)
        }
        if (input.callbackOwnerOverwritten) {
            reasons += "callbackOwnerOverwritten"
            state = state.elevate(MqttHealthState.SUSPECT)
        }
        if (lastPacketAgeMs > LAST_PACKET_SUSPECT_MS) {
            reasons += "lastRevPacketOld"
            state = state.elevate(MqttHealthState.SUSPECT)
        }
        if (!input.mqttStarted) {
            reasons += "mqttStopped"
            state = state.elevate(MqttHealthState.SUSPECT)
        }

        // Age fields hold -1 for events that never happened; a blank networkType is reported as
        // NETWORK_TYPE_UNKNOWN.
        return MqttHealthSnapshot(
            state = state,
            reasons = reasons,
            qmConnected = input.qmConnected,
            mqttLibConnected = input.mqttLibConnected,
            connectionStatus = input.connectionStatus,
            mqttStarted = input.mqttStarted,
            lastRevPacketAgoMs = lastPacketAgeMs,
            syncWaitInFlightCount = input.syncWaitInFlightCount,
            lastPublishTimeoutAgoMs = lastPublishTimeoutAgeMs,
            publishTimeoutWindowCount = input.publishTimeoutWindowCount,
            callbackOwnerOverwritten = input.callbackOwnerOverwritten,
            lastConnectionLostAgoMs = connectionLostAgeMs,
            networkType = input.networkType.ifBlank { NETWORK_TYPE_UNKNOWN }
        )
    }

    // -1 when the event never happened (tick <= 0)
    private fun ageMs(nowMs: Long, eventTickMs: Long): Long {
        if (eventTickMs <= 0L) return -1L
        // A tick later than nowMs clamps to 0, so -1 stays reserved for events that never
        // happened.
        return (nowMs - eventTickMs).coerceAtLeast(0L)
    }

    /**
     * The -1 sentinel lies outside 0..windowMs, so events that never happened are never recent;
     * the end is inclusive, e.g. age 30000 counts for a 30000 window.
     */
    private fun Long.isRecent(windowMs: Long): Boolean {
        return this in 0..windowMs
    }

    private fun MqttHealthState.elevate(next: MqttHealthState): MqttHealthState {
        // Equal severity keeps the current state, so elevate never lowers the state.
        if (this.severity() >= next.severity()) return this
        return next
    }

    /**
     * Ranking that elevate compares; changing these numbers changes which state wins when several
     * checks fire.
     */
    private fun MqttHealthState.severity(): Int {
        return when (this) {
            MqttHealthState.HEALTHY -> 0
            MqttHealthState.SUSPECT -> 1
            MqttHealthState.DEGRADED -> 2
            MqttHealthState.RECONNECTING -> 3
        }
    }
}
