/*
 * Parses a notification JSON string, rewrites its senderUid field as a Long and builds a one-line
 * diagnostic summary. normalize requires an object root and classifies senderUid into a
 * SenderUidNormalization. It passes that result to buildNormalizedPayload, which writes
 * normalizedValue into a copy of the object, and to buildSummary. Non-numeric values reach the
 * summary only as length and hex hashCode. buildPayloadSummary wraps normalize so that a failed
 * parse still yields a summary.
 */
package com.renbenix.obtenix.client.common.rtc.notification

import com.renbenix.obtenix.kmp.common.json.QmJson
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

object NotificationPayloadNormalizer {
    private const val FIELD_NOTIFY_TYPE = "notify_type"
    private const val FIELD_SERIALNO = "serialno"
    private const val FIELD_SENDER_UID = "senderUid"

    /**
     * 归一 senderUid 字段并生成载荷摘要，其他字段保持不变。
     */
    internal fun normalize(notificationStr: String): NormalizedNotificationPayload {
        // Malformed JSON throws here, and a non-object root throws on the next step; neither is
        // caught, so callers handle it or use buildPayloadSummary.
        val root = QmJson.format.parseToJsonElement(notificationStr)
        val rootObject = root as? JsonObject
            ?: throw IllegalArgumentException("notification json root is not object")
        val senderUidNormalization = normalizeSenderUid(rootObject[FIELD_SENDER_UID])
        // Every outcome writes senderUid: an invalid or absent value becomes 0, so consumers must
        // check senderUid.isValid to tell 0 from a real id.
        val payload = buildNormalizedPayload(
            jsonObject = rootObject,
            senderUid = senderUidNormalization.normalizedValue
        )
        val summary = buildSummary(
            notificationStr = notificationStr,
            jsonObject = rootObject,
            senderUid = senderUidNormalization
        )
        return NormalizedNotificationPayload(
            payload = payload,
            senderUid = senderUidNormalization,
            summary = summary
        )
    }

    fun buildPayloadSummary(notificationStr: String?): String {
        // Null, empty and whitespace-only input skip parsing and report length 0 whatever their
        // actual length.
        if (notificationStr.isNullOrBlank()) {
            return "payloadLength:0, payloadHash:blank, parseable:false"
        }
        // Any exception from normalize becomes a summary with the raw length and hash plus the
        // exception's simple class name, so parse failures do not escape this method.
        return runCatching { normalize(notificationStr).summary }
            .getOrElse { throwable ->
                "${buildRawPayloadInfo(notificationStr)}, parseable:false, parseError:${throwable::class.java.simpleName}"
            }
    }

    private fun buildNormalizedPayload(jsonObject: JsonObject, senderUid: Long): String {
        // toMutableMap copies into a LinkedHashMap, so an existing senderUid keeps its position, a
        // missing one is appended last, and the parsed object stays unchanged.
        val mutable = jsonObject.toMutableMap()
        mutable[FIELD_SENDER_UID] = JsonPrimitive(senderUid)
        return JsonObject(mutable).toString()
    }

    private fun normalizeSenderUid(senderUidElement: JsonElement?): SenderUidNormalization {
        if (senderUidElement == null) {
            return SenderUidNormalization(
                isValid = false,
                reason = "missing",
                normalizedValue = 0L,
                fieldPresent = false,
                rawType = "missing",
                rawShape = "missing"
            )
        }
        if (senderUidElement == JsonNull) {
            return SenderUidNormalization(
                isValid = false,
                reason = "null",
                normalizedValue = 0L,
                fieldPresent = true,
                rawType = "null",
                rawShape = "null"
            )
        }
        return when (senderUidElement) {
            is JsonPrimitive -> normalizeSenderUidPrimitive(senderUidElement)
            is JsonObject -> SenderUidNormalization.invalid(
                rawType = "object",
                reason = "object",
                rawShape = "object"
            )
            is JsonArray -> SenderUidNormalization.invalid(
                rawType = "array",
                reason = "array",
                rawShape = "array"
            )
            else -> SenderUidNormalization.invalid(
                rawType = "unknown",
                reason = "unknown",
                rawShape = "unknown"
            )
        }
    }

