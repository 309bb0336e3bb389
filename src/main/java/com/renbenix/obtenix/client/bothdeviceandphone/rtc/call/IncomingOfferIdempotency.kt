/*
 * Rejects repeated incoming call offers within a time window by remembering a key built from
 * sender, group and optional delivery ID. checkAndRecord drops expired entries, reports a live key
 * as Duplicate, otherwise stores it with an expiry and trims the oldest entries, while a missing
 * group ID yields Invalid. Both public methods synchronize on the instance, and one shared
 * instance is exposed.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.call

import com.renbenix.obtenix.client.common.rtc.diagnostic.CallTraceLogHelper

internal class IncomingOfferIdempotency(
    private val ttlMs: Long = DEFAULT_TTL_MS,
    private val maxEntries: Int = DEFAULT_MAX_ENTRIES,
    private val clock: () -> Long = { System.currentTimeMillis() },
) {
    data class Key(
        val value: String,
        val usesDeliveryId: Boolean,
    )

    sealed class Result {
        data class Accepted(val key: Key) : Result()
        data class Duplicate(val key: Key) : Result()
        data class Invalid(val reason: String) : Result()
    }

    private val acceptedKeys = mutableMapOf<String, Long>()

    @Synchronized
    fun checkAndRecord(
        senderUid: Long,
        groupId: String?,
        deliveryId: String?,
    ): Result {
        val key = buildKey(senderUid = senderUid, groupId = groupId, deliveryId = deliveryId)
            ?: return Result.Invalid(REASON_EMPTY_GROUP_ID)
        val now = clock()
        // Purging first removes an expired key, so a repeat arriving after the TTL is accepted
        // again and re-inserted at the end of the insertion order.
        cleanupExpired(now)

        val expiresAt = acceptedKeys[key.value]
        if (expiresAt != null && expiresAt > now) {
            return Result.Duplicate(key)
        }
        // A TTL of zero or less becomes one millisecond; with the default two minutes, an offer
        // accepted at 1,000 stays live until 121,000.
        acceptedKeys[key.value] = now + ttlMs.coerceAtLeast(1L)
        trimToCapacity()
        return Result.Accepted(key)
    }

    @Synchronized
    fun clear() {
        acceptedKeys.clear()
    }

    private fun cleanupExpired(now: Long) {
        val iterator = acceptedKeys.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            if (entry.value <= now) {
                iterator.remove()
            }
        }
    }

    // Evicts the earliest inserted keys until the map fits the limit.
    private fun trimToCapacity() {
        // A limit below one is treated as one, so the newly added key survives the trim.
        val limit = maxEntries.coerceAtLeast(1)
        while (acceptedKeys.size > limit) {
            // The first key of the insertion-ordered map from mutableMapOf is the earliest
            // accepted; the null fallback only covers an empty map.
            val oldestKey = acceptedKeys.keys.firstOrNull() ?: return
            acceptedKeys.remove(oldestKey)
        }
    }

    companion object {
        const val DEFAULT_MAX_ENTRIES = 64
        const val DEFAULT_TTL_MS = 2 * 60 * 1000L
        const val REASON_EMPTY_GROUP_ID = "empty_group_id"
        /**
         * Built with the default TTL and capacity, so every caller of getShared sees the same set
         * of keys.
         */
        private val shared: IncomingOfferIdempotency = IncomingOfferIdempotency()

        fun getShared(): IncomingOfferIdempotency = shared

        fun buildKey(
            senderUid: Long,
            groupId: String?,
            deliveryId: String?,
        ): Key? {
            // Example: sender 42, group " g1 ", delivery " d7 " gives "42:g1:d7"; a null or blank
            // delivery gives "42:g1", so such offers from one sender in one group share a key.
            val normalizedGroupId = groupId?.trim()?.takeIf { it.isNotEmpty() } ?: return null
            val normalizedDeliveryId = deliveryId?.trim()?.takeIf { it.isNotEmpty() }
            return if (normalizedDeliveryId != null) {
                Key(
                    value = "$senderUid:$normalizedGroupId:$normalizedDeliveryId",
                    usesDeliveryId = true,
                )
            } else {
                Key(
                    value = "$senderUid:$normalizedGroupId",
                    usesDeliveryId = false,
                )
            }
        }

        fun logFields(key: Key?): Map<String, String?> {
            // The key goes through CallTraceLogHelper.hashValue rather than as is, and a null key
            // reports mode none.
            return mapOf(
                "idempotencyKeyHash" to key?.value?.let { CallTraceLogHelper.hashValue(it) },
                "deliveryKeyMode" to when (key?.usesDeliveryId) {
                    true -> "delivery_id"
                    false -> "fallback"
                    null -> "none"
                },
            )
        }
    }
}
