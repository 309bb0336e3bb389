/*
 * Defines three sensitivity profile names, with balanced as the default, and maps free-form input
 * onto them after trimming and lowercasing.
 */
package com.renbenix.obtenix.voicecontrol.setting

object VoiceAssistantSensitivityProfile {
    const val SENSITIVE = "sensitive"
    const val BALANCED = "balanced"
    const val CONSERVATIVE = "conservative"
    const val DEFAULT = BALANCED

    val ALL = listOf(SENSITIVE, BALANCED, CONSERVATIVE)

    fun normalize(profile: String?): String {
        // For example, " Sensitive " gives sensitive, while null, blank or any other text falls
        // back to balanced.
        return when (profile?.trim()?.lowercase()) {
            SENSITIVE -> SENSITIVE
            CONSERVATIVE -> CONSERVATIVE
            else -> BALANCED
        }
    }

    fun isKnown(profile: String?): Boolean {
        return profile?.trim()?.lowercase() in ALL
    }
}
