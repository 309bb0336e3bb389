/*
 * Carries the token, numeric id and server that identify an MQTT peer, and builds one either from
 * a remote peer's info or from the current user's info.
 */
package com.renbenix.obtenix.client.common.rtc.mqtt.bean

import com.renbenix.obtenix.kmp.client.common.rtc.notification.INotificationPeerInfo
import com.renbenix.obtenix.kmp.common.api.bean.IUserInfo
import com.renbenix.obtenix.kmp.common.rtc.IPeerInfo

class MqttPeerInfo: INotificationPeerInfo {

    override var peerToken: String? = null
    override var peerId: Long = 0
    override var peerServer: String? = null

    companion object {
        fun from(friendInfo: IPeerInfo): MqttPeerInfo {
            val peerInfo = MqttPeerInfo().apply {
                this.peerToken = friendInfo.peerToken
                this.peerId = friendInfo.peerId
                // The server is taken from the source's msgServer.
                this.peerServer = friendInfo.msgServer
            }
            return peerInfo
        }

        /**
         * Only token and id are filled here, so peerServer stays null; the token comes from
         * topic_tome.
         */
        fun from(userMe: IUserInfo): MqttPeerInfo {
            val meInfo = MqttPeerInfo().apply {
                this.peerToken = userMe.topic_tome
                this.peerId = userMe.id
            }
            return meInfo
        }
    }
}
