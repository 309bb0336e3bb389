package com.renbenix.obtenix.client.common.rtc.callsignaling

import com.renbenix.obtenix.client.common.rtc.diagnostic.CallTraceLogHelper
import org.json.JSONException
import org.json.JSONObject
import java.util.UUID

/**
 * Correlates CallOffer sends with their acks for diagnostics.
 *
 * Send times are recorded under a deliveryId key and/or a fallback key (derived from sender uid + groupId),
 * so that the elapsed time until the ack can be resolved later. Records expire after [DEFAULT_TTL_MS]
 * and at most [DEFAULT_MAX_RECORDS] entries are kept.
 */
object CallOfferDeliveryTracker {

    const val FIELD_DELIVERY_ID = "deliveryId"
    const val FIELD_DELIVERY_FALLBACK_KEY = "deliveryFallbackKey"

    /** Neither a deliveryId nor a fallbackKey was supplied. */
    const val ELAPSED_UNAVAILABLE_NO_DELIVERY_KEY = "no_delivery_key"

    /** A key was supplied but no matching send record exists (never recorded or expired). */
    const val ELAPSED_UNAVAILABLE_NO_LOCAL_SEND_RECORD = "no_local_offer_send_record"

    /**
     * 5 * 60 * 1000 = 300000 ms. Every record or resolve call drops records older than this, so
     * any elapsed value returned stays at or under 300000.
     */
    private const val DEFAULT_TTL_MS = 5 * 60 * 1000L
    private const val DEFAULT_MAX_RECORDS = 128

    data class ElapsedDiagnostic(
        val elapsedMs: Long?,
        val unavailableReason: String?,
    )

    private data class SentOfferRecord(
        val groupId: String?,
        val sentAtMs: Long,
    )

    /**
     * accessOrder is false, so the map keeps insertion order. Re-putting an existing key leaves it
     * where it was, so trimToCapacity removes the key that was inserted first.
     */
    private val sentOfferRecords = LinkedHashMap<String, SentOfferRecord>(128, 0.75f, false)

    fun newDeliveryId(): String = UUID.randomUUID().toString()

    /**
     * Trims the value and turns empty or whitespace-only input into null, so "  " counts as no key
     * everywhere.
     */
    fun normalize(value: String?): String? = value?.trim()?.takeIf { it.isNotEmpty() }

    fun buildFallbackKey(senderUid: Long, groupId: String?): String? {
        // Without a usable groupId there is no fallback key; senderUid alone is never used. For
        // example, uid 42 with groupId " g1 " hashes "42:g1".
        val normalizedGroupId = normalize(groupId) ?: return null
        val scopedValue = "$senderUid:$normalizedGroupId"
        return "f:${CallTraceLogHelper.hashValue(scopedValue)}"
    }

    @Throws(JSONException::class)
    fun putMetadata(
        json: JSONObject,
        deliveryId: String?,
        fallbackKey: String?,
    ) {
        val normalizedDeliveryId = normalize(deliveryId)
        // The deliveryId wins. The fallback key is written only when there is no deliveryId, so
        // the JSON gets at most one of the two fields.
        if (normalizedDeliveryId != null) {
            json.put(FIELD_DELIVERY_ID, normalizedDeliveryId)
            return
        }
        val normalizedFallbackKey = normalize(fallbackKey)
        if (normalizedFallbackKey != null) {
            json.put(FIELD_DELIVERY_FALLBACK_KEY, normalizedFallbackKey)
        }
    }

    fun metadataFields(
        deliveryId: String?,
        fallbackKey: String?,
    ): Map<String, String?> {
        val normalizedDeliveryId = normalize(deliveryId)
        val normalizedFallbackKey = normalize(fallbackKey)
        return mapOf(
            "deliveryKeyMode" to when {
                normalizedDeliveryId != null -> "delivery_id"
                normalizedFallbackKey != null -> "fallback"
                else -> "none"
            },
            FIELD_DELIVERY_ID to normalizedDeliveryId,
            FIELD_DELIVERY_FALLBACK_KEY to normalizedFallbackKey,
        )
    }

