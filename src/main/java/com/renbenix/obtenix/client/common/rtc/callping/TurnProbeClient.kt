/*
 * Contract for probing one TURN target with optional credentials, a packet count and a per-reply
 * timeout.
 */
package com.renbenix.obtenix.client.common.rtc.callping

/**
 * TURN 单次探测协议抽象。
 */
interface TurnProbeClient {
    suspend fun probe(
        target: TurnProbeTarget,
        username: String?,
        password: String?,
        packetCount: Int,
        timeoutMs: Int
    ): TurnProbeTargetResult
}
