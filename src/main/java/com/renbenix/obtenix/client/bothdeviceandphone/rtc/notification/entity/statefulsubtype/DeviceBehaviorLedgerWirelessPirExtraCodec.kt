/*
 * Cleans and bounds a wireless PIR ledger extra that is stored as a JSON string. Room names and
 * device ids are trimmed, capped in length and number, and room counts are merged under a fixed
 * version. parse falls back to an empty extra on blank or unreadable JSON, and both parse and
 * encode run through normalize. withTrigger normalizes its base, records one trigger, then
 * normalizes again so the caps still hold.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype

import com.renbenix.util.JsonUtils

/**
 * Helpers for encoding/decoding/normalizing
 * [DeviceBehaviorLedgerWirelessPirExtra] payload strings, including room
 * counting and device id collection.
 */
object DeviceBehaviorLedgerWirelessPirExtraCodec {

    private const val EXTRA_VERSION = 1
    private const val MAX_ROOMS = 4
    private const val MAX_ROOM_NAME_LENGTH = 128
    private const val MAX_DEVICE_IDS = 4
    private const val MAX_DEVICE_ID_LENGTH = 96

    fun parse(raw: String?): DeviceBehaviorLedgerWirelessPirExtra {
        if (raw.isNullOrBlank()) return DeviceBehaviorLedgerWirelessPirExtra()
        return normalize(
            runCatching {
                JsonUtils.jsonToBean(raw, DeviceBehaviorLedgerWirelessPirExtra::class.java) as DeviceBehaviorLedgerWirelessPirExtra
            }.getOrDefault(DeviceBehaviorLedgerWirelessPirExtra()),
        )
    }

    fun encode(extra: DeviceBehaviorLedgerWirelessPirExtra): String {
        val normalized = normalize(extra)
        return JsonUtils.objectToJson(normalized)
    }

    fun normalize(extra: DeviceBehaviorLedgerWirelessPirExtra): DeviceBehaviorLedgerWirelessPirExtra {
        val rooms = linkedSetOf<String>()
        // Listed rooms come first in their own order, and rooms found only in roomCounts are added
        // after them.
        extra.rooms.orEmpty().mapNotNull { cleanRoomName(it) }.forEach(rooms::add)
        val roomCounts = mutableMapOf<String, Int>()
        extra.roomCounts.orEmpty().forEach { (room, count) ->
            val safeRoom = cleanRoomName(room) ?: return@forEach
            val normalizedCount = count.coerceAtLeast(0)
            // A zero or negative count is dropped and does not add its room to the list.
            if (normalizedCount > 0) {
                roomCounts[safeRoom] = (roomCounts[safeRoom] ?: 0) + normalizedCount
                rooms.add(safeRoom)
            }
        }

        // Only the first four rooms in insertion order are kept, and counts for the dropped rooms
        // are discarded below.
        val safeRooms = rooms.take(MAX_ROOMS)
        val safeCounts = safeRooms.mapNotNull { room ->
            roomCounts[room]?.takeIf { it > 0 }?.let { room to it }
        }.toMap()
        // Ids are deduplicated after trimming, so " x" and "x" collapse before the cap of four is
        // applied.
        val safeDeviceIds = extra.deviceIds.orEmpty()
            .mapNotNull(::cleanDeviceId)
            .distinct()
            .take(MAX_DEVICE_IDS)

        return DeviceBehaviorLedgerWirelessPirExtra(
            version = EXTRA_VERSION,
            rooms = safeRooms,
            roomCounts = safeCounts,
            lastTriggerTs = extra.lastTriggerTs,
            deviceIds = safeDeviceIds,
        )
    }

    fun withTrigger(
        base: DeviceBehaviorLedgerWirelessPirExtra,
        roomName: String?,
        deviceId: String?,
        triggerTs: Long,
    ): DeviceBehaviorLedgerWirelessPirExtra {
        val normalizedBase = normalize(base)
        val rooms = linkedSetOf<String>()
        normalizedBase.rooms.orEmpty().forEach(rooms::add)
        val counts = mutableMapOf<String, Int>()
        normalizedBase.roomCounts.orEmpty().forEach { (room, count) ->
            if (count > 0) counts[room] = count
        }
        // A new room is appended last, so if four rooms already exist, the final normalize drops
        // it along with its count.
        cleanRoomName(roomName)?.let { room ->
            rooms.add(room)
            counts[room] = (counts[room] ?: 0) + 1
        }
        val deviceIds = linkedSetOf<String>()
        normalizedBase.deviceIds.orEmpty().forEach(deviceIds::add)
        // A fifth distinct id is dropped in the same way, while lastTriggerTs is still updated.
        cleanDeviceId(deviceId)?.let(deviceIds::add)

        return normalize(
            DeviceBehaviorLedgerWirelessPirExtra(
                version = EXTRA_VERSION,
                rooms = rooms.toList(),
                roomCounts = counts,
                lastTriggerTs = triggerTs,
                deviceIds = deviceIds.toList(),
            ),
        )
    }

    private fun cleanRoomName(raw: String?): String? {
        // Null, empty or whitespace-only input gives null, and truncation applies to the trimmed
        // text.
        val value = raw?.trim()?.takeIf { it.isNotBlank() } ?: return null
        return value.take(MAX_ROOM_NAME_LENGTH)
    }

    private fun cleanDeviceId(raw: String?): String? {
        val value = raw?.trim()?.takeIf { it.isNotBlank() } ?: return null
        return value.take(MAX_DEVICE_ID_LENGTH)
    }
}
