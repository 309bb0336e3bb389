/*
 * Sends a night-vision on/off request to a peer over the RTC notification channel and waits for
 * the peer's reply. The public suspend method first checks the call state from CallSessionManager.
 * It then builds and sends the request and awaits a caller-supplied CompletableDeferred for up to
 * 10 seconds. The caller must complete that deferred elsewhere when the reply arrives. Every
 * failure is logged with the current call-state flags and returned as Result.failure rather than
 * thrown.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.nightvision

import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.CallSessionManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.StatefulRequestSettingControl
import com.renbenix.obtenix.client.common.rtc.mqtt.bean.MqttPeerInfo
import com.renbenix.obtenix.client.common.rtc.notification.RtcNotificationManager
import com.renbenix.obtenix.context.AppUserContext
import com.renbenix.obtenix.log.Logger
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 远程夜视控制
 */
object NightVisionController {

    /**
     * 发送远程夜视请求
     * 
     * @param peerInfo 目标设备
     * @param turnOn true打开，false关闭
     * @param state 请求的状态标识
     * @param nightVisionDeferred 等待对端回复的结果
     * @return Result.success为成功，Result.failure为失败
     */
    suspend fun <T> sendRemoteNightVision(
        peerInfo: FriendInfo, turnOn: Boolean, state: String?, nightVisionDeferred: CompletableDeferred<T>
    ): Result<T> {
        // 校验通话状态
        validateNightVisionCallStatus()?.let { 
            // A non-null exception means a call-state precondition failed, so nothing is sent and
            // that exception is returned as the failure.
            Logger.warn("night_vision send blocked, turnOn:$turnOn, state:$state, reason:${it.reason}, ${nightVisionCallStatusLogPart()}")
            return Result.failure(it)
        }

        // Any exception thrown while building or sending the request becomes a failure result
        // carrying that exception, so this step never throws to the caller.
        val sendOk = try {
            sendControlCmd(peerInfo, turnOn, state)
        } catch (e: Exception) {
            Logger.error("night_vision send exception, turnOn:$turnOn, state:$state, ${nightVisionCallStatusLogPart()}, ex:${e.stackTraceToString()}")
            return Result.failure(e)
        }
        // A false return from sending is kept apart from a thrown exception and maps to
        // SEND_FAILED.
        if (!sendOk) {
            Logger.warn("night_vision send failed, turnOn:$turnOn, state:$state, reason:send_failed, ${nightVisionCallStatusLogPart()}")
            return Result.failure(NightVisionSendException.SEND_FAILED())
        }

        // 等待 10s 回复
        try {
            // withTimeoutOrNull returns null only when 10000 ms pass before the deferred
            // completes. The reply is wrapped in Result.success first, so even a null reply for a
            // nullable T gives a non-null result, and null here always means timeout.
            val result = withTimeoutOrNull(10000) {
                // If the deferred was completed exceptionally, await rethrows that exception,
                // which the catch below turns into a failure unless it is a cancellation.
                Result.success(nightVisionDeferred.await())
            }
            if (result != null) {
                return result
            } else {
                Logger.warn("night_vision reply timeout, turnOn:$turnOn, state:$state, reason:timeout, ${nightVisionCallStatusLogPart()}")
                return Result.failure(NightVisionSendException.TIMEOUT())
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the caller's coroutine cancellation propagates instead
            // of being reported as an ordinary failure.
            throw e
        } catch (e: Exception) {
            Logger.error("night_vision reply exception, turnOn:$turnOn, state:$state, ${nightVisionCallStatusLogPart()}, ex:${e.stackTraceToString()}")
            return Result.failure(e)
        }
    }

    // region 私有方法

    private fun validateNightVisionCallStatus(): NightVisionSendException? {
        // The checks run in a fixed order and the first match wins. For example, if the session
        // has ended and is also marked hung up, the result is NOT_IN_CALL_SESSION, not
        // CALL_HUNG_UP.
        return when {
            !CallSessionManager.isInCallSession -> NightVisionSendException.NOT_IN_CALL_SESSION()
            CallSessionManager.isHungUp -> NightVisionSendException.CALL_HUNG_UP()
            !CallSessionManager.isCallConnected -> NightVisionSendException.NOT_CONNECTED()
            else -> null
        }
    }

    private fun sendControlCmd(peerInfo: FriendInfo, turnOn: Boolean, state: String?): Boolean {
        // The request is a settingcontrol update with settingType nightvision. The boolean is sent
        // as the string "true" or "false".
        val notification = StatefulRequestSettingControl()
        val userMe = AppUserContext.getInstance().getUserMe()
        // replyTopic is null when there is no current user, and it is sent as is.
        notification.replyTopic = userMe?.topic_tome //自己设备的主题
        notification.state = state
        notification.requestType = "settingcontrol"
        notification.action = "update"
        notification.settingType = "nightvision"
        notification.settingValue = if (turnOn) "true" else "false"
        return RtcNotificationManager.sendNotification(MqttPeerInfo.from(peerInfo), notification)
    }

    /**
     * This is used only in log lines, so each failure records the three call-state flags as they
     * were at that moment.
     */
    private fun nightVisionCallStatusLogPart(): String =
        "isInCallSession:${CallSessionManager.isInCallSession}, " +
            "isCallConnected:${CallSessionManager.isCallConnected}, " +
            "isHungUp:${CallSessionManager.isHungUp}"

    // endregion

    sealed class NightVisionSendException(val reason: String) : Exception(reason) {
        /**
         * Each subclass passes a fixed string that becomes both reason and the exception message.
         * Callers tell failures apart by subclass, and the blocked-send log prints the reason.
         */
        class NOT_IN_CALL : NightVisionSendException("not_in_call_session")
        class NOT_CONNECTED : NightVisionSendException("not_connected")
        class CALL_HUNG_UP : NightVisionSendException("call_hung_up")
        class SEND_FAILED : NightVisionSendException("send_failed")
        class TIMEOUT : NightVisionSendException("timeout")
        class NOT_IN_CALL_SESSION : NightVisionSendException("not_in_call_session")
    }
}
