/*
 * Stores the sensitivity profile as a string preference and normalizes it on both read and write,
 * so callers only ever get one of the three known names.
 */
package com.renbenix.obtenix.voicecontrol.setting

import com.renbenix.obtenix.datastorage.sharedpreference.CommonStringPreferenceStorage

object VoiceAssistantSensitivitySettingStorage {
    private const val PREF_KEY_VOICE_ASSISTANT_SENSITIVITY_PROFILE =
        "qm.pref.voice.assistant.sensitivity.profile"
    private val storage = CommonStringPreferenceStorage(
        PREF_KEY_VOICE_ASSISTANT_SENSITIVITY_PROFILE,
        VoiceAssistantSensitivityProfile.DEFAULT
    )

    fun getProfile(): String {
        // An unrecognized stored value such as "loud" reads as balanced instead of failing.
        return VoiceAssistantSensitivityProfile.normalize(storage.key)
    }

    fun setProfile(profile: String) {
        storage.key = VoiceAssistantSensitivityProfile.normalize(profile)
    }
}
