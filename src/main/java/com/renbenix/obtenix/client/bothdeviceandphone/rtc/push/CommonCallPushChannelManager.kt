/*
 * Sends call invitations to a friend over push channels and MQTT, and answers incoming invitations
 * over MQTT. sendPushInviteMsg picks at most one push route, iOS before Android, and always adds
 * an MQTT notification; push requests are launched as coroutines on the default scope and any
 * exception is only logged. On the receiving side, replyCallInviteMsgIfCheckValid drops duplicate
 * or older stale invites, may schedule a delayed expired-invite toast, then calls
 * replyCallInviteMsg, which retries an MQTT response for about ten seconds. Subclasses supply the
 * background loading display hooks, which the reply loop and the toast task call.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.push

import android.widget.Toast
import com.google.gson.Gson
import com.renbenix.common.bean.FriendInfo
import com.renbenix.common.c2s.UserMsgAddParam
import com.renbenix.util.JsonUtils
import com.renbenix.obtenix.application.StringsValue
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.CallSessionManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.CallPushInviteRequestNotification
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.CallPushInviteResponseNotification
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.push.helper.PushHelper
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.push.model.PushMessageInfo
import com.renbenix.obtenix.client.common.rtc.mqtt.MqttRobustOnlineManager
import com.renbenix.obtenix.client.common.rtc.mqtt.bean.MqttPeerInfo
import com.renbenix.obtenix.client.common.rtc.notification.RtcNotificationManager
import com.renbenix.obtenix.context.AppUserContext
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext
import com.renbenix.obtenix.kmp.client.common.datetime.SystemTime
import com.renbenix.obtenix.kmp.common.api.bean.ApsForAlertMsg
import com.renbenix.obtenix.kmp.common.api.bean.IosApnsPayload
import com.renbenix.obtenix.kmp.server.c2s.bean.UserMsgReq
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.network.qmrequest.requestservice.msg.CallPushMsgRequestService
import com.renbenix.obtenix.platform.schedule.LastOverrideScheduleTask
import com.renbenix.obtenix.platform.thread.ThreadPoolExecutorManager
import com.renbenix.obtenix.publiclibrary.R
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager
import com.renbenix.obtenix.ui.toast.ToastManager
import com.renbenix.obtenix.userinfo.UserInfoUiDisplay
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Holds shared state for the expired-invite tip (the scheduled task, the shown toast and the
 * highest accepted invite timestamp), so one instance should handle all incoming invites.
 */
abstract class CommonCallPushChannelManager {

    /**
     * Builds a msg_type 1 request whose msginfo is the JSON of an APNs-style payload. The alert
     * text is the caller's display name followed by the calling string. The try covers only
     * building the request; the send runs later inside the launched coroutine.
     */
    protected fun sendIosCallInviteMsg(friendInfo: FriendInfo, appPlatformType: String?) {
        try {
            val req = UserMsgAddParam()
            req.uid = friendInfo.friend_id
            req.msg_type = 1
            req.senderName = AppUserContext.getUserMe()?.user_name
            req.app_platform_type = appPlatformType

            //alert
            val alertStr = UserInfoUiDisplay().getPhoneUserDisplayName(AppUserContext.getUserMe()) +
                    StringsValue.getStringByID(R.string.someone_calling)


            //topic
            val payload = IosApnsPayload()
            // Type is set as a string here and notify_type as a number below, both with the same
            // code the Android and MQTT invites use.
            payload.type = "2011"
            // With no current user the topic becomes an empty string and senderUid below becomes
            // 0.
            payload.topic = AppUserContext.getUserMe()?.topic_tome.orEmpty()

            val aps = ApsForAlertMsg()
            aps.badge = 0
            aps.sound = "default"
            aps.alert = alertStr
            payload.aps = aps

            payload.notify_type = 2011
            payload.senderUid = AppUserContext.getUserMe()?.id ?: 0L
            // The receiver falls back to this session time only when inviteTimeStamp is not
            // positive.
            payload.sessionTimeStamp = CallSessionManager.latestCallSessionBeginTime
            payload.inviteTimeStamp = SystemTime.getCurrentTimeMillis()

            req.msginfo = JsonUtils.objectToJson(payload)

            ThreadPoolExecutorManager.getDefaultScope().launch {
                val middleware = CallPushMsgRequestService()
                middleware.requestSendCallPushMsgSuspend(req)
            }
        } catch (ex: Exception) {
            Logger.error(ex.stackTraceToString())
        }
    }


    /**
     * Called at the start of every reply coroutine, so it runs off the UI thread.
     */
    protected abstract fun showBackgroundCallLoadingDisplayUnlessNotNeed()

    /**
     * Called from the reply coroutine on timeout and from the UI thread by the expired-invite
     * toast, so implementations must handle both threads.
     */
    protected abstract fun hideBackgroundCallLoadingDisplay()

