/*
 * Routes an incoming JSON payload to listeners by reading only its msgType and handing the
 * untouched JSON string to the inherited trigger under that type.
 */
package com.renbenix.obtenix.qmipc.appsipc.ipcevent

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.platform.event.BaseEventObserverWithTrigger
import com.renbenix.obtenix.qmipc.appsipc.payload.BasePayloadBean

/**
 *  App之间的ipc事件定义：
 *  App之间打破进程间壁障相互之间用json数据来通信，json数据对每个app来说是一种语义约定。
 *  在所有的json数据中有一个msgType字段，用来作为语义语别，不同业务语义时对应不同的msgType;
 *  所以不同App之间在特定的业务数据传递时，均约定好用什么样的msgType
 *
 **/

open class CommonAppIpcEventObserver : BaseEventObserverWithTrigger<String>() {

    //分发业务数据
    open fun dispatchIpcPayload(payloadJsonStr: String) {
        val payloadObj : BasePayloadBean? = try {
            Gson().fromJson(payloadJsonStr, BasePayloadBean::class.java)
        } catch (e: JsonParseException) {
            null
        }
        // Malformed JSON throws a JsonParseException subclass and empty input makes Gson return
        // null; both end here without dispatch.
        if (payloadObj == null) {
            Logger.error("payload parse failed:${payloadJsonStr}")
            return
        }
        val msgType = payloadObj.msgType
        Logger.debug("payload:${msgType}")
        trigger(msgType, payloadJsonStr)
    }


}
