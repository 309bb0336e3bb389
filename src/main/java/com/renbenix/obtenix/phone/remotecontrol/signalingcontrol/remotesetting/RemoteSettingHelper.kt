/*
 * Requests a friend's remote settings by sending a new RemoteSettingGetNotification to that
 * friend's MQTT peer through RtcNotificationManager; the second overload also sets the
 * force-restart field before sending.
 */
package com.renbenix.obtenix.phone.remotecontrol.signalingcontrol.remotesetting

import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.RemoteSettingGetNotification
import com.renbenix.obtenix.client.common.rtc.mqtt.bean.MqttPeerInfo
import com.renbenix.obtenix.client.common.rtc.notification.RtcNotificationManager

class RemoteSettingHelper {
    fun getSettings(friendInfo: FriendInfo) {
        val request = RemoteSettingGetNotification()
        val mqttPeerInfo = MqttPeerInfo.from(friendInfo)
        RtcNotificationManager.sendNotification(mqttPeerInfo, request)
    }

    fun getSettings(friendInfo: FriendInfo, forceAirdroidRestart: Boolean) {
        val request = RemoteSettingGetNotification()
        // The field holds text, so the Boolean is sent as "true" or "false".
        request.setForceRemoteAppRestart(forceAirdroidRestart.toString())
        val mqttPeerInfo = MqttPeerInfo.from(friendInfo)
        RtcNotificationManager.sendNotification(mqttPeerInfo, request)
    }
}
