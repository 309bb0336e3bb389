/*
 * Parses an incoming IPC JSON string just far enough to read its msgType, then triggers the
 * observers keyed on that type, handing them the full original string.
 */
package com.renbenix.obtenix.qmipc.appsipc.ipcevent

import com.google.gson.Gson
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.platform.event.BaseEventObserverWithTrigger
import com.renbenix.obtenix.qmipc.appsipc.payload.BasePayloadBean

object DeviceAppIpcEventObserver : BaseEventObserverWithTrigger<String>() {
    fun dispatchIpcPayload(payloadJsonStr: String) {
        // A malformed string makes Gson throw here, and nothing in this object catches it; the
        // catch in DeviceAppIpcReceiver.onReceive absorbs it.
        val payloadBean = Gson().fromJson(payloadJsonStr, BasePayloadBean::class.java)
        if (payloadBean != null) {
            val msgType = payloadBean.msgType
            Logger.info("payload:${msgType}")
            trigger(msgType, payloadJsonStr)
        } else {
            Logger.error("payload parse failed:${payloadJsonStr}")
        }
    }
}