    /**
     * Records an offer send time under the deliveryId key and/or the fallback key.
     *
     * A later send with the same key overwrites the earlier record.
     */
    @Synchronized
    fun recordOfferSent(
        groupId: String?,
        deliveryId: String?,
        fallbackKey: String?,
        sentAtMs: Long = System.currentTimeMillis(),
    ) {
        cleanupExpired(sentAtMs)
        val record = SentOfferRecord(groupId = normalize(groupId), sentAtMs = sentAtMs)
        // When both keys are given, they share one record and use two of the 128 slots.
        lookupKeyForDeliveryId(deliveryId)?.let { sentOfferRecords[it] = record }
        lookupKeyForFallback(fallbackKey)?.let { sentOfferRecords[it] = record }
        trimToCapacity()
    }

    /**
     * Resolves the elapsed time since the matching offer was sent.
     *
     * Lookup order:
     * 1. deliveryId
     * 2. fallbackKey
     *
     * @return [ELAPSED_UNAVAILABLE_NO_DELIVERY_KEY] as reason when no key was supplied;
     * [ELAPSED_UNAVAILABLE_NO_LOCAL_SEND_RECORD] when no send record matches.
     */
    @Synchronized
    fun resolveElapsed(
        deliveryId: String?,
        fallbackKey: String?,
        nowMs: Long = System.currentTimeMillis(),
    ): ElapsedDiagnostic {
        cleanupExpired(nowMs)
        val lookupKeys = listOfNotNull(
            lookupKeyForDeliveryId(deliveryId),
            lookupKeyForFallback(fallbackKey),
        )
        if (lookupKeys.isEmpty()) {
            return ElapsedDiagnostic(
                elapsedMs = null,
                unavailableReason = ELAPSED_UNAVAILABLE_NO_DELIVERY_KEY,
            )
        }
        // The deliveryId key is tried first. If it has no record, a fallback record still
        // resolves.
        val record = lookupKeys.asSequence()
            .mapNotNull { sentOfferRecords[it] }
            .firstOrNull()
        if (record == null) {
            return ElapsedDiagnostic(
                elapsedMs = null,
                unavailableReason = ELAPSED_UNAVAILABLE_NO_LOCAL_SEND_RECORD,
            )
        }
        // Clamped at 0 so a nowMs earlier than sentAtMs, for example after a clock change, never
        // gives a negative elapsed time.
        val elapsedMs = (nowMs - record.sentAtMs).coerceAtLeast(0L)
        return ElapsedDiagnostic(elapsedMs = elapsedMs, unavailableReason = null)
    }

    @Synchronized
    fun clearForTest() {
        sentOfferRecords.clear()
    }

    private fun lookupKeyForDeliveryId(deliveryId: String?): String? =
        normalize(deliveryId)?.let { "delivery:$it" }

    private fun lookupKeyForFallback(fallbackKey: String?): String? =
        normalize(fallbackKey)?.let { "fallback:$it" }

    private fun cleanupExpired(nowMs: Long) {
        // Removal goes through the iterator; removing from the map during this loop would throw
        // ConcurrentModificationException.
        val iterator = sentOfferRecords.entries.iterator()
        while (iterator.hasNext()) {
            val (_, record) = iterator.next()
            // The test is strictly greater, so a record exactly 300000 ms old is kept.
            if (nowMs - record.sentAtMs > DEFAULT_TTL_MS) {
                iterator.remove()
            }
        }
    }

    private fun trimToCapacity() {
        while (sentOfferRecords.size > DEFAULT_MAX_RECORDS) {
            val firstKey = sentOfferRecords.keys.firstOrNull() ?: break
            sentOfferRecords.remove(firstKey)
        }
    }
}
