/*
 * Declares suspending query and setting calls to the voice assistant, each taking its own control
 * bean; unlike the other sender interfaces, results use non-null Any as the payload type.
 */
package com.renbenix.obtenix.qmipc.appsipc.ipcsender

import android.content.Context
import com.renbenix.obtenix.qmipc.aidl.common.AidlResult
import com.renbenix.obtenix.qmipc.appsipc.payload.bean.VoiceAssistantQueryControlBean
import com.renbenix.obtenix.qmipc.appsipc.payload.bean.VoiceAssistantSettingControlBean

// 对应Voiceassistant针对设备端的api接口
interface IToVoiceAssistantIpc {

    suspend fun voiceAssistantQueryInfo(context: Context, queryBean: VoiceAssistantQueryControlBean): AidlResult<Any>

    suspend fun voiceAssistantSettingControl(
            context: Context,
            controlBean: VoiceAssistantSettingControlBean
    ): AidlResult<Any>
}
