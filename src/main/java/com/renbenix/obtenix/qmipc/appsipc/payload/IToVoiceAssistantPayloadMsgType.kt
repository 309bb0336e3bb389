/*
 * Holds msgType strings sent to the voice assistant, one for setting control and one for info
 * queries.
 */
package com.renbenix.obtenix.qmipc.appsipc.payload

/**
 * 发送给 voice assistant 的消息类型 基础类
 */
interface IToVoiceAssistantPayloadMsgType {

    companion object {
        const val MSG_TYPE_VOICE_ASSISTANT_SETTING_CONTROL = "voiceassistantsettingcontrol"

        const val MSG_TYPE_VOICE_ASSISTANT_QUERY_INFO = "voiceassistantqueryinfo"
    }
}
