/*
 * Does the same dispatch as the device observer, for payloads that reach the launcher: it reads
 * msgType from the JSON, then triggers that type's observers with the full original string.
 */
package com.renbenix.obtenix.qmipc.appsipc.ipcevent

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.platform.event.BaseEventObserverWithTrigger
import com.renbenix.obtenix.qmipc.appsipc.payload.BasePayloadBean

object LauncherAppIpcEventObserver : BaseEventObserverWithTrigger<String>() {
    fun dispatchIpcPayload(payloadJsonStr: String) {  // payloadJsonStr包含全部消息内容
        // Parse errors become null so they end in the error log below, because
        // LauncherAppIpcReceiver has no catch of its own.
        val payloadBean = try {
            Gson().fromJson(payloadJsonStr, BasePayloadBean::class.java)
        } catch (e: JsonParseException) {
            null
        }
        if (payloadBean != null) {
            val msgType = payloadBean.msgType
            Logger.debug("payload:${msgType}")
            trigger(msgType, payloadJsonStr)
        } else {
            Logger.error("payload parse failed:${payloadJsonStr}")
        }
    }
}
