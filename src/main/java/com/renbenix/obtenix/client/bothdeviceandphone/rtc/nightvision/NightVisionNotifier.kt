/*
 * Tells a peer over the RTC notification channel whether night vision is on, using a
 * settingcontrol update with settingType notifynightvision. Unlike the controller's request, it
 * checks no call state and waits for no reply. The send's boolean outcome is passed straight back.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.nightvision

import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.StatefulRequestSettingControl
import com.renbenix.obtenix.client.common.rtc.mqtt.bean.MqttPeerInfo
import com.renbenix.obtenix.client.common.rtc.notification.RtcNotificationManager
import com.renbenix.obtenix.context.AppUserContext

/**
 * 夜视状态通知
 */
object NightVisionNotifier {

    /**
     * @param peerInfo 目标设备
     * @param isTurnOn 是否开启
     * @param state 请求的状态标识
     */
    fun sendNotifyNightVision(peerInfo: FriendInfo, isTurnOn: Boolean, state: String?): Result<Boolean> {
        // The result is always success. A failed send shows up as success(false), and exceptions
        // from sending are not caught here, so they reach the caller.
        val result = sendControlCmd(peerInfo, isTurnOn, state)
        return Result.success(result)
    }

    // region 私有方法

    private fun sendControlCmd(peerInfo: FriendInfo, isTurnOn: Boolean, state: String?): Boolean {
        val notification = StatefulRequestSettingControl()
        val userMe = AppUserContext.getInstance().getUserMe()
        notification.replyTopic = userMe?.topic_tome //自己设备的主题
        notification.state = state
        notification.requestType = "settingcontrol"
        notification.action = "update"
        // This settingType is the only field that differs from the request NightVisionController
        // builds.
        notification.settingType = "notifynightvision"
        notification.settingValue = if (isTurnOn) "true" else "false"
        return RtcNotificationManager.sendNotification(MqttPeerInfo.from(peerInfo), notification)
    }

    // endregion

}
