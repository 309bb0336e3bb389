/*
 * Sends messages from this app to the device side, either as a broadcast on the todevice action
 * or, by default, as an AIDL call through the device client. Each send method stamps the bean's
 * msgType, turns the bean into a JSON payload and passes type, payload and a timeout to the
 * client. Small helpers fill a bean and delegate to those send methods. The shared useBroadcast
 * flag is read on every call, but it only changes the route for device control and page fragment
 * messages; resource, voice and ASR messages always go over AIDL. The status query is the only
 * call that reads the reply data and maps it into a typed bean.
 */
package com.renbenix.obtenix.qmipc.appsipc.ipcsender

import android.content.Context

import com.google.gson.Gson
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.qmipc.aidl.client.QmAidlClient
import com.renbenix.obtenix.qmipc.aidl.common.AidlPayloadConverter
import com.renbenix.obtenix.qmipc.aidl.common.AidlResult
import com.renbenix.obtenix.qmipc.appsipc.ipcbroadcast.IToDeviceIpcBroadcastAction
import com.renbenix.obtenix.qmipc.appsipc.ipcbroadcast.IpcActionBroadcast
import com.renbenix.obtenix.qmipc.appsipc.payload.bean.ControlXjbBaseDeviceBean
import com.renbenix.obtenix.qmipc.appsipc.payload.bean.DeviceGlobalResourceEventBean
import com.renbenix.obtenix.qmipc.appsipc.payload.bean.DevicePageFragmentBean
import com.renbenix.obtenix.qmipc.appsipc.payload.bean.DeviceVoiceAssistantStatusBean
import com.renbenix.obtenix.qmipc.appsipc.payload.bean.DeviceVoiceInteractionEventBean

/**
 * 向设备端点对点推送消息
 */
object QmToDeviceIpc: IToDeviceIpc, IToDeviceIpcBroadcastAction{
    private const val TAG = "QmToDeviceIpc"

    /**
     * 是否使用广播方式发送消息（默认 false 使用 AIDL 方式）
     */
    var useBroadcast = false

    /**
     * Thirty-second limit handed to every AIDL call here except the status query.
     */
    private const val AIDL_TIMEOUT_MS = 30000L

    /**
     * Two-second limit used only by the voice assistant status query, so a slow or absent device
     * side fails that lookup quickly instead of waiting thirty seconds.
     */
    private const val AIDL_QUICK_QUERY_TIMEOUT_MS = 2000L

    /**
     * One Gson instance shared by every status query; it is only used to re-read the reply data as
     * DeviceVoiceAssistantStatusBean.
     */
    private val gson = Gson()

    /**
     * 设备类控制消息
     */
    override suspend fun deviceControlXjbBaseDevice(
        context: Context,
        controlBean: ControlXjbBaseDeviceBean
    ): AidlResult<Any?> {
        Logger.info("$TAG deviceControlXjbBaseDevice, useBroadcast=$useBroadcast")
        // msgType is set before either branch, so both the broadcast payload and the AIDL call
        // carry it, and it overwrites any value the caller put in the bean.
        controlBean.msgType = "devicecontrolxjbbasedevice"
        return if (useBroadcast) {
            // A new broadcaster is made on each call, and no reply is awaited, so the success
            // result below means only that the broadcast was sent, not that the device acted on
            // it.
            IpcActionBroadcast().sendBroadcastWithPayloadObject(
                context,
                "action.com.renbenix.qmipc.todevice",
                controlBean
            )
            AidlResult.success(null, "broadcast sent")
        } else {
            val payloadJson = AidlPayloadConverter.toJson(controlBean)
            // The AIDL result is returned as it comes back, success or failure, with msgType as
            // the call's type key.
            QmAidlClient
                .toDevice(context)
                .callRemoteSuspend(checkNotNull(controlBean.msgType), payloadJson, AIDL_TIMEOUT_MS)
        }
    }


    /**
     * 启动Fragment消息
     */
    override suspend fun devicePageFragment(
        context: Context,
        bean: DevicePageFragmentBean
    ): AidlResult<Any?> {
        Logger.info("$TAG devicePageFragment, useBroadcast=$useBroadcast")
        // Same stamping and routing as device control, with its own msgType.
        bean.msgType = "devicepagefragment"
        return if (useBroadcast) {
            IpcActionBroadcast().sendBroadcastWithPayloadObject(
                context,
                "action.com.renbenix.qmipc.todevice",
                bean
            )
            AidlResult.success(null, "broadcast sent")
        } else {
            val payloadJson = AidlPayloadConverter.toJson(bean)
            QmAidlClient
                .toDevice(context)
                .callRemoteSuspend(checkNotNull(bean.msgType), payloadJson, AIDL_TIMEOUT_MS)
        }
    }

    suspend fun deviceOpenVoiceAssistantSettings(
        context: Context,
        source: String = "voice_assistant_help"
    ): AidlResult<Any?> {
        // Fills a page fragment bean and sends it through devicePageFragment, so useBroadcast
        // decides the route; source is put into extraInfo under the key source and defaults to
        // voice_assistant_help.
        val bean = DevicePageFragmentBean().apply {
            fragmentName =
                "com.renbenix.plugin.substitute.fragment.sub." +
                "AdvancedModeFragment.voiceassistantsettings"
            extraInfo = mapOf("source" to source)
        }
        return devicePageFragment(context, bean)
    }

