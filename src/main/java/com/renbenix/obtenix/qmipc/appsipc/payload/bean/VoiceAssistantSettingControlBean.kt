/*
 * Carries one voice assistant setting change as a payload: settingType holds one of the companion
 * keys, and settingValue and settingReason travel alongside as plain strings, all null until set.
 */
package com.renbenix.obtenix.qmipc.appsipc.payload.bean

import com.renbenix.obtenix.qmipc.appsipc.payload.BasePayloadBean

class VoiceAssistantSettingControlBean : BasePayloadBean() {

    companion object {
        const val SETTING_TYPE_VOICE_LISTENING = "voiceListening"
        const val SETTING_TYPE_SHOW_USAGE_HELP = "showUsageHelp"
        const val SETTING_TYPE_WINDOW_VISIBILITY_POLICY = "windowVisibilityPolicy"
        const val SETTING_TYPE_WAKEUP_DEBUG_CONFIG = "wakeupDebugConfig"
        const val SETTING_TYPE_WAKEUP_SENSITIVITY_PROFILE = "wakeupSensitivityProfile"
    }

    init {
        // Set in init so each instance carries this tag without a separate caller step.
        msgType = "voiceassistantsettingcontrol"
    }

    var settingType: String? = null
    var settingValue: String? = null
    var settingReason: String? = null
}
