/*
 * Decides whether one ledger record should be hidden by checking it against the full record list,
 * and returns a reason string, or null to keep the record visible. hiddenReason runs the checks in
 * a fixed order and returns the first reason that applies: an invalid category, a legacy
 * return-desktop operation, a call end that overlaps only remote-viewing evidence, or an open app
 * session that a later app or operation record supersedes. The object holds no mutable state, so
 * calls need no set order.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype

internal object DeviceBehaviorLedgerVisibilityRules {

    /**
     * Used both as a returned reason and as an op type value in the legacy check and the
     * invalidating-operation set.
     */
    const val REASON_RETURN_DESKTOP = "return_desktop"

    const val REASON_REMOTE_CALL_ENDED = "remote_call_ended"

    const val REASON_STALE_ACTIVE_APP_SESSION = "stale_active_app_session"

    const val REASON_INVALID_CATEGORY = "invalid_category"

    /**
     * Added on both sides of a time range, so records up to 30 seconds apart still count as
     * overlapping.
     */
    private const val REMOTE_CALL_MATCH_TOLERANCE_MS = 30_000L

    private const val TYPE_BOX_APP_OPEN = "box_app_open"

    private const val TYPE_BOX_APP_SESSION = "box_app_session"

    private val remoteEvidenceTypes = setOf("remote_control", "silent_watch")

    private val ordinaryCallEvidenceTypes = setOf("incoming", "answered")

    private val appSessionInvalidatingOperationTypes = setOf(
        REASON_RETURN_DESKTOP,
        "button_return_desktop",
        "self_check_completed",
        "power_on_running",
        "album_open",
        "profile_open",
        "setting_open",
        "life_reminder_open",
        "desktop_click",
    )

    /**
     * After trimming and lowercasing, an actor in this set is treated as unknown and matches any
     * other actor.
     */
    private val defaultActors = setOf("", "0", "-", "unknown", "device")

    fun hiddenReason(
        candidate: DeviceBehaviorLedgerVisibilityRecord,
        records: List<DeviceBehaviorLedgerVisibilityRecord>,
    ): String? {
        // Checked first, so an invalid category is the reason returned even when a later check
        // would also match.
        if (!DeviceBehaviorLedgerProtocol.isValidRecordCategory(candidate.cat)) return REASON_INVALID_CATEGORY
        if (isLegacyReturnDesktopRecord(candidate)) return REASON_RETURN_DESKTOP
        if (isHistoricalRemoteCallEnded(candidate, records)) return REASON_REMOTE_CALL_ENDED
        if (isStaleActiveAppSession(candidate, records)) return REASON_STALE_ACTIVE_APP_SESSION
        return null
    }

    private fun isLegacyReturnDesktopRecord(record: DeviceBehaviorLedgerVisibilityRecord): Boolean =
        record.cat == "op" && record.type == REASON_RETURN_DESKTOP

    // A call "ended" record is hidden only when remote evidence overlaps it and no ordinary call evidence does.
    private fun isHistoricalRemoteCallEnded(
        callEnded: DeviceBehaviorLedgerVisibilityRecord,
        records: List<DeviceBehaviorLedgerVisibilityRecord>,
    ): Boolean {
        if (callEnded.cat != "call" || callEnded.type != "ended") return false
        // Any overlapping incoming or answered call blocks hiding, whatever its actor. The ended
        // record never counts here because its type is not in that set.
        if (records.any { isOrdinaryCallEvidenceFor(it, callEnded) }) return false
        return records.any { isRemoteEvidenceFor(it, callEnded) }
    }

    private fun isStaleActiveAppSession(
        activeSession: DeviceBehaviorLedgerVisibilityRecord,
        records: List<DeviceBehaviorLedgerVisibilityRecord>,
    ): Boolean {
        if (activeSession.cat != "app" || activeSession.type != TYPE_BOX_APP_SESSION) return false
        // A numeric end time marks the session as closed, so it is never stale. A missing or
        // non-numeric et counts as still open.
        if (activeSession.et?.toLongOrNull() != null) return false

        return records.any { invalidatesActiveAppSession(it, activeSession) }
    }

    private fun invalidatesActiveAppSession(
        record: DeviceBehaviorLedgerVisibilityRecord,
        activeSession: DeviceBehaviorLedgerVisibilityRecord,
    ): Boolean {
        // Only strictly later records with a different id supersede the session. Equal timestamps
        // do not count, and two records with null ids are treated as the same record.
        if (record.id == activeSession.id || record.ts <= activeSession.ts) return false
        return when (record.cat) {
            "app" -> record.type == TYPE_BOX_APP_OPEN || record.type == TYPE_BOX_APP_SESSION
            "op" -> record.type in appSessionInvalidatingOperationTypes
            else -> false
        }
    }

    private fun isRemoteEvidenceFor(
        record: DeviceBehaviorLedgerVisibilityRecord,
        callEnded: DeviceBehaviorLedgerVisibilityRecord,
    ): Boolean {
        return record.cat == "remote" &&
            record.type in remoteEvidenceTypes &&
            actorCompatible(record.actor, callEnded.actor) &&
            overlapsWithTolerance(record, callEnded)
    }

    private fun isOrdinaryCallEvidenceFor(
        record: DeviceBehaviorLedgerVisibilityRecord,
        callEnded: DeviceBehaviorLedgerVisibilityRecord,
    ): Boolean {
        return record.cat == "call" &&
            record.type in ordinaryCallEvidenceTypes &&
            overlapsWithTolerance(record, callEnded)
    }

    private fun overlapsWithTolerance(
        first: DeviceBehaviorLedgerVisibilityRecord,
        second: DeviceBehaviorLedgerVisibilityRecord,
    ): Boolean {
        // A missing, non-numeric or earlier-than-start et makes the range end at its start.
        // Example: first has ts 100000 and no et, second has ts 125000 and et 140000. 100000 <=
        // 170000 and 125000 <= 130000, so they overlap. With a second ts of 131000 they do not.
        val firstEnd = endTs(first).coerceAtLeast(first.ts)
        val secondEnd = endTs(second).coerceAtLeast(second.ts)
        return first.ts <= secondEnd + REMOTE_CALL_MATCH_TOLERANCE_MS &&
            second.ts <= firstEnd + REMOTE_CALL_MATCH_TOLERANCE_MS
    }

    private fun endTs(record: DeviceBehaviorLedgerVisibilityRecord): Long =
        record.et?.toLongOrNull() ?: record.ts

    private fun actorCompatible(first: String?, second: String?): Boolean {
        val normalizedFirst = normalizeActor(first)
        val normalizedSecond = normalizeActor(second)
        // An unknown actor on either side is compatible with anything. Otherwise the normalized
        // values must be equal, so case and surrounding spaces are ignored.
        return normalizedFirst == null || normalizedSecond == null || normalizedFirst == normalizedSecond
    }

    private fun normalizeActor(actor: String?): String? {
        val normalized = actor?.trim()?.lowercase()
        return normalized?.takeUnless { it in defaultActors }
    }
}
