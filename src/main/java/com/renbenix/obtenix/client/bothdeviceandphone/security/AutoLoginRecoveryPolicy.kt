package com.renbenix.obtenix.client.bothdeviceandphone.security

/**
 * 自动登录恢复策略。
 */
object AutoLoginRecoveryPolicy {
    /**
     * Exposed statically for Java; both possible reasons get identical delay and retry settings.
     */
    @JvmStatic
    fun notLoggedInTriggerReason(warmRejected: Boolean): AutoLoginTriggerReason {
        return if (warmRejected) {
            AutoLoginTriggerReason.WARM_REJECTED
        } else {
            AutoLoginTriggerReason.NOT_LOGGED_IN_OBSERVED
        }
    }
}