    /**
     * Same invite as the iOS path but as msg_type 2, serialized with Gson, with a ring path and
     * the caller's name carried in senderName instead of an alert.
     */
    protected fun sendAndroidCallInviteMsg(friendInfo: FriendInfo, appPlatformType: String?) {
        try {
            val req = UserMsgAddParam()
            req.uid = friendInfo.friend_id
            req.msg_type = 2
            val user = AppUserContext.getUserMe()
            val content = PushMessageInfo()
            content.type = 2011
            content.notify_type = 2011
            content.topic = user?.topic_tome
            content.senderUid = user?.id ?: 0L

            content.sessionTimeStamp = CallSessionManager.latestCallSessionBeginTime
            content.inviteTimeStamp = System.currentTimeMillis()

            content.ringPath = "/raw/dududu.mp3"

            req.msginfo = Gson().toJson(content)
            req.app_platform_type = appPlatformType
            req.senderName = user?.user_name
            // Logs the whole request, including msginfo and the sender name.
            Logger.info("send invite:" + Gson().toJson(req))
            ThreadPoolExecutorManager.getDefaultScope().launch {
                val middleware = CallPushMsgRequestService()
                middleware.requestSendCallPushMsgSuspend(req)
            }
        } catch (ex: Exception) {
            Logger.error(ex.stackTraceToString())
        }
    }

    /**
     * Fetches the pending call push messages from the server; errors are only logged.
     */
    suspend fun clearServerCallPushPush() {
        try {
            val req = UserMsgReq()
            // Uses the same message type 2 that sendAndroidCallInviteMsg sends.
            req.msgType = 2
            val middleware = CallPushMsgRequestService()
            middleware.requestGetCallPushMsgSuspend(req)
        } catch (ex: Exception) {
            Logger.error(ex.stackTraceToString())
        }
    }


    /**
     * Reads the sender topic and id from the host application's get_me() rather than
     * AppUserContext, and sends through RtcNotificationManager without a coroutine.
     */
    protected fun sendMqttCallInviteMsg(friendInfo: FriendInfo) {
        try {
            val mqttPeerInfo: MqttPeerInfo
            val notification = CallPushInviteRequestNotification()
            notification.notify_type = 2011
            notification.topic = SdkInterfaceManager.getHostApplicationItf().get_me().topic_tome
            notification.senderUid = SdkInterfaceManager.getHostApplicationItf().get_me().id
            notification.sessionTimeStamp = CallSessionManager.latestCallSessionBeginTime
            notification.inviteTimeStamp = System.currentTimeMillis()
            mqttPeerInfo = MqttPeerInfo.from(friendInfo)
            RtcNotificationManager.sendNotification(mqttPeerInfo, notification)
        } catch (ex: Exception) {
            Logger.error(ex.stackTraceToString())
        }
    }

    /**
     * Java callers also get a two-argument overload that passes 0 as timeStampInReq.
     */
    @JvmOverloads
    fun replyCallInviteMsg(senderUid: Long, senderTopic: String?, timeStampInReq: Long = 0) {
        // A null or blank topic leaves no MQTT address to reply to, so nothing is sent and the
        // loading display is not shown.
        if (!senderTopic.isNullOrBlank()) {
            Logger.info("replyCallInviteMsg:$senderTopic")
            ThreadPoolExecutorManager.getDefaultScope().launch {
                showBackgroundCallLoadingDisplayUnlessNotNeed()
                val triggerTimestamp = System.currentTimeMillis()
                // i runs from 0 to 100 inclusive with a 100 ms delay per pass, so about 101
                // passes, roughly 10 s plus the time spent checking and sending.
                val loopMax = 100  //10s
                var i = 0
                while (i <= loopMax) {
                    try {
                        //confirm if is really online before sending
                        MqttRobustOnlineManager.confirmMqttReallyOnlineOrReconnect()
                        // The reply is sent only once MQTT is confirmed online after this reply
                        // was triggered; until then the loop just waits and counts.
                        if (MqttRobustOnlineManager.isMqttReallyOnlineAfterTimestamp(triggerTimestamp)) {
                            val notification = CallPushInviteResponseNotification()
                            notification.notify_type = 2012
                            notification.senderUid =
                                SdkInterfaceManager.getHostApplicationItf().get_me().id
                            notification.sessionTimeStampInReq = timeStampInReq
                            val mqttPeerInfo = MqttPeerInfo()
                            mqttPeerInfo.peerToken = senderTopic
                            mqttPeerInfo.peerId = senderUid
                            //for compatible
                            notification.sesssionTimeStampInReq = timeStampInReq
                            val ret = RtcNotificationManager.getSender()
                                .sendSyncWait(mqttPeerInfo, notification)
                            if (ret) {
                                Logger.info("mqtt reply invite finished")
                                // Leaving early keeps the loading display shown; only the timeout
                                // branch below hides it.
                                break
                            } else {
                                Logger.error("mqtt reply invite failed, retry later")
                            }
                        }
                        delay(100)
                        i++
                    } catch (ex: Exception) {
                        Logger.error("ex:" + ex.stackTraceToString())
                        delay(100)
                        i++
                    }
                }
                // Exhausting the loop leaves i at 101. A success on the last pass breaks with i at
                // 100, which also passes this check and hides the display.
                if (i >= loopMax) {
                    Logger.info("hide loading after time out")
                    hideBackgroundCallLoadingDisplay()
                }
            }

        } else {
            Logger.error("replyCallInviteMsg topic empty")
        }
    }