    /**
     * 设备级麦克风资源事件
     */
    override suspend fun deviceGlobalResourceEvent(
        context: Context,
        bean: DeviceGlobalResourceEventBean
    ): AidlResult<Any?> {
        Logger.info("$TAG deviceGlobalResourceEvent event=${bean.eventType}, source=${bean.source}")
        // Resource events ignore useBroadcast and always use AIDL with the thirty-second timeout.
        bean.msgType = "deviceglobalresourceevent"
        val payloadJson = AidlPayloadConverter.toJson(bean)
        return QmAidlClient
            .toDevice(context)
            .callRemoteSuspend(checkNotNull(bean.msgType), payloadJson, AIDL_TIMEOUT_MS)
    }

    suspend fun deviceGlobalResourceMicResourceEnter(
        context: Context,
        packageName: String? = null,
        appName: String? = null,
        source: String = "launcher_open_app"
    ): AidlResult<Any?> {
        // Builds an enter event; a null packageName or appName stays null in the bean, and source
        // defaults to launcher_open_app.
        val bean = DeviceGlobalResourceEventBean().apply {
            eventType = "MIC_RESOURCE_ENTER"
            this.source = source
            this.packageName = packageName
            this.appName = appName
        }
        return deviceGlobalResourceEvent(context, bean)
    }

    suspend fun deviceGlobalResourceMicResourceRelease(
        context: Context,
        packageName: String? = null,
        appName: String? = null,
        source: String = "launcher_open_app"
    ): AidlResult<Any?> {
        // Same fields and defaults as the enter helper, differing only in eventType.
        val bean = DeviceGlobalResourceEventBean().apply {
            eventType = "MIC_RESOURCE_RELEASE"
            this.source = source
            this.packageName = packageName
            this.appName = appName
        }
        return deviceGlobalResourceEvent(context, bean)
    }

    override suspend fun deviceVoiceInteractionEvent(
        context: Context,
        bean: DeviceVoiceInteractionEventBean
    ): AidlResult<Any?> {
        Logger.info("$TAG deviceVoiceInteractionEvent event=${bean.eventType}, source=${bean.source}")
        bean.msgType = "devicevoiceinteractionevent"
        val payloadJson = AidlPayloadConverter.toJson(bean)
        // Dispatched with the async call; the callback only logs what comes back, so that outcome
        // never reaches the caller of this method.
        QmAidlClient
            .toDevice(context)
            .callRemoteAsyncSuspend(checkNotNull(bean.msgType), payloadJson) { callbackBean, callbackResult ->
                Logger.info("$TAG deviceVoiceInteractionEvent async result=$callbackResult")
            }
        // This success is built without looking at the device's answer.
        return AidlResult.success(null, "voice interaction event dispatched")
    }

    /**
     * 设备语音助手当前业务态查询消息。
     */
    override suspend fun deviceVoiceAssistantStatusQuery(
        context: Context
    ): AidlResult<DeviceVoiceAssistantStatusBean> {
        Logger.info("$TAG deviceVoiceAssistantStatusQuery")
        // The query payload carries only the msgType, with no bean.
        val payloadJson = AidlPayloadConverter.createPayloadWithMsgType(
            "devicevoiceassistantstatusquery"
        )
        val result = QmAidlClient
            .toDevice(context)
            .callRemoteSuspend<Any?>(
                "devicevoiceassistantstatusquery",
                payloadJson,
                AIDL_QUICK_QUERY_TIMEOUT_MS
            )

        // A failed call keeps its message but is rebuilt as a status-typed result, because the raw
        // result is typed Any?.
        if (result.isFail) {
            return failVoiceAssistantStatus(result.msg)
        }

        // A successful call whose data is null is still reported as a failure.
        val data = result.data ?: return failVoiceAssistantStatus("voice assistant status data empty")
        // data arrives untyped, so it is serialized back to JSON and read as the bean; an
        // exception in either step becomes null and ends in the parse failure below.
        val parsedData = runCatching {
            gson.fromJson(gson.toJson(data), DeviceVoiceAssistantStatusBean::class.java)
        }.getOrNull()
        return if (parsedData != null) {
            AidlResult.success(parsedData, result.msg)
        } else {
            failVoiceAssistantStatus("parse voice assistant status failed")
        }
    }

    suspend fun deviceVoiceWakeupDetected(
        context: Context,
        wakeupEngine: String? = null,
        wakeupKeyword: String? = null,
        source: String = "float_window"
    ): AidlResult<Any?> {
        // Wakeup events go through deviceVoiceInteractionEvent, so they are dispatched the same
        // way with a success result; source defaults to float_window, and engine and keyword may
        // stay null.
        val bean = DeviceVoiceInteractionEventBean().apply {
            eventType = "WAKEUP_DETECTED"
            this.source = source
            this.wakeupEngine = wakeupEngine
            this.wakeupKeyword = wakeupKeyword
        }
        return deviceVoiceInteractionEvent(context, bean)
    }

    /**
     * 发送语音的语义结果到设备端（deviceasrsemanticresult）
     */
    suspend fun deviceAsrResult(context: Context, payloadJson: String): AidlResult<Any?> {
        Logger.info("$TAG deviceAsrResult")
        // payloadJson is sent unchanged, with no msgType stamping or conversion, so the caller
        // supplies the complete JSON body.
        return QmAidlClient
            .toDevice(context)
            .callRemoteSuspend("deviceasrsemanticresult", payloadJson, AIDL_TIMEOUT_MS)
    }

    /**
     * Builds a failure result for the status query with code 2 and the given message, without
     * assigning any data.
     */
    private fun failVoiceAssistantStatus(msg: String?): AidlResult<DeviceVoiceAssistantStatusBean> {
        return AidlResult<DeviceVoiceAssistantStatusBean>().apply {
            code = 2
            this.msg = msg
        }
    }
}
