/*
 * Decides whether an invite should be recovered after the app is opened from a push. Clicks from
 * the five listed click sources are gated by CallPushAutoFetchInviteMsgChecker, and any other
 * source is allowed. The Decision records the timestamp used and, for gated sources, the checker's
 * result.
 */
package com.renbenix.obtenix.phone.rtc.push

import com.renbenix.obtenix.phone.rtc.notification.CallPushAutoFetchInviteMsgChecker

/**
 * 华为、荣耀、小米、OPPO 和 vivo 点击推送拉起 App 后恢复邀请的边界。
 */
object ManufacturerClickInviteRecoverChecker {
    const val SOURCE_OPPO_CLICK = "oppo_click"
    const val SOURCE_XIAOMI_CLICK = "xiaomi_click"
    const val SOURCE_HONOR_CLICK = "honor_click"
    const val SOURCE_HUAWEI_CLICK = "huawei_click"
    const val SOURCE_VIVO_CLICK = "vivo_click"

    /**
     * checkResult is null exactly when isProtectedSource is false.
     */
    data class Decision(
        val shouldRecover: Boolean,
        val isProtectedSource: Boolean,
        val inviteTimeStamp: Long,
        val checkResult: CallPushAutoFetchInviteMsgChecker.CheckResult?
    )

    /**
     * OPPO、小米、华为、荣耀和 vivo 点击推送拉起时，由 CallPushAutoFetchInviteMsgChecker 判定是否允许恢复；
     * 其他来源直接允许恢复。
     */
    fun check(
        source: String,
        inviteTimeStamp: Long,
        sessionTimeStamp: Long,
        nowMs: Long = System.currentTimeMillis()
    ): Decision {
        /**
         * A non-positive invite timestamp falls back to the session one, so an invite of 0 with a
         * session of 1700 gives 1700.
         */
        val effectiveInviteTimestamp = inviteTimeStamp.takeIf { it > 0 } ?: sessionTimeStamp
        if (!isProtectedSource(source)) {
            return Decision(
                shouldRecover = true,
                isProtectedSource = false,
                inviteTimeStamp = effectiveInviteTimestamp,
                checkResult = null
            )
        }
        /**
         * nowMs defaults to the wall clock but can be passed in, which fixes the time the checker
         * compares against.
         */
        val checkResult = CallPushAutoFetchInviteMsgChecker.check(effectiveInviteTimestamp, nowMs)
        return Decision(
            shouldRecover = checkResult.shouldReply,
            isProtectedSource = true,
            inviteTimeStamp = effectiveInviteTimestamp,
            checkResult = checkResult
        )
    }

    private fun isProtectedSource(source: String): Boolean {
        // Exact, case-sensitive match against the five constants; any other spelling counts as
        // unprotected.
        return source == SOURCE_OPPO_CLICK ||
            source == SOURCE_XIAOMI_CLICK ||
            source == SOURCE_HONOR_CLICK ||
            source == SOURCE_HUAWEI_CLICK ||
            source == SOURCE_VIVO_CLICK
    }
}
