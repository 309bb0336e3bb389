/*
 * Declares hooks that let a call-signaling context add fields to outgoing offer, answer and
 * candidate messages before they are sent. Each method gets the friend, the notification, its JSON
 * payload and the WebRTC object it describes, and can change the notification or the JSON.
 */
package com.renbenix.obtenix.client.common.rtc.callsignaling

import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.client.common.rtc.notification.WebRtcIIExpNotification
import org.json.JSONObject
import org.webrtc.IceCandidate
import org.webrtc.SessionDescription

interface ICallSignalingContextManager {
    fun getExtraOfferParamsToSend(
        friendInfo: FriendInfo,
        notification: WebRtcIIExpNotification,
        json: JSONObject,
        desc: SessionDescription
    )
    fun getExtraAnswerParamsToSend(
        friendInfo: FriendInfo,
        notification: WebRtcIIExpNotification,
        json: JSONObject,
        desc: SessionDescription
    )
    fun getExtraCandidateParamsToSend(
        friendInfo: FriendInfo,
        notification: WebRtcIIExpNotification,
        json: JSONObject,
        candidate: IceCandidate
    )
}