    /**
     * The pending expired-invite tip, triggered for stale invites and invalidated by
     * cancelExpiredTipTask.
     */
    private val timestampInvalidTipLastOverrideScheduleTask = LastOverrideScheduleTask()
    /**
     * Highest invite timestamp accepted so far, starting at 0. It separates a late stale invite
     * from the newest one.
     */
    private var latestTimestampForNoToast = 0L

    /**
     * Drops any pending tip task and closes a toast already shown, so a valid invite clears an
     * earlier expired warning.
     */
    @Synchronized
    fun cancelExpiredTipTask() {
        Logger.info("invalidate possible expired-tip toast task")
        timestampInvalidTipLastOverrideScheduleTask.invalidateScheduleTask()
        timestampInvalidTipToast?.let {
            ToastManager.closeToast(it)
            timestampInvalidTipToast = null
        }
    }

    /**
     * Returns false, without replying, for a duplicate invite or a stale one older than the latest
     * seen; otherwise replies and returns true, even for a stale invite, which also schedules the
     * tip.
     */
    @Synchronized
    fun replyCallInviteMsgIfCheckValid(callPushInviteRequestNotification: CallPushInviteRequestNotification): Boolean {
        //check if need show invalid-timestamp tip
        val inviteTimeStamp = when {
            // A positive invite time is preferred; 0 or below falls back to the session start
            // time.
            callPushInviteRequestNotification.inviteTimeStamp > 0 -> {
                callPushInviteRequestNotification.inviteTimeStamp
            }

            else -> {
                callPushInviteRequestNotification.sessionTimeStamp
            }
        }
        //also, check timestamp to last call invite of this sender
        val notDuplicatePushCall =
            CallPushInviteMsgChecker.checkCallInviteRequestTimeStampToLastCallInviteTimeThenUpdate(
                callPushInviteRequestNotification.senderUid,
                inviteTimeStamp
            )
        // The duplicate check runs before the staleness check, so a duplicate never schedules or
        // cancels the tip.
        if (!notDuplicatePushCall) {
            Logger.warn("call invite timestamp invalid, might duplicate")
            return false
        }
        val checkCallInviteRequestTimeStampComparedToNow =
            CallPushInviteMsgChecker.checkCallInviteRequestTimeStampComparedToNow(
                inviteTimeStamp
            )
        if (!checkCallInviteRequestTimeStampComparedToNow) {
            Logger.error("call invite might expired")
            //ignore an expired invite older than the latest one seen
            if (inviteTimeStamp < latestTimestampForNoToast) {
                Logger.error("old push msg invite after new msg")
                return false
            }
            // Waits 5000 ms, then shows the toast on the UI thread. It keeps the toast so
            // cancelExpiredTipTask can close it, and hides the loading display.
            timestampInvalidTipLastOverrideScheduleTask.triggerScheduleTaskDelayed(5000) {
                 Logger.info("show toast")
                ApplicationContext.runOnUiThread {
                    val tip = StringsValue.getStringByID(R.string.call_invite_timestamp_invalid_tip)
                    timestampInvalidTipToast =
                        ToastManager.showUiToastCurrentThread(tip, Toast.LENGTH_LONG)
                    hideBackgroundCallLoadingDisplay()
                }
            }
        } else {
            // A fresh invite cancels any tip scheduled by an earlier stale one.
            cancelExpiredTipTask()
        }
        // Only raises the mark, so an out-of-order invite never lowers it.
        if (inviteTimeStamp > latestTimestampForNoToast) {
            latestTimestampForNoToast = inviteTimeStamp
        }
        // Passes the session start time as timeStampInReq, not the inviteTimeStamp chosen above.
        replyCallInviteMsg(
            callPushInviteRequestNotification.senderUid,
            callPushInviteRequestNotification.topic,
            callPushInviteRequestNotification.sessionTimeStamp
        )
        return true
    }

    /**
     * Written on the UI thread by the tip task and cleared by cancelExpiredTipTask.
     */
    private var timestampInvalidTipToast: Toast? = null


    /**
     * The iOS route wins when both are supported. The same platform type value is forwarded to the
     * Android sender, and the MQTT invite goes out whatever push route was taken.
     */
    fun sendPushInviteMsg(friendInfo: FriendInfo, iosAppPlatformType: String?) {
        if (PushHelper.isFriendSupportIosPush(friendInfo)) {
            //has ios push, dont send android push
            sendIosCallInviteMsg(friendInfo, iosAppPlatformType)
        } else if (PushHelper.isFriendSupportAndroidPush(friendInfo)) {
            //no ios, but has android push
            sendAndroidCallInviteMsg(friendInfo, iosAppPlatformType)
        }
        //no matter has push msg or not, send mqtt msg
        sendMqttCallInviteMsg(friendInfo)
    }

}
