/*
 * Sends setting commands and info queries to the voice assistant over AIDL. Every setting helper
 * builds a VoiceAssistantSettingControlBean with a settingType tag and a string settingValue, then
 * goes through voiceAssistantSettingControl. That method converts the bean to JSON and calls the
 * remote with the bean's msgType and a 30-second timeout. Queries take the same route through
 * voiceAssistantQueryInfo. voiceAssistantQueryWakeupDebugInfoBean then reshapes the untyped reply
 * data into a FloatWindowWakeupDebugInfoBean.
 */
package com.renbenix.obtenix.qmipc.appsipc.ipcsender

import android.content.Context
import com.google.gson.Gson
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.qmipc.aidl.client.QmAidlClient
import com.renbenix.obtenix.qmipc.aidl.common.AidlPayloadConverter
import com.renbenix.obtenix.qmipc.aidl.common.AidlResult
import com.renbenix.obtenix.qmipc.appsipc.payload.bean.FloatWindowWakeupDebugConfigBean
import com.renbenix.obtenix.qmipc.appsipc.payload.bean.FloatWindowWakeupDebugInfoBean
import com.renbenix.obtenix.qmipc.appsipc.payload.bean.VoiceAssistantQueryControlBean
import com.renbenix.obtenix.qmipc.appsipc.payload.bean.VoiceAssistantSettingControlBean
import com.renbenix.obtenix.voicecontrol.setting.VoiceAssistantSensitivityProfile

object QmToVoiceAssistantIpc : IToVoiceAssistantIpc {

    /**
     * 30000 ms, so each remote call, setting or query, waits at most 30 seconds.
     */
    private const val AIDL_TIMEOUT_MS = 30000L
    /**
     * One shared Gson instance builds the nested config JSON and reshapes the query reply data.
     */
    private val gson = Gson()

    override suspend fun voiceAssistantSettingControl(
        context: Context,
        controlBean: VoiceAssistantSettingControlBean
    ): AidlResult<Any> {
        Logger.info("ipc voiceAssistantSettingControl")
        // If the bean's msgType is null, msgType!! throws NullPointerException before any IPC
        // happens; the outgoing payload comes from AidlPayloadConverter, not from the local gson.
        return QmAidlClient.toVoiceAssistant(context)
            .callRemoteSuspend(
                controlBean.msgType!!,
                AidlPayloadConverter.toJson(controlBean),
                AIDL_TIMEOUT_MS
            )
    }

    override suspend fun voiceAssistantQueryInfo(
        context: Context,
        queryBean: VoiceAssistantQueryControlBean
    ): AidlResult<Any> {
        Logger.info("ipc voiceAssistantQueryInfo")
        return QmAidlClient.toVoiceAssistant(context)
            .callRemoteSuspend(
                queryBean.msgType!!,
                AidlPayloadConverter.toJson(queryBean),
                AIDL_TIMEOUT_MS
            )
    }

    suspend fun voiceAssistantEnableVoiceControl(
        context: Context,
        reason: String? = null
    ): AidlResult<Any> = voiceAssistantSetVoiceControlEnabled(context, true, reason)

    suspend fun voiceAssistantDisableVoiceControl(
        context: Context,
        reason: String? = null
    ): AidlResult<Any> = voiceAssistantSetVoiceControlEnabled(context, false, reason)

    /**
     * Shared by the enable and disable wrappers, so both send the same "voiceListening" setting
     * and differ only in the value.
     */
    private suspend fun voiceAssistantSetVoiceControlEnabled(
        context: Context,
        enabled: Boolean,
        reason: String?
    ): AidlResult<Any> {
        Logger.info("voiceAssistantSetVoiceControlEnabled enabled=$enabled, reason=$reason")
        val controlBean = VoiceAssistantSettingControlBean().apply {
            settingType = "voiceListening"
            // The flag goes as the text "true" or "false", because settingValue holds a string for
            // every setting type.
            settingValue = if (enabled) "true" else "false"
            settingReason = reason
        }
        return voiceAssistantSettingControl(context, controlBean)
    }

    suspend fun voiceAssistantApplyWakeupDebugConfig(
        context: Context,
        configBean: FloatWindowWakeupDebugConfigBean
    ): AidlResult<Any> {
        val controlBean = VoiceAssistantSettingControlBean().apply {
            settingType = "wakeupDebugConfig"
            // The config becomes a JSON string stored inside settingValue, so it is serialized
            // twice: once here, and again when the whole bean is converted.
            settingValue = gson.toJson(configBean)
            settingReason = "device_debug_kws"
        }
        return voiceAssistantSettingControl(context, controlBean)
    }

    suspend fun voiceAssistantApplyWakeupSensitivityProfile(
        context: Context,
        profile: String,
        reason: String? = null
    ): AidlResult<Any> {
        val controlBean = VoiceAssistantSettingControlBean().apply {
            settingType = "wakeupSensitivityProfile"
            // The caller's profile string passes through
            // VoiceAssistantSensitivityProfile.normalize before it is sent.
            settingValue = VoiceAssistantSensitivityProfile.normalize(profile)
            settingReason = reason
        }
        return voiceAssistantSettingControl(context, controlBean)
    }

    suspend fun voiceAssistantSetWakeupTestMode(
        context: Context,
        enabled: Boolean,
        targetCount: Int = 30
    ): AidlResult<Any> {
        // Each call forces continuous mode off and restartIfStarted on. For example,
        // voiceAssistantSetWakeupTestMode(ctx, true) sends wakeup-only mode with a target of 30;
        // with enabled false, the target count is still sent.
        val configBean = FloatWindowWakeupDebugConfigBean().apply {
            debugWakeupOnlyMode = enabled
            debugContinuousWakeupOnlyMode = false
            debugWakeupTestTargetCount = targetCount
            restartIfStarted = true
        }
        return voiceAssistantApplyWakeupDebugConfig(context, configBean)
    }

    suspend fun voiceAssistantShowUsageHelp(
        context: Context,
        reason: String? = null
    ): AidlResult<Any> {
        val controlBean = VoiceAssistantSettingControlBean().apply {
            settingType = "showUsageHelp"
            settingValue = "true"
            settingReason = reason
        }
        return voiceAssistantSettingControl(context, controlBean)
    }

    suspend fun voiceAssistantQueryWakeupDebugInfoBean(
        context: Context
    ): AidlResult<FloatWindowWakeupDebugInfoBean> {
        val queryBean = VoiceAssistantQueryControlBean().apply {
            queryType = "wakeupDebugInfo"
        }
        val result = voiceAssistantQueryInfo(context, queryBean)
        // Any remote failure is re-reported with code 2 and the original message, so the caller
        // loses the original failure code.
        if (result.isFail) return failTyped(result.msg)

        val data = result.data ?: return failTyped(
            "voice assistant query data empty"
        )
        // The reply data is typed Any, so it is written back to JSON and parsed as the bean; any
        // exception during this is turned into a failed result.
        val debugBean = runCatching {
            gson.fromJson(gson.toJson(data), FloatWindowWakeupDebugInfoBean::class.java)
        }.getOrNull() ?: return failTyped(
            "parse voice assistant query data failed"
        )
        // On success the remote's message is kept along with the parsed bean.
        return AidlResult.success(debugBean, result.msg)
    }

    // Builds a failed result (code 2) carrying only the message
    private fun failTyped(msg: String?): AidlResult<FloatWindowWakeupDebugInfoBean> {
        val result = AidlResult<FloatWindowWakeupDebugInfoBean>()
        result.code = 2
        result.msg = msg
        return result
    }
}
