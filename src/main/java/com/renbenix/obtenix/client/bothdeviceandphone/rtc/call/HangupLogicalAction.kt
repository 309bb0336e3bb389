package com.renbenix.obtenix.client.bothdeviceandphone.rtc.call

import com.renbenix.obtenix.kmp.common.rtc.IPeerInfo

internal class HangupLogicalAction(
    private val extraData: Any?,
    private val peerInfo: IPeerInfo,
) {
    /**
     * A null or non-Int extraData, such as the String "2", closes the channel with reason 4.
     */
    suspend operator fun invoke() {
        // Falls back to close reason 4 when no integer reason is supplied
        val reason = if (extraData is Int) extraData else 4

        XjbCallManager.onChannelCloseInternal(
            peerInfo.peerId,
            reason,
        )
    }
}
