/*
 * Holds pure decision helpers with no stored state: one picks new candidate device IDs from a list
 * diff, and the others check install and event timestamps against time windows.
 */
package com.renbenix.obtenix.phone.rtc.call.anti_feedback

import com.renbenix.common.bean.FriendInfo

object FirstCallAntiFeedbackRules {

    fun findNewCandidateDeviceIds(
        oldList: List<FriendInfo>?,
        newList: List<FriendInfo>?,
        isDeviceCandidate: (FriendInfo) -> Boolean,
        isAdminCandidate: (FriendInfo) -> Boolean
    ): List<Long> {
        if (newList.isNullOrEmpty()) {
            return emptyList()
        }

        // A null old list counts as empty, so every qualifying entry of the new list is treated as
        // new.
        val oldIds = oldList.orEmpty().map { it.friend_id }.toSet()
        return newList
            .asSequence()
            .filter { it.friend_id > 0L }
            .filterNot { it.friend_id in oldIds }
            .filter(isDeviceCandidate)
            .filter(isAdminCandidate)
            .map { it.friend_id }
            .distinct()
            .toList()
    }

    fun isFreshInstallCohort(
        firstInstallTimeMs: Long,
        lastUpdateTimeMs: Long,
        maxDeltaMs: Long
    ): Boolean {
        // Zero or negative times mean unknown, so the app is then not counted as freshly
        // installed.
        if (firstInstallTimeMs <= 0L || lastUpdateTimeMs <= 0L || maxDeltaMs < 0L) {
            return false
        }
        if (lastUpdateTimeMs < firstInstallTimeMs) {
            return false
        }
        // Example: installed at 1,000,000 and updated at 1,090,000 gives a 90,000 ms gap, within a
        // 120,000 ms window, so the result is true.
        return lastUpdateTimeMs - firstInstallTimeMs <= maxDeltaMs
    }

    fun isFreshTimestamp(
        timestampMs: Long,
        nowMs: Long,
        ttlMs: Long
    ): Boolean {
        // A timestamp later than now is treated as stale, not fresh.
        if (timestampMs <= 0L || nowMs < timestampMs) {
            return false
        }
        return nowMs - timestampMs <= ttlMs
    }
}
