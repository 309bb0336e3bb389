/*
 * One structured log record; only event is required, and every other field defaults to null or
 * empty.
 */
package com.renbenix.obtenix.phone.remotecontrol.session

data class RemoteControlLogEntry(
    val event: RemoteControlLogEvent,
    val identity: RemoteControlSessionIdentity? = null,
    val elapsedMs: Long? = null,
    val reason: RemoteControlFailureReason? = null,
    val source: String? = null,
    val statsSummary: RemoteControlStatsSummary? = null,
    val extra: Map<String, String> = emptyMap(),
)
