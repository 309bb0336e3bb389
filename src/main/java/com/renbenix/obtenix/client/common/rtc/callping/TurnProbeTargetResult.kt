/*
 * Summarizes probe outcomes for one TurnProbeTarget: counts, timing, loss and per-packet results.
 */
package com.renbenix.obtenix.client.common.rtc.callping

data class TurnProbeTargetResult(
    val target: TurnProbeTarget,
    val sent: Int,
    val received: Int,
    val rttAvgMs: Long?,
    val jitterMs: Long?,
    val loss: Double,
    val errorSummary: String?,
    val packetResults: List<TurnProbePacketResult>,
) {
    /**
     * True once any packet got a reply.
     */
    val reachable: Boolean
        get() = received > 0
}
