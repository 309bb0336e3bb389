/*
 * Holds the outcome of choosing TURN ICE servers for a call: the servers to send, the fallback
 * lists, the chosen probe target and result, and the probe counts and timing.
 */
package com.renbenix.obtenix.client.common.rtc.callping

import com.renbenix.obtenix.kmp.common.api.bean.IceServer

data class CallTurnProbeSelection(
    val strictEnabled: Boolean,
    val iceServersForSend: List<IceServer>,
    val fallbackIceServers: List<IceServer>,
    val strictCallerProbeIceServers: List<IceServer>,
    val selectedTarget: TurnProbeTarget?,
    val selectedResult: TurnProbeTargetResult?,
    val fallbackReason: String,
    val fallbackSource: String,
    val elapsedMs: Long,
    val candidateCount: Int,
    val probeableCount: Int
)
