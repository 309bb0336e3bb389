/*
 * Keeps a three-way voice assistant switch in a string preference. The value is explicit true,
 * explicit false, or the initial auto value, and auto defers to a default the caller supplies.
 */
package com.renbenix.obtenix.voicecontrol.setting

import com.renbenix.obtenix.datastorage.sharedpreference.CommonStringPreferenceStorage
import com.renbenix.obtenix.kmp.common.string.CommaSeparatorStringHelper

object VoiceAssistantUserSettingStorage {
    private const val PREF_KEY_VOICE_ASSISTANT_ENABLED = "qm.pref.voice.assistant.enabled"
    private const val VALUE_AUTO = "auto"

    private val storage = CommonStringPreferenceStorage(PREF_KEY_VOICE_ASSISTANT_ENABLED, VALUE_AUTO)

    fun isEnabled(defaultEnabled: Boolean = false): Boolean {
        val value = storage.key
        return when {
            // The false token is checked before true, so a value matching both reads as disabled.
            CommaSeparatorStringHelper.isStrContainsValue(value, "false") -> false
            CommaSeparatorStringHelper.isStrContainsValue(value, "true") -> true
            else -> defaultEnabled
        }
    }

    /**
     * Returns true exactly when isEnabled would fall back to its defaultEnabled argument.
     */
    fun isAuto(): Boolean {
        val value = storage.key
        return !CommaSeparatorStringHelper.isStrContainsValue(value, "false") &&
            !CommaSeparatorStringHelper.isStrContainsValue(value, "true")
    }

    fun setEnabled(enabled: Boolean) {
        storage.key = if (enabled) "true" else "false"
    }
}
