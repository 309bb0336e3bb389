/*
 * Builds one-line, comma-separated diagnostic entries for call events. Each entry starts with
 * "call_trace", the event name and a trace id. The trace id is the trimmed group id, or "missing"
 * with groupIdMissing:true when the group id is null or blank. Optional fields are appended in a
 * fixed order, and only when they are non-null, and non-blank for strings. Payload and message
 * text never appear; they are replaced by their length and a hex String.hashCode.
 */
package com.renbenix.obtenix.client.common.rtc.diagnostic

object CallTraceLogHelper {
    private const val LOG_PREFIX = "call_trace"
    private const val TRACE_ID_MISSING = "missing"

    /**
     * Builds a searchable diagnostic event line; the payload is only logged as length and hash.
     */
    fun buildEvent(
        event: String,
        groupId: String? = null,
        peerId: Long? = null,
        senderId: Long? = null,
        notifyType: Int? = null,
        payload: String? = null,
        sendMethod: String? = null,
        networkType: String? = null,
        mqttHealth: String? = null,
        elapsedMs: Long? = null,
        result: String? = null,
        reason: String? = null,
        extraFields: Map<String, String> = emptyMap(),
        senderUid: Long? = null,
        message: String? = null,
        source: String? = null,
        healthDiagnosticInfo: String? = null,
        metadata: Map<String, Any?> = emptyMap()
    ): String {
        val traceId = traceId(groupId)
        val parts = mutableListOf(
            LOG_PREFIX,
            "event:$event",
            "callTraceId:${traceId.value}",
            "groupIdMissing:${traceId.groupIdMissing}"
        )
        peerId?.let { parts.add("peerId:$it") }
        senderId?.let { parts.add("senderId:$it") }
        senderUid?.let { parts.add("senderUid:$it") }
        notifyType?.let { parts.add("notifyType:$it") }
        payload?.let { parts.add(payloadSummary(it)) }
        sendMethod?.takeIf { it.isNotBlank() }?.let { parts.add("sendMethod:$it") }
        networkType?.takeIf { it.isNotBlank() }?.let { parts.add("networkType:$it") }
        // The value is appended with no key prefix, so it shows up in the line exactly as the
        // caller passed it.
        mqttHealth?.takeIf { it.isNotBlank() }?.let { parts.add(it) }
        elapsedMs?.let { parts.add("elapsedMs:$it") }
        result?.takeIf { it.isNotBlank() }?.let { parts.add("result:$it") }
        reason?.takeIf { it.isNotBlank() }?.let { parts.add("reason:$it") }
        // The message is summarised like the payload; source and health info go in as they are.
        message?.let { parts.add(payloadSummary(it).replace("payload", "message")) }
        source?.takeIf { it.isNotBlank() }?.let { parts.add("source:$it") }
        healthDiagnosticInfo?.takeIf { it.isNotBlank() }?.let { parts.add(it) }
        // Values are turned into text with toString. Null values, blank keys and blank texts are
        // dropped, and these fields come before extraFields.
        metadata.forEach { (key, value) -> value?.toString()?.let { if (key.isNotBlank() && it.isNotBlank()) parts.add("$key:$it") } }
        extraFields.forEach { (key, value) ->
            if (key.isNotBlank() && !value.isNullOrBlank()) {
                parts.add("$key:$value")
            }
        }
        // The summaries already contain ", ", so one summary reads like two separate fields in the
        // joined line.
        return parts.joinToString(separator = ", ")
    }

    /**
     * A whitespace-only payload also reports length 0. As an example, "abc" gives
     * "payloadLength:3, payloadHash:17862", because its hashCode is 96354.
     */
    fun payloadSummary(payload: String?): String {
        if (payload.isNullOrBlank()) {
            return "payloadLength:0, payloadHash:blank"
        }
        return "payloadLength:${payload.length}, payloadHash:${hashValue(payload)}"
    }

    /**
     * Same measure as payloadSummary but without labels that name the field.
     */
    fun valueSummary(value: String?): String {
        if (value.isNullOrBlank()) {
            return "blank"
        }
        return "length:${value.length}, hash:${hashValue(value)}"
    }

    /**
     * A 32-bit hash, so different strings can share a value. Negative hashes print as eight hex
     * digits of two's complement, with no minus sign.
     */
    fun hashValue(value: String): String {
        return Integer.toHexString(value.hashCode())
    }

    /**
     * Trimming makes " g1 " and "g1" produce the same trace id.
     */
    private fun traceId(groupId: String?): TraceId {
        val normalized = groupId?.trim()
        return if (normalized.isNullOrBlank()) {
            TraceId(value = TRACE_ID_MISSING, groupIdMissing = true)
        } else {
            TraceId(value = normalized, groupIdMissing = false)
        }
    }

    private data class TraceId(
        val value: String,
        val groupIdMissing: Boolean
    )
}
