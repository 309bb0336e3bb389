/*
 * Sends inter-app broadcasts whose payload travels as a JSON string under one extra key, and reads
 * that string back on the receiving side. Every public send method builds or takes a payload and
 * funnels into the private sender, which picks a plain or permission-restricted broadcast. The
 * class keeps no state, so the receiver creates a fresh instance per message.
 */
package com.renbenix.obtenix.qmipc.appsipc.ipcbroadcast

import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.qmipc.appsipc.payload.BasePayloadBean
import com.renbenix.obtenix.qmipc.appsipc.payload.bean.AnswerInfoBean

class IpcActionBroadcast {

    /**
     * Packs the answer action and answer msgType into an AnswerInfoBean so the receiver knows how
     * to reply; sent without the custom permission.
     */
    fun sendBroadcastWithAnswerInfo(
            context: Context,
            action: String?,
            msgType: String?,
            answerAction: String?,
            answerMsgType: String?
    ) {
        val answerInfoPayload = AnswerInfoBean()
        answerInfoPayload.msgType = msgType
        answerInfoPayload.answerAction = answerAction
        answerInfoPayload.answerMsgType = answerMsgType
        sendBroadcastWithPayloadObject(context, action, answerInfoPayload)
    }

    fun sendBroadcastWithMsgType(
            context: Context,
            action: String?,
            msgType: String?
    ) {
        val payload = BasePayloadBean()
        payload.msgType = msgType
        sendBroadcastWithPayloadObject(context, action, payload)
    }

    /**
     * Gson serialises the bean's runtime fields; a null bean becomes the text null, which is still
     * attached as the extra.
     */
    fun sendBroadcastWithPayloadObject(
        context: Context,
        action: String?,
        payloadObj: BasePayloadBean?
    ) {
        appIpcBroadcast(context, action, Gson().toJson(payloadObj), false)
    }

    /**
     * Takes an already serialised string as is; a null string leaves the intent without the extra.
     */
    fun sendBroadcastWithPayload(
            context: Context,
            action: String?,
            payloadData: String?
    ) {
        appIpcBroadcast(context, action, payloadData, false)
    }

    // 携带自定义权限的payload结构广播
    fun sendBroadcastPayloadWithCustomPermission(
            context: Context,
            action: String?,
            payloadObj: BasePayloadBean?
    ) {
        appIpcBroadcast(context, action, Gson().toJson(payloadObj), true)
    }


    /**
     * With the flag set and a non-empty package list, one broadcast per package goes out without
     * the permission; with the flag and no list, one broadcast reaches only receivers holding the
     * custom permission; without the flag, one plain broadcast.
     */
    private fun appIpcBroadcast(
            context: Context,
            action: String?,
            payload: String?,
            isEnableCustomPermission: Boolean,
            targetPkgList: List<String>? = null
    ) {
        val broadcastIntent = Intent(action)
        payload?.apply {
            broadcastIntent.putExtra(IBaseIpcBroadcastAction.EXTRA_KEY_JSON_OPTIONS, payload)
        }

        if (isEnableCustomPermission) {
            // 指定了目标包名时逐个定向发送普通广播
            if (!targetPkgList.isNullOrEmpty()) {
                for (pkgName in targetPkgList) {
                    // The same intent is reused, so each pass overwrites the previous package
                    // before sending.
                    broadcastIntent.setPackage(pkgName)
                    context.sendBroadcast(broadcastIntent)
                }
                return
            }
            // 发送携带权限的广播
            context.sendBroadcast(broadcastIntent, IBaseIpcBroadcastAction.CUSTOM_QMIPC_BROADCAST_PERMISSION)
        } else {
            // 发送普通广播
            context.sendBroadcast(broadcastIntent)
        }
    }


    /**************************************************************************************
     * 从广播接收消息
     **************************************************************************************/

    fun getIpcPayload(intent: Intent): String? {
        return getExtraParam(intent, IBaseIpcBroadcastAction.EXTRA_KEY_JSON_OPTIONS)
    }

    /**
     * Returns null when the key is absent or reading extras throws; the failure is logged, not
     * rethrown.
     */
    private fun getExtraParam(broadcastIntent: Intent, extraParamKey: String): String? {
        var paramData: String? = null
        try {
            paramData = broadcastIntent.getStringExtra(extraParamKey)
        } catch (ex: Exception) {
            ex.printStackTrace()
            Logger.error("extra param ex:${extraParamKey},${ex.message}")
        }
        return paramData
    }
}
