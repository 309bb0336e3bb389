/*
 * Decides whether a call invite, given only by its timestamp, is recent enough to answer with an
 * automatic fetch. It returns the decision, the reason for it, and the window that was applied.
 */
package com.renbenix.obtenix.phone.rtc.notification

object CallPushAutoFetchInviteMsgChecker {

    data class CheckResult(
        val shouldReply: Boolean,
        val reason: Reason,
        val autoFetchWindowMs: Long,
    )

    enum class Reason {
        ALLOW,
        INVALID_TIMESTAMP,
        EXPIRED_FOR_AUTO_FETCH,
        OLDER_THAN_24H,
    }

    fun check(inviteTimeStamp: Long, nowMs: Long = System.currentTimeMillis()): CheckResult {
        // The window is the smaller of the two limits, so with the current constants it is 60,000
        // ms.
        val autoFetchWindowMs = minOf(
            AUTO_FETCH_RECOVERY_PRODUCT_LIMIT_MS,
            60_000L,
        )
        if (inviteTimeStamp <= 0L) {
            return CheckResult(
                shouldReply = false,
                reason = Reason.INVALID_TIMESTAMP,
                autoFetchWindowMs = autoFetchWindowMs,
            )
        }

        // This runs before the window test, so an invite 24 hours old or more reports
        // OLDER_THAN_24H and not EXPIRED_FOR_AUTO_FETCH.
        if (inviteTimeStamp <= nowMs - HISTORY_MSG_IGNORE_WINDOW_MS) {
            return CheckResult(
                shouldReply = false,
                reason = Reason.OLDER_THAN_24H,
                autoFetchWindowMs = autoFetchWindowMs,
            )
        }

        // With nowMs 1,000,000 and an invite at 930,000, the gap is 70,000, which exceeds 60,000,
        // so the result is EXPIRED. A timestamp later than nowMs gives a negative gap and passes
        // through to ALLOW.
        if (nowMs - inviteTimeStamp > autoFetchWindowMs) {
            return CheckResult(
                shouldReply = false,
                reason = Reason.EXPIRED_FOR_AUTO_FETCH,
                autoFetchWindowMs = autoFetchWindowMs,
            )
        }

        return CheckResult(
            shouldReply = true,
            reason = Reason.ALLOW,
            autoFetchWindowMs = autoFetchWindowMs,
        )
    }

    private const val HISTORY_MSG_IGNORE_WINDOW_MS = 24L * 60L * 60L * 1000L
    private const val AUTO_FETCH_RECOVERY_PRODUCT_LIMIT_MS = 120_000L
}
