/*
 * Screens pushed call-invite messages by their timestamps. A per-sender map holds the last
 * accepted invite timestamp, and the synchronized check approves only a strictly newer one and
 * then stores it. A separate check rejects invites more than a minute older than the local clock.
 * Responses are matched against the latest call session's begin time.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.push

import com.renbenix.obtenix.client.bothdeviceandphone.rtc.CallSessionManager
import com.renbenix.obtenix.log.Logger
import java.util.HashMap

// 同一发送方的不同invite消息中timestamp应递增, 否则可能是被推送的老的消息.
object CallPushInviteMsgChecker {
    private const val TIME_ERROR_THRESH = 5 * 60 * 1000L
    private val lastCallInviteRequestTimeStampInMsgInfoMap: MutableMap<Long, Long> = HashMap()

    @Synchronized
    fun checkCallInviteRequestTimeStampToLastCallInviteTimeThenUpdate(senderUid: Long, timestamp: Long): Boolean {
        var lastInviteTimeStamp = lastCallInviteRequestTimeStampInMsgInfoMap[senderUid]
        if (lastInviteTimeStamp != null) {
            val diff = lastInviteTimeStamp - System.currentTimeMillis()
            val isCurReqTimeStampSeemsValidComparedToNow = (diff < TIME_ERROR_THRESH)
            val isReqTimeStampDescendOverLastOneOverTimeError = (lastInviteTimeStamp - timestamp) < TIME_ERROR_THRESH
            // If the stored timestamp is at least five minutes ahead of the local clock and the
            // new one is at least five minutes behind it, the entry is dropped as a clock-sync
            // error. For example, stored = now+10 min and new = now makes both gaps 10 min, so the
            // new invite is approved below.
            if (!isCurReqTimeStampSeemsValidComparedToNow && !isReqTimeStampDescendOverLastOneOverTimeError) {
                Logger.error("time seems sync error:$lastInviteTimeStamp,$timestamp")
                lastCallInviteRequestTimeStampInMsgInfoMap.remove(senderUid);
                lastInviteTimeStamp = null
            }
        }
        // An equal timestamp is rejected, so a repeated invite never passes twice.
        val isApproved = lastInviteTimeStamp == null || lastInviteTimeStamp < timestamp
        if (isApproved) {
            lastCallInviteRequestTimeStampInMsgInfoMap[senderUid] = timestamp;
        }
        Logger.info("check call invite timestamp:$isApproved,$lastInviteTimeStamp,$timestamp")
        return isApproved
    }

    fun checkCallInviteRequestTimeStampComparedToNow(timestamp: Long): Boolean {
        val curTimeStamp = System.currentTimeMillis()
        // Future timestamps pass; only those more than 60 s in the past fail.
        val isApproved = !(curTimeStamp - timestamp > 60000L)
        Logger.info("check call invite timestamp to now:$isApproved,$timestamp,$curTimeStamp")
        return isApproved
    }

    fun checkCallInviteResponseTimeStampWhetherValid(
        senderUid: Long,
        timeStampInReq: Long
    ): Boolean {
        // Valid only when the request carries exactly the begin time of the latest call session.
        return timeStampInReq == CallSessionManager.latestCallSessionBeginTime
    }

    @Synchronized
    fun calCallInviteRequestTimestampDelta(
        senderUid: Long,
        timestamp: Long
    ): Long {
        // With no stored entry this returns the timestamp itself. Right after a successful check
        // of the same timestamp it returns 0.
        return timestamp - (lastCallInviteRequestTimeStampInMsgInfoMap[senderUid] ?: 0L)
    }
}
