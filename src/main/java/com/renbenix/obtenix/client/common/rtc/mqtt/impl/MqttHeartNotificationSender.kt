/*
 * Performs a heartbeat strike by asking MqttRobustOnlineManager to send a check-me notification,
 * keeping no state.
 */
package com.renbenix.obtenix.client.common.rtc.mqtt.impl

import com.renbenix.obtenix.client.common.rtc.mqtt.IMqttHeartNotificationSender
import com.renbenix.obtenix.client.common.rtc.mqtt.MqttRobustOnlineManager

class MqttHeartNotificationSender: IMqttHeartNotificationSender {

    override fun strike() {
        MqttRobustOnlineManager.sendCheckMeNotification()
    }
}
