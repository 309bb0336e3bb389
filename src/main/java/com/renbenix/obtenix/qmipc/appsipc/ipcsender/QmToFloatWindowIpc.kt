/*
 * Sends setting and query messages to the float window, either as a broadcast on the tofloatwindow
 * action or, by default, as an AIDL call with a thirty-second timeout. floatWindowSettingControl
 * is the single path for setting messages: it stamps msgType and then routes on the shared
 * useBroadcast flag. Each back-icon helper builds a FloatWindowSettingControlBean and passes it
 * through that method. The query method uses the same routing but sends only a msgType.
 */
package com.renbenix.obtenix.qmipc.appsipc.ipcsender

import android.content.Context

import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.qmipc.aidl.client.QmAidlClient
import com.renbenix.obtenix.qmipc.aidl.common.AidlPayloadConverter
import com.renbenix.obtenix.qmipc.aidl.common.AidlResult
import com.renbenix.obtenix.qmipc.appsipc.ipcbroadcast.IToDeviceIpcBroadcastAction
import com.renbenix.obtenix.qmipc.appsipc.ipcbroadcast.IpcActionBroadcast
import com.renbenix.obtenix.qmipc.appsipc.payload.bean.FloatWindowSettingControlBean

/**
 * 应用间通信 - 设备端向悬浮球点对点传递消息
 */
object QmToFloatWindowIpc: IToFloatWindowIpc, IToDeviceIpcBroadcastAction{
    /**
     * 是否使用广播方式发送消息（默认 false 使用 AIDL 方式）
     */
    var useBroadcast = false

    private const val AIDL_TIMEOUT_MS = 30000L

    /**
     * 设置类/控制类消息
     */
    override suspend fun floatWindowSettingControl(
        context: Context,
        controlBean: FloatWindowSettingControlBean
    ): AidlResult<Any?> {
        // Visibility changes skip this log line, while every other setting type logs the route it
        // takes.
        if (controlBean.settingType != "backIconVisibility") {
            Logger.info("ipc floatWindowSettingControl, useBroadcast=$useBroadcast")
        }
        controlBean.msgType = "floatwindowsettingcontrol"
        // On the broadcast route the result is a local success with no data, and the float
        // window's answer is not awaited.
        return if (useBroadcast) {
            IpcActionBroadcast().sendBroadcastWithPayloadObject(
                context,
                "action.com.renbenix.qmipc.tofloatwindow",
                controlBean
            )
            AidlResult.success(null, "broadcast sent")
        } else {
            val payloadJson = AidlPayloadConverter.toJson(controlBean)
            QmAidlClient
                .toFloatWindow(context)
                .callRemoteSuspend(checkNotNull(controlBean.msgType), payloadJson, AIDL_TIMEOUT_MS)
        }
    }

    /**
     * 查询性消息
     */
    override suspend fun floatWindowQueryInfo(context: Context): AidlResult<Any?> {
        Logger.info("ipc floatWindowQueryInfo, useBroadcast=$useBroadcast")
        // A broadcast query brings back no information, because its result holds null data; only
        // the AIDL route can return what the float window reports.
        return if (useBroadcast) {
            IpcActionBroadcast().sendBroadcastWithMsgType(
                context,
                "action.com.renbenix.qmipc.tofloatwindow",
                "floatwindowqueryinfo"
            )
            AidlResult.success(null, "broadcast sent")
        } else {
            val payloadJson = AidlPayloadConverter.createPayloadWithMsgType("floatwindowqueryinfo")
            QmAidlClient
                .toFloatWindow(context)
                .callRemoteSuspend("floatwindowqueryinfo", payloadJson, AIDL_TIMEOUT_MS)
        }
    }

    /**
     * 设置悬浮球返回键图标可见性（使用 floatWindowSettingControl 消息类型）
     *
     * @param visible true 显示返回键图标，false 隐藏返回键图标
     */
    suspend fun floatWindowSetBackIconVisibility(context: Context, visible: Boolean): AidlResult<Any?> {
        val controlBean = FloatWindowSettingControlBean().apply {
            settingType = "backIconVisibility"
            // The boolean is sent as the text true or false.
            settingValue = if (visible) "true" else "false"
        }
        return floatWindowSettingControl(context, controlBean)
    }

    /**
     * 设置悬浮球返回按钮显示模式。
     */
    suspend fun floatWindowSetBackIconDisplayMode(
        context: Context,
        mode: String
    ): AidlResult<Any?> {
        Logger.info("floatWindowSetBackIconDisplayMode mode=$mode")
        val controlBean = FloatWindowSettingControlBean().apply {
            settingType =
                "backIconDisplayMode"
            // mode is passed on unchecked; treasureBoxFade is one value, sent by the helper below.
            settingValue = mode
        }
        return floatWindowSettingControl(context, controlBean)
    }

    /**
     * 显示悬浮球返回按钮。
     */
    suspend fun floatWindowShowBackIcon(context: Context): AidlResult<Any?> {
        // Same as floatWindowSetBackIconVisibility(context, true), so it also skips the route log.
        return floatWindowSetBackIconVisibility(context, true)
    }

    suspend fun floatWindowShowBackIconWithTreasureBoxFade(context: Context): AidlResult<Any?> {
        return floatWindowSetBackIconDisplayMode(
            context,
            "treasureBoxFade"
        )
    }

    /**
     * 隐藏悬浮球返回按钮。
     */
    suspend fun floatWindowHideBackIcon(context: Context): AidlResult<Any?> {
        return floatWindowSetBackIconVisibility(context, false)
    }
}
