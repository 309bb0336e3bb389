/*
 * Rejects one peer's pending invite. It first sends a bye carrying the reason, then stops that
 * peer's heartbeat. Next it drops the peer id from CallSessionManager's per-peer collections and
 * closes its peer connection. Last, it removes the peer's info from wherever it is held.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.call

import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.CallSessionManager
import com.renbenix.obtenix.client.common.rtc.call.CallPeerContextInfoManager
import com.renbenix.obtenix.client.common.rtc.callsignaling.CallSignalingBuilder
import com.renbenix.obtenix.client.common.rtc.mqtt.bean.MqttPeerInfo
import com.renbenix.obtenix.client.common.rtc.notification.RtcNotificationManager
import com.renbenix.obtenix.kmp.client.common.rtc.notification.INotificationPeerInfo
import com.renbenix.obtenix.log.Logger
import com.obtenix.qmsdk.apprtc.PeerConnectionClient

internal fun XjbCallManager.rejectPendingInviteCallTask(peerInfo: FriendInfo, byeReason: String) {
    // The group id from the peer's own offer is preferred, and the session's group id is the
    // fallback.
    var groupId = CallPeerContextInfoManager.getPeerOfferGroupId(peerInfo.peerId)
    if (groupId.isBlank()) {
        groupId = CallSessionManager.groupId
    }
    // If both ids are blank, the bye is still sent with a blank group id after this warning.
    if (groupId.isBlank()) {
        Logger.warn("rejectPendingInviteCall with blank groupId:${peerInfo.peerId}")
    }
    val byeCS = CallSignalingBuilder().buildCallByeSignaling(byeReason, groupId)
    // The MQTT peer info is cast so it can be passed to sendNotification.
    val mqttPeerInfo = MqttPeerInfo.from(peerInfo).let { it as INotificationPeerInfo }
    RtcNotificationManager.sendNotification(mqttPeerInfo, byeCS)
    // When no heartbeat manager exists, this step is skipped.
    callHeartBeatManager?.removePeerFromHeartBeat(peerInfo.peerId)

    // The peer id is cleared from the SDP, calling, received-offer, waiting and need-answer
    // collections.
    CallSessionManager.sdpMap.remove(peerInfo.peerId)
    CallSessionManager.callingUids.remove(peerInfo.peerId)
    CallSessionManager.revOfferUids.remove(peerInfo.peerId)
    CallSessionManager.waitingUids.remove(peerInfo.peerId)
    CallSessionManager.needAnswerPeerMap.remove(peerInfo.peerId)

    PeerConnectionClient.getInstance().close(peerInfo.peerId)
    // A peer held by CallSessionManager is removed there. Otherwise only its context in
    // CallPeerContextInfoManager is removed.
    if (CallSessionManager.getPeerInfoById(peerInfo.peerId) != null) {
        CallSessionManager.removePeerInfo(peerInfo.peerId)
    } else {
        CallPeerContextInfoManager.removePeerContext(peerInfo.peerId)
    }

}
