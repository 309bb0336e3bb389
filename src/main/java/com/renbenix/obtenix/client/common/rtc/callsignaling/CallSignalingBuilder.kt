/*
 * Builds the 1v1 cancel or hang-up ("bye") notification sent to the peer: type, groupId and reason
 * go into a JSON object, which is serialized into the msg of a WebRtcIIExpNotification with
 * notify_type 2001. The one-argument overload takes groupId from the current call session. Each
 * field goes through jsonPut, which logs a JSONException rather than throwing it.
 */
package com.renbenix.obtenix.client.common.rtc.callsignaling

import com.renbenix.obtenix.client.common.rtc.notification.WebRtcIIExpNotification
import com.renbenix.obtenix.kmp.client.common.log.ILogger
import com.renbenix.obtenix.kmp.client.common.log.LoggerContext
import com.renbenix.obtenix.platform.rtc.call.ICallSessionManager
import com.obtenix.qmsdk.SdkContext
import org.json.JSONException
import org.json.JSONObject

/**
 * 音视频呼叫信令builder
 *
 */
class CallSignalingBuilder() {
    /**
     * 单聊（1v1）时，接收到取消（包括缺省取消、主动取消）等事件时，构造发送给对端的消息内容
     * @param reason 取消或挂断的原因
     */
    fun buildCallByeSignaling(reason: String?): WebRtcIIExpNotification {
        val callSession = getCallSession()
        // With no current call session, groupId is passed on as null.
        return buildCallByeSignaling(reason, callSession?.groupId)
    }

    /**
     * 单聊（1v1）时，接收到取消（包括缺省取消、主动取消）等事件时，构造发送给对端的消息内容
     * @param reason 取消或挂断的原因
     * @param  groupId 通话的groupID
     */
    fun buildCallByeSignaling(reason: String?, groupId: String?): WebRtcIIExpNotification {
        val jsonObj = JSONObject()
        jsonPut(jsonObj, "type", "bye")
        // org.json's put removes the key when the value is null, so a null groupId or reason is
        // left out of the message rather than written as null.
        jsonPut(jsonObj, "groupId", groupId)
        jsonPut(jsonObj, "reason", reason)
        val notification = WebRtcIIExpNotification()
        notification.notify_type = 2001
        //约定为bye消息
        notification.msg = jsonObj.toString()
        return notification
    }

    protected fun jsonPut(json: JSONObject, key: String, value: Any?) {
        try {
            json.put(key, value)
        } catch (e: JSONException) {
            logger.error("ex:" + e.message)
            e.printStackTrace()
        }
    }

    private fun getCallSession():ICallSessionManager?{
        return SdkContext.getCallSessionManager()
    }

    private val logger: ILogger
        get() = LoggerContext.logger
}
