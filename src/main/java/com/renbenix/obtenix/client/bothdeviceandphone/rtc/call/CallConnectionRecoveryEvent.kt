/*
 * Immutable record of one connection recovery: peer, group, source, elapsed milliseconds and
 * reason.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.call

data class CallConnectionRecoveryEvent(
    val peerId: Long,
    val groupId: String,
    val source: String,
    val elapsedMs: Long,
    val reason: String
)
