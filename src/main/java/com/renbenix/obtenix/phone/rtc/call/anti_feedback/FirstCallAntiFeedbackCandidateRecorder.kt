/*
 * Records devices that newly appear in a friend list as anti-feedback candidates, but only while
 * the account has a fresh bind-success marker. The caller supplies both predicates, and each
 * selected ID is stored with the same timestamp.
 */
package com.renbenix.obtenix.phone.rtc.call.anti_feedback

import com.renbenix.common.bean.FriendInfo

class FirstCallAntiFeedbackCandidateRecorder(
    private val stateStore: FirstCallAntiFeedbackStateStore,
    private val isDeviceCandidate: (FriendInfo) -> Boolean,
    private val isAdminCandidate: (FriendInfo) -> Boolean
) {

    fun recordRecentlyBoundAdminDevices(
        accountId: Long,
        oldList: List<FriendInfo>?,
        newList: List<FriendInfo>?,
        nowMs: Long = System.currentTimeMillis()
    ): List<Long> {
        // Without a fresh marker nothing is written, even when new devices appear.
        if (!stateStore.hasFreshBindSuccessPending(accountId, nowMs)) {
            return emptyList()
        }

        val candidateIds = FirstCallAntiFeedbackRules.findNewCandidateDeviceIds(
            oldList = oldList,
            newList = newList,
            isDeviceCandidate = isDeviceCandidate,
            isAdminCandidate = isAdminCandidate
        )
        candidateIds.forEach { deviceFriendId ->
            stateStore.recordRecentlyBoundCandidate(accountId, deviceFriendId, nowMs)
        }
        return candidateIds
    }
}
