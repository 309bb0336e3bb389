/*
 * Sends a remote-control "sessioncontrol" request to a peer, trying the WebRTC data channel first
 * and falling back to MQTT through RtcNotificationManager. Both paths check the input, then build
 * the same StatefulRequestSessionControl carrying the current user's reply topic, user id and a
 * state token. send reports in SendAttempt which channel took the message, while sendViaMqtt can
 * also be called directly. Logs show hashes of the peer id and the topic instead of their raw
 * values.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification

import com.renbenix.common.bean.FriendInfo
import com.renbenix.util.JsonUtils
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.StatefulRequestSessionControl
import com.renbenix.obtenix.client.common.rtc.mqtt.bean.MqttPeerInfo
import com.renbenix.obtenix.client.common.rtc.notification.RtcNotificationManager
import com.renbenix.obtenix.context.AppUserContext
import com.renbenix.obtenix.log.Logger
import com.obtenix.qmsdk.apprtc.PeerConnectionClient

class RemoteControlSessionControlSender {

    /**
     * The default state is evaluated once per call, so a fallback to MQTT reuses the same token as
     * the data-channel attempt.
     */
    fun send(
        peerInfo: FriendInfo?,
        action: String?,
        source: String,
        state: String = buildState(source)
    ): SendAttempt {
        // This runs before validation so the error log still has a name; a null action gives an
        // empty name.
        val actionName = actionName(action.orEmpty())
        // Input is rejected for a null peer, a friend_id of zero or less, or a blank action;
        // nothing is sent.
        if (peerInfo == null || peerInfo.friend_id <= 0 || action.isNullOrBlank()) {
            Logger.error(
                "remote_control sessioncontrol skip invalid input, source:$source" +
                    ", state:$state" +
                    ", actionName:$actionName" +
                    ", action:$action"
            )
            return SendAttempt(
                accepted = false,
                state = state,
                actionName = actionName,
                usedDataChannel = false,
                usedMqttFallback = false,
            )
        }

        val replyTopic = currentUserReplyTopic()
        val notification = buildNotification(action, source, replyTopic, state)
        val requestJson = JsonUtils.objectToJson(notification)
        // Falls through to MQTT when serialization yields nothing or the data channel refuses the
        // message.
        if (!requestJson.isNullOrBlank() &&
            PeerConnectionClient.getInstance().sendDataChannelMsg(peerInfo.friend_id, requestJson)
        ) {
            Logger.info(
                "remote_control sessioncontrol send result, source:$source" +
                    ", state:$state" +
                    ", actionName:$actionName" +
                    ", action:$action" +
                    ", channel:datachannel" +
                    ", accepted:true" +
                    ", peer:${peerSummary(peerInfo)}" +
                    ", replyTopic:${topicSummary(replyTopic)}"
            )
            return SendAttempt(
                accepted = true,
                state = state,
                actionName = actionName,
                usedDataChannel = true,
                usedMqttFallback = false,
            )
        }
        Logger.warn(
            "remote_control sessioncontrol channel fallback, source:$source" +
                ", state:$state" +
                ", actionName:$actionName" +
                ", channel:datachannel" +
                ", accepted:false" +
                ", fallback:mqtt" +
                ", peer:${peerSummary(peerInfo)}" +
                ", replyTopic:${topicSummary(replyTopic)}"
        )
        // The same state is passed on, so the peer sees one token for both attempts.
        val accepted = sendViaMqtt(peerInfo, action, source, state)
        // usedMqttFallback mirrors accepted, so a failed fallback reports both channel flags as
        // false.
        return SendAttempt(
            accepted = accepted,
            state = state,
            actionName = actionName,
            usedDataChannel = false,
            usedMqttFallback = accepted,
        )
    }

    /**
     * Applies the same input checks as send and returns the manager's acceptance result unchanged.
     */
    fun sendViaMqtt(
        peerInfo: FriendInfo?,
        action: String?,
        source: String,
        state: String = buildState(source),
    ): Boolean {
        val actionName = actionName(action.orEmpty())
        if (peerInfo == null || peerInfo.friend_id <= 0 || action.isNullOrBlank()) {
            Logger.error(
                "remote_control sessioncontrol mqtt skip invalid input, source:$source" +
                    ", state:$state" +
                    ", actionName:$actionName" +
                    ", action:$action"
            )
            return false
        }

        val replyTopic = currentUserReplyTopic()
        val notification = buildNotification(action, source, replyTopic, state)
        val accepted = RtcNotificationManager.sendNotification(
            MqttPeerInfo.from(peerInfo),
            notification
        )
        Logger.info(
            "remote_control sessioncontrol send result, source:$source" +
                ", state:$state" +
                ", actionName:$actionName" +
                ", action:$action" +
                ", channel:mqtt" +
                ", accepted:$accepted" +
                ", peer:${peerSummary(peerInfo)}" +
                ", replyTopic:${topicSummary(replyTopic)}"
        )
        return accepted
    }

    internal fun buildNotification(
        action: String,
        source: String,
        replyTopic: String?,
        state: String = buildState(source)
    ): StatefulRequestSessionControl {
        // Both channels send this same object; the topic may be null when the current user is
        // unavailable.
        return StatefulRequestSessionControl().apply {
            this.replyTopic = replyTopic
            requestType = "sessioncontrol"
            this.action = action
            this.state = state
            senderUid = currentUserId()
        }
    }

    fun buildState(source: String): String {
        // Example: source "menu" at time 1000 gives "remotecontrol:menu:1000", and a blank source
        // gives "remotecontrol:unknown:1000".
        return "$STATE_PREFIX:${source.ifBlank { STATE_SOURCE_UNKNOWN }}:${System.currentTimeMillis()}"
    }

    private fun currentUserReplyTopic(): String? {
        // Any exception while reading the current user yields null.
        return runCatching { AppUserContext.getUserMe()?.topic_tome }.getOrNull()
    }

    private fun currentUserId(): Long {
        // A missing user or an exception yields 0.
        return runCatching { AppUserContext.getUserMe()?.id ?: 0L }.getOrDefault(0L)
    }

    private fun actionName(action: String): String {
        // Example: "lock,5" gives "lock"; an action with no comma is returned whole.
        return action.substringBefore(',')
    }

    private fun peerSummary(peerInfo: FriendInfo?): String {
        // Ids of zero or less are logged as "missing".
        val peerId = peerInfo?.friend_id?.takeIf { it > 0L }
        return if (peerId != null) {
            "idHash:${peerId.hashCode()}"
        } else {
            "missing"
        }
    }

    private fun topicSummary(topic: String?): String {
        return if (!topic.isNullOrBlank()) "hash:${topic.hashCode()}" else "missing"
    }

    /**
     * accepted tells whether either channel took the message; state is the token that was sent.
     */
    data class SendAttempt(
        val accepted: Boolean,
        val state: String,
        val actionName: String,
        val usedDataChannel: Boolean,
        val usedMqttFallback: Boolean,
    )

    private companion object {
        const val STATE_PREFIX = "remotecontrol"
        const val STATE_SOURCE_UNKNOWN = "unknown"
    }
}
