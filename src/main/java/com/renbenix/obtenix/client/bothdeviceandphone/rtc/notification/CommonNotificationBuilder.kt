/*
 * Builds outgoing call notifications: signaling notifications that carry a Gson-serialized
 * sub-message, a "bye" signal for the current group, and a busy reply that describes the existing
 * call. The bye builder goes through the signaling builder, so both produce notify_type 2001. The
 * busy reply reads CallSessionManager and CallPeerListManager at build time, so its content
 * follows whatever call is active at that moment.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification

import com.google.gson.Gson
import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.CallSessionManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.call.CallPeerListManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.CallBusyNotification
import com.renbenix.obtenix.client.common.rtc.notification.WebRtcIIExpNotification
import com.renbenix.obtenix.client.common.rtc.notification.entity.webrtcsubmsgtype.WebrtcIISubMsgBase

object CommonNotificationBuilder {

    /**
     * 将子消息序列化为 webrtc 信令通知
     */
    fun buildWebrtcSignalingNotification(subMsgBean: WebrtcIISubMsgBase?): WebRtcIIExpNotification? {
        // A null sub-message yields no notification at all, not an empty one.
        if (subMsgBean == null) {
            return null
        }

        WebRtcIIExpNotification().apply {
            // Every signaling notification built here carries type 2001; the sub-message's own
            // type field travels inside the msg JSON.
            notify_type = 2001
            msg = Gson().toJson(subMsgBean)
            // This return leaves the function from inside apply, handing back the configured
            // instance.
            return this
        }
    }

    fun buildWebrtcByeNotification(reasonType: String?): WebRtcIIExpNotification? {
        WebrtcIISubMsgBase().apply {
            type = "bye"
            // The group id is read from the session at build time; the reason may stay null.
            groupId = CallSessionManager.groupId
            reason = reasonType

            // The receiver here is never null, so this path always yields a notification despite
            // the nullable return type.
            return buildWebrtcSignalingNotification(this)
        }
    }

    fun buildCallBusyNotification(reason: String?): CallBusyNotification {
        return CallBusyNotification().apply {
            existCallWay = CallSessionManager.getCurrentCallWay()
            // This is 0 when there is no main peer.
            peerUserId = getExistPeerUserId()

            // With no main peer, the display name and phone keep their defaults.
            CallPeerListManager.getFirstMainPeerInfo()?.let { peerFriendInfo ->
                busyPeerDisplayName = extractBusyPeerDisplayName(peerFriendInfo)
                // The phone is trimmed, and a blank value becomes null.
                busyPeerPhone = peerFriendInfo.user_tel?.trim()?.takeIf { it.isNotBlank() }
            }
            this.reason = reason
        }
    }

    // 优先使用备注名，其次用户名
    private fun extractBusyPeerDisplayName(peerInfo: FriendInfo): String? {
        // Example: alias "  " and user name " abc " give "abc"; if both are blank or null the
        // result is null.
        peerInfo.friend_alias_name?.trim()?.takeIf { it.isNotBlank() }?.let { return it }
        peerInfo.user_name?.trim()?.takeIf { it.isNotBlank() }?.let { return it }
        return null
    }

    private fun getExistPeerUserId(): Long {
        return CallPeerListManager.getFirstMainPeerInfo()?.friend_id ?: 0L
    }

}
