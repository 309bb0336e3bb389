package com.renbenix.obtenix.client.common.rtc.call

class InitTimeOutTipWaitTask(
    private val manager: DefaultXjbCallManager,
    private val friendIdInWait: Long
) {
    /**
     * Closes the channel for the friend id fixed at construction.
     */
    suspend operator fun invoke() {
        // 3: close reason for the peer init wait timing out
        manager.onChannelCloseInternal(friendIdInWait, 3)
    }
}
