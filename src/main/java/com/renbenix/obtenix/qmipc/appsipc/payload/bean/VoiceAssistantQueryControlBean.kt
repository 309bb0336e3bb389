/*
 * Query payload whose message type is set to "voiceassistantqueryinfo" on construction; queryType
 * takes one of the companion's names, wakeup debug info or window state.
 */
package com.renbenix.obtenix.qmipc.appsipc.payload.bean

import com.renbenix.obtenix.qmipc.appsipc.payload.BasePayloadBean

class VoiceAssistantQueryControlBean : BasePayloadBean() {

    companion object {
        const val QUERY_TYPE_WAKEUP_DEBUG_INFO = "wakeupDebugInfo"
        const val QUERY_TYPE_WINDOW_STATE = "windowState"
    }

    var queryType: String? = null

    init {
        setMsgType("voiceassistantqueryinfo")
    }
}
