package com.renbenix.obtenix.rtc;

import com.renbenix.obtenix.log.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Timestamp checks for call invite push messages, so that a stale or repeated invite fails the
 * check.
 */
public class CallPushInviteMsgChecker {

    /**
     * This is 30 * 10 * 1000 = 300000 ms. The check against now divides it by 5, giving 60000 ms.
     */
    private static final long TIME_ERROR_THRESH = 30 * 10 * 1000;//5min

    //CallInviteRequestTimeStampInMsgInfoMap map key is logged in user id, value is timestamp for last call invite request message (retrieved from msg header)
    private static Map<Long, Long> lastCallInviteRequestTimeStampInMsgInfoMap = new HashMap<Long, Long>();

    //note: every call invite message contains its own send timestamp, and this method check timestamp if it is later than any previous call invite message timestamp
    public synchronized static boolean checkCallInviteRequestTimeStampToLastCallInviteTimeThenUpdate(long loggedInUserId, long timestampInCallPushInviteMsgInfo) {
        boolean bTimeStampCheckOK = true;
        // The map is static and keyed per user. The method is synchronized, so the read, compare
        // and update run as one step with respect to calCallInviteRequestTimestampDelta.
        Long lastCallInviteRequestTimeStampInMsgInfo = lastCallInviteRequestTimeStampInMsgInfoMap.get(loggedInUserId);

        //error check: for one user, a newer msg time minus older msg time should not be greater than threshold, unless user device time is too much off
        if((lastCallInviteRequestTimeStampInMsgInfo != null) && ((lastCallInviteRequestTimeStampInMsgInfo - System.currentTimeMillis()) >= TIME_ERROR_THRESH)
                && ((lastCallInviteRequestTimeStampInMsgInfo - timestampInCallPushInviteMsgInfo) >= TIME_ERROR_THRESH)) {
            Logger.error("time seems sync error:" + lastCallInviteRequestTimeStampInMsgInfo + "," + timestampInCallPushInviteMsgInfo);
            // Dropping the stored value means the incoming message is accepted and becomes the new
            // baseline.
            lastCallInviteRequestTimeStampInMsgInfoMap.remove(loggedInUserId);
            lastCallInviteRequestTimeStampInMsgInfo = null;
        }

        // Equal timestamps also fail, so a duplicated message is rejected. Only a strictly newer
        // timestamp replaces the stored one.
        if((lastCallInviteRequestTimeStampInMsgInfo != null) && (lastCallInviteRequestTimeStampInMsgInfo >= timestampInCallPushInviteMsgInfo)) {
            bTimeStampCheckOK = false;
        } else {
            lastCallInviteRequestTimeStampInMsgInfoMap.put(loggedInUserId, timestampInCallPushInviteMsgInfo);
        }
        Logger.info("check call invite timestamp:" + bTimeStampCheckOK + "," + lastCallInviteRequestTimeStampInMsgInfo + "," + timestampInCallPushInviteMsgInfo);
        return bTimeStampCheckOK;
    }

    /**
     * Fails when the message was sent more than 60 s before now, and a timestamp in the future
     * always passes. Example: now 100000 and sent 30000 give 70000 > 60000, so the result is
     * false.
     */
    public static boolean checkCallInviteRequestTimeStampComparedToNow(long timestampInCallPushInviteMsgInfo) {
        boolean bTimeStampCheckOK = true;

        long timeNow = System.currentTimeMillis();
        if((timeNow - timestampInCallPushInviteMsgInfo) > TIME_ERROR_THRESH/5) {//60s
            bTimeStampCheckOK = false;
        }

        Logger.info("check call invite timestamp to now:" + bTimeStampCheckOK + "," + timestampInCallPushInviteMsgInfo + "," + timeNow);
        return bTimeStampCheckOK;
    }

    /**
     * Valid only when the timestamp exactly equals the begin time set by initSessionBeforeCall.
     * loggedInUserId is not consulted.
     */
    public static boolean checkCallInviteResponseTimeStampWhetherValid(long loggedInUserId, long timestampInCallPushInviteMsgInfo) {
        boolean bTimeStampCheckOK = true;

        if(CallSessionManager.getInstance().getLatestCallSessionBeginTime() != timestampInCallPushInviteMsgInfo) {
            bTimeStampCheckOK = false;
        }

        return bTimeStampCheckOK;
    }

    //difference between the given request timestamp and the last recorded one (0 if none recorded)
    public synchronized static long calCallInviteRequestTimestampDelta(long friendId, long currentReqSendTs) {
        long deltaTs = 0;
        Long latestReqSendTs = lastCallInviteRequestTimeStampInMsgInfoMap.get(friendId);
        if(latestReqSendTs == null) {
            latestReqSendTs = 0L;
        }
        deltaTs = currentReqSendTs - latestReqSendTs;
        return deltaTs;
    }

    public CallPushInviteMsgChecker() {
    }
}
