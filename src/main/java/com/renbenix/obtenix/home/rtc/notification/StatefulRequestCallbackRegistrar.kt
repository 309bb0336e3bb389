/*
 * Registers one callback for stateful peer requests and answers each request over the RTC
 * notification channel. For each event, the callback parses the JSON string into a request. It
 * lets SettingControlProc fill the reply for the "settingcontrol" type and marks every other type
 * unsupported. Then, if a reply topic exists, it sends the reply to the sender with the request's
 * state echoed back. registerCallbacks must run before any request is handled.
 */
package com.renbenix.obtenix.home.rtc.notification

import android.text.TextUtils

import com.renbenix.util.JsonUtils
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.StatefulReplyCommonNotification
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.StatefulRequestCommonNotification
import com.renbenix.obtenix.client.common.rtc.mqtt.bean.MqttPeerInfo
import com.renbenix.obtenix.client.common.rtc.notification.NotificationCenterEventObserver
import com.renbenix.obtenix.client.common.rtc.notification.NotificationCenterEventType
import com.renbenix.obtenix.client.common.rtc.notification.RtcNotificationManager
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.phone.rtc.notification.requesttypeproc.SettingControlProc
import com.renbenix.obtenix.platform.event.AbstractEventCallback
import com.renbenix.obtenix.platform.thread.ThreadPoolExecutorManager

import kotlinx.coroutines.launch

/**
 * 处理C2C_NOTIFY_TYPE_STATEFUL_REQUEST类型
 */
object StatefulRequestCallbackRegistrar {

    /**
     * C2C_NOTIFY_TYPE_STATEFUL_REQUEST的处理
     */
    private val statefulRequestTypeCallback = object : AbstractEventCallback() {
        override fun run() {
            // Read here, before a later request can replace data.
            val requestData = data
            // The work runs in a coroutine on the default scope, so run itself returns at once and
            // each request is handled separately.
            ThreadPoolExecutorManager.getDefaultScope().launch(block = {
                if (requestData == null) {
                    return@launch
                }
                val jsonStr = requestData as String
                val requestInfo: StatefulRequestCommonNotification
                try {
                    // A parse failure is logged with the raw text and ends handling with no reply,
                    // because the reply topic comes from the parsed request.
                    requestInfo = JsonUtils.jsonToBean(
                        jsonStr,
                        StatefulRequestCommonNotification::class.java
                    ) as StatefulRequestCommonNotification
                } catch (e: Exception) {
                    Logger.errorEx(e)
                    Logger.error("json error:$jsonStr")
                    return@launch
                }
                val requestType = requestInfo.requestType
                val replyTopic = requestInfo.replyTopic
                var replyInfo = StatefulReplyCommonNotification()
                // 根据request type 构造不同的类型
                when (requestType) {
                    "settingcontrol" -> {
                        // If the processor throws, replyInfo keeps the empty instance made above
                        // and only its replyType becomes "error", so the sender still gets a
                        // reply.
                        try {
                            val requestTypeProcesser = SettingControlProc()
                            replyInfo = requestTypeProcesser.processType(jsonStr, replyInfo)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Logger.error("ex:" + e.message)
                            replyInfo.replyType = "error"
                        }
                    }
                    else -> {
                        Logger.error("unknown requestType:$requestType")
                        replyInfo.replyType = "requesttypenotsupported"
                    }
                }

                if (TextUtils.isEmpty(replyTopic)) {
                    // Without a reply topic the built reply is discarded, even though any
                    // "settingcontrol" processing has already run by this point.
                    Logger.warn("replyTopic empty")
                    return@launch
                }
                val mqttPeerInfo = MqttPeerInfo()
                replyInfo.state = requestInfo.state
                mqttPeerInfo.peerId = requestInfo.senderUid
                mqttPeerInfo.peerToken = replyTopic
                RtcNotificationManager.sendNotification(mqttPeerInfo, replyInfo)
            })
        }
    }

    /**
     * 将有状态请求的callback注册到NotificationCenterEventObserver中，供点对点通信使用
     */
    fun registerCallbacks() {
        // Until this runs, stateful request events reach no handler from this object.
        Logger.info("registerCallbacks")
        // request
        NotificationCenterEventObserver.getInstance().addCallback(
            NotificationCenterEventType.C2C_NOTIFY_TYPE_STATEFUL_REQUEST,
            statefulRequestTypeCallback, StatefulRequestCallbackRegistrar::class.java
        )
    }
}
