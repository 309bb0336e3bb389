/*
 * Answers feature questions about the remote device by reading ftFlags from the first main peer's
 * signaling messages. Each function looks up that peer through CallPeerListManager and fetches its
 * CallPeerContextInfo by peerId. It then asks WebrtcFeatureType whether a named feature is in the
 * flags. The functions differ on missing data: the night-vision and rotate checks return null when
 * the peer, context or message is absent, while the monitoring-audio check returns false.
 */
package com.renbenix.obtenix.phone.rtc.callsignaling

import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.call.CallPeerListManager
import com.renbenix.obtenix.client.common.rtc.call.CallPeerContextInfo
import com.renbenix.obtenix.client.common.rtc.call.CallPeerContextInfoManager
import com.renbenix.obtenix.client.common.rtc.notification.entity.webrtcsubmsgtype.WebrtcFeatureType
import com.renbenix.obtenix.log.Logger

object CallFeatureFlagHelper {

    /**
     * @return true : supported
     *         false : not supported
     *         null : not sure
     */
    fun isDeviceFriendSupportNightVision(): Boolean? {
        // Only the answer message is consulted; the offer is never read. A null at any step yields
        // null.
        val randomFriend: FriendInfo? = CallPeerListManager.getFirstMainPeerInfo()
        if (randomFriend != null) {
            val callPeerContext: CallPeerContextInfo? =
                CallPeerContextInfoManager.getPeerContext(randomFriend.peerId)
            if (callPeerContext != null) {
                val answerWebrtcSubMsgBase = callPeerContext.answer
                if (answerWebrtcSubMsgBase != null) {
                    val flags = answerWebrtcSubMsgBase.ftFlags
                    Logger.debug("ftFlags:$flags")

                    return WebrtcFeatureType.isFeatureIncluded(
                        flags, "nightvision"
                    )
                }
            }
        }
        return null
    }

    fun isDeviceMonitoringAudioMuted(): Boolean {
        // Returns false when there is no main peer or no context for it. A missing answer is not
        // short-circuited: its null flags are passed straight to isFeatureIncluded.
        val randomFriend: FriendInfo = CallPeerListManager.getFirstMainPeerInfo() ?: return false
        val callPeerContext: CallPeerContextInfo =
            CallPeerContextInfoManager.getPeerContext(randomFriend.peerId) ?: return false
        val answerWebrtcSubMsgBase = callPeerContext.answer
        val flags = answerWebrtcSubMsgBase?.ftFlags
        Logger.debug("monitoring audio muted answer ftFlags:$flags")
        return WebrtcFeatureType.isFeatureIncluded(
            flags,
            "monitoringAudioMuted"
        )
    }

    /**
     * @return true : not support
     *         false : support
     *         null: not sure
     */
    fun isDeviceFriendNotSupportRotate(): Boolean? {
        // The answer's flags take precedence, and the offer is read only when the answer is
        // missing. So a "norotate" flag present only in the offer is ignored whenever an answer
        // exists.
        val randomFriend: FriendInfo? = CallPeerListManager.getFirstMainPeerInfo()
        if (randomFriend != null) {
            val callPeerContext: CallPeerContextInfo? =
                CallPeerContextInfoManager.getPeerContext(randomFriend.peerId)
            if (callPeerContext != null) {
                val answerWebrtcSubMsgBase = callPeerContext.answer
                if (answerWebrtcSubMsgBase != null) {
                    val flags = answerWebrtcSubMsgBase.ftFlags
                    Logger.debug("answer ftFlags:$flags")
                    return WebrtcFeatureType.isFeatureIncluded(
                        flags,
                        "norotate"
                    )
                }
            }
            // Reached only with a null answer, since a non-null answer has already returned above.
            if (callPeerContext != null) {
                val offerWebrtcSubMsgBase = callPeerContext.offer
                if (offerWebrtcSubMsgBase != null) {
                    val flags = offerWebrtcSubMsgBase.ftFlags
                    Logger.debug("offer ftFlags:$flags")
                    return WebrtcFeatureType.isFeatureIncluded(
                        flags,
                        "norotate"
                    )
                }
            }
        }
        return null
    }
}