    private fun normalizeSenderUidPrimitive(senderUidElement: JsonPrimitive): SenderUidNormalization {
        val rawContentOrNull = senderUidElement.contentOrNull?.trim()
        val rawType = if (senderUidElement.isString) "string" else "primitive"
        if (rawContentOrNull.isNullOrEmpty()) {
            return SenderUidNormalization.invalid(rawType, "blank_string", rawShape = "blank")
        }
        // Strings must be an optional minus followed by digits, so "+5" or "12.0" fail here.
        // Non-string primitives skip this check, so 12.5 or true reach toLongOrNull and end as
        // overflow_or_non_numeric.
        if (senderUidElement.isString && !rawContentOrNull.isSignedIntegerString()) {
            return SenderUidNormalization.invalid(
                rawType = rawType,
                reason = "non_numeric_string",
                rawShape = rawContentOrNull.buildValueShape()
            )
        }
        // For a string that passed the digit check, this fails only when the value is above Long
        // range.
        val parsed = rawContentOrNull.toLongOrNull()
        if (parsed == null) {
            return SenderUidNormalization.invalid(
                rawType = rawType,
                reason = "overflow_or_non_numeric",
                rawShape = rawContentOrNull.buildValueShape()
            )
        }
        // Zero and negatives parse but are rejected; for example, "-5" gives non_positive with
        // value 0.
        if (parsed <= 0L) {
            return SenderUidNormalization.invalid(
                rawType = rawType,
                reason = "non_positive",
                rawShape = rawContentOrNull.buildValueShape()
            )
        }
        // Example: the string " 00123 " trims to 00123 and parses to 123. rawShape becomes
        // digits_string plus the length 5 and hash of the trimmed text, never the value itself.
        val rawShape = when {
            senderUidElement.isString -> "digits_string"
            else -> "number"
        }
        return SenderUidNormalization(
            isValid = true,
            reason = "ok",
            normalizedValue = parsed,
            fieldPresent = true,
            rawType = rawType,
            rawShape = "$rawShape:${rawContentOrNull.buildValueShape()}"
        )
    }

    private fun buildSummary(
        notificationStr: String,
        jsonObject: JsonObject,
        senderUid: SenderUidNormalization
    ): String {
        // notify_type and serialno are only described, never validated, so bad values there never
        // make normalization fail.
        val notifyType = buildNumericFieldSummary(jsonObject[FIELD_NOTIFY_TYPE])
        val serialno = buildNumericFieldSummary(jsonObject[FIELD_SERIALNO])
        return buildString {
            append(buildRawPayloadInfo(notificationStr))
            append(", parseable:true")
            append(", notify_type:")
            append(notifyType)
            append(", serialno:")
            append(serialno)
            append(", senderUidPresent:")
            append(senderUid.fieldPresent)
            append(", senderUidType:")
            append(senderUid.rawType)
            append(", senderUidShape:")
            append(senderUid.rawShape)
            append(", senderUidValid:")
            append(senderUid.isValid)
            append(", senderUidReason:")
            append(senderUid.reason)
        }
    }

    private fun buildNumericFieldSummary(jsonElement: JsonElement?): String {
        if (jsonElement == null) {
            return "missing"
        }
        if (jsonElement == JsonNull) {
            return "null"
        }
        return when (jsonElement) {
            is JsonPrimitive -> {
                // A value that parses as Long is printed in full; for example, "42" or 42 both
                // print as 42. Anything else becomes its type plus length and hash.
                val raw = jsonElement.contentOrNull?.trim()
                val parsed = raw?.toLongOrNull()
                if (parsed != null) {
                    parsed.toString()
                } else {
                    "${jsonElement.fieldType()}:${raw.buildValueShape()}"
                }
            }
            is JsonObject -> "object"
            is JsonArray -> "array"
            else -> "unknown"
        }
    }

    private fun JsonPrimitive.fieldType(): String {
        return if (isString) "string" else "primitive"
    }

    private fun buildRawPayloadInfo(notificationStr: String): String {
        // Identifies the payload by its length and String.hashCode in hex, so summaries can be
        // compared without logging the content.
        return "payloadLength:${notificationStr.length}, payloadHash:${Integer.toHexString(notificationStr.hashCode())}"
    }

    private fun String?.buildValueShape(): String {
        if (this.isNullOrBlank()) {
            return "blank"
        }
        return "length:${this.length}, hash:${Integer.toHexString(this.hashCode())}"
    }

    private fun String.isSignedIntegerString(): Boolean {
        // A lone minus fails the length check. An empty string would pass all(), but the caller
        // rules out empty text first.
        if (startsWith("-")) {
            return length > 1 && drop(1).all(Char::isDigit)
        }
        return all(Char::isDigit)
    }
}
