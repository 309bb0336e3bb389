/*
 * Connects MQTT connection events to the app's own and friends' online state. init makes sure the
 * MqttUtil instance exists, starts MQTT when a user exists, installs a heartbeat sender and then
 * registers a connect callback and a disconnect callback. On disconnect the current user's
 * user_online is set to 1, friends' statuses are reset and refresh events fire. On connect it is
 * set to 2, new messages are pulled softly and, on the phone end, an online check task runs. Both
 * callbacks change the same user object taken from AppUserContext.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.mqtt

import com.renbenix.obtenix.client.bothdeviceandphone.message.offlinenewmsg.OfflineNewMessagePullManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.onlinestatus.OnlineStatusManager
import com.renbenix.obtenix.client.common.rtc.mqtt.IMqttHeartNotificationSender
import com.renbenix.obtenix.client.common.rtc.mqtt.MqttConnectionEventType
import com.renbenix.obtenix.client.common.rtc.mqtt.MqttConnectionObserver
import com.renbenix.obtenix.client.common.rtc.mqtt.MqttRobustOnlineManager
import com.renbenix.obtenix.client.common.rtc.mqtt.MqttUtil
import com.renbenix.obtenix.client.common.rtc.mqtt.impl.MqttHeartBeatManager
import com.renbenix.obtenix.context.AppInfoContextHelper
import com.renbenix.obtenix.context.AppUserContext
import com.renbenix.obtenix.event.AppCommonEventObserver
import com.renbenix.obtenix.event.AppCommonEventType
import com.renbenix.obtenix.platform.event.AbstractEventCallback

object MqttBusinessManager {

    /**
     * Runs on DISCONNECTED. The old user_online value is read before it is overwritten, so the
     * own-status event fires only on a real change: a stored 2 becomes 1 and fires, while a stored
     * 1 stays 1 and fires nothing.
     */
    private val notConnectedCallback: AbstractEventCallback = object : AbstractEventCallback() {
        override fun run() {
            AppCommonEventObserver.trigger(AppCommonEventType.MAIN_ACTIVITY_NETWORK_TIP_REFRESH)
            val userMe = AppUserContext.getUserMe()
            // Stays 0 when there is no current user, which is not 2, so no own-status event
            // follows.
            var userMeOnline = 0
            if (userMe != null) {
                userMeOnline = userMe.user_online
                userMe.user_online = 1 // 标记自己离线
            }
            // 重置所有好友的在线状态
            OnlineStatusManager.resetAllFriendsOnlineStatus()
            // Triggered after the reset so that listeners read the cleared friend statuses.
            AppCommonEventObserver.trigger(AppCommonEventType.ONLINE_STATUS_REFRESHED)
            if (userMeOnline == 2) {
                // 自己原先在线时才通知自己的在线状态变化
                AppCommonEventObserver.trigger(
                    AppCommonEventType.USER_ME_ONLINE_STATUS_REFRESHED
                )
            }
        }
    }

    /**
     * Runs on CONNECTED. Unlike the disconnect path, USER_ME_ONLINE_STATUS_REFRESHED always fires
     * here, even when there is no current user or it was already marked 2.
     */
    private val connectedCallback: AbstractEventCallback = object : AbstractEventCallback() {
        override fun run() {
            AppCommonEventObserver.trigger(AppCommonEventType.MAIN_ACTIVITY_NETWORK_TIP_REFRESH)
            OfflineNewMessagePullManager.refreshNewMessagePullSoftly()
            // Only the phone end starts the friend online check after connecting.
            if (AppInfoContextHelper.isAppEndPhone()) {
                OnlineStatusManager.runCheckOnlineTask()
            }
            val userMe = AppUserContext.getUserMe()
            if (userMe != null) {
                userMe.user_online = 2 // 标记自己在线
            }
            AppCommonEventObserver.trigger(
                AppCommonEventType.USER_ME_ONLINE_STATUS_REFRESHED
            )
        }
    }

    private val subscribeSuccessCallback: AbstractEventCallback = object : AbstractEventCallback() {
        override fun run() {
        }
    }

    fun init(){
        // Called first so that the MqttUtil instance exists before MQTT is started on the next
        // line.
        MqttUtil.getInstance() // 初始化

        // 已有用户时启动 mqtt
        MqttRobustOnlineManager.startMqttIfUserExist()

        // 设置心跳回调
        initHeartbeatSender()

        registerMqttCallbacks()
    }

    private fun initHeartbeatSender() {
        // Each strike on this sender delegates to MqttRobustOnlineManager, which either confirms
        // the connection is really online or reconnects.
        MqttHeartBeatManager.mqttHeartNotificationSender = (object : IMqttHeartNotificationSender {
            override fun strike() {
                MqttRobustOnlineManager.confirmMqttReallyOnlineOrReconnect()
            }
        })
    }


    // 注册 mqtt 连接状态回调
    private fun registerMqttCallbacks() {
        // Both registrations pass this object's class along with the callback.
        MqttConnectionObserver.getInstance().addCallback(
            MqttConnectionEventType.DISCONNECTED, notConnectedCallback, this::class.java
        )
        MqttConnectionObserver.addCallback(
            MqttConnectionEventType.CONNECTED, connectedCallback, this::class.java
        )
    }
}
